package upload.model

import com.google.gson.annotations.SerializedName

/**
 * 上传响应数据类
 */
data class UploadResponse(
    @SerializedName("file_path")
    val filePath: String? = null,

    @SerializedName("theme_color")
    val themeColor: String? = null
)
