package app.oss

/**
 * OSS 上传结果
 */
data class OssFileUploadResult(
    /** OSS 相对路径，格式：/{object_key} */
    val ossPath: String,
    /** OSS Bucket 名称 */
    val bucketName: String,
    /** OSS Object Key */
    val objectKey: String,
    /** OSS Endpoint */
    val endpoint: String,
    /** OSS 区域，如：cn-shanghai */
    val region: String
) {
    /** [ossPath] under the name the upload-and-register use case reads it by. */
    val filePath: String get() = ossPath
}
