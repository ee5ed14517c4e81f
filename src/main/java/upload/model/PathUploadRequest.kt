package upload.model

import com.google.gson.annotations.SerializedName

/**
 * 路径上传请求数据类
 */
data class PathUploadRequest(
    @SerializedName("scene")
    val scene: Int,

    @SerializedName("file_path")
    val filePath: String,

    @SerializedName("local_project_id")
    val localProjectId: String? = null,

    @SerializedName("project_id")
    val projectId: String? = null,

    @SerializedName("exif_data")
    val exifData: Map<String, String>? = null
)
