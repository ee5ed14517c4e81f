package upload.model

import com.google.gson.annotations.SerializedName

/**
 * OSS 临时凭证响应数据类
 */
data class OSSTokenResponse(
    @SerializedName("access_key_id")
    val accessKeyId: String? = null,

    @SerializedName("access_key_secret")
    val accessKeySecret: String? = null,

    @SerializedName("expiration")
    val expiration: String? = null,

    @SerializedName("security_token")
    val securityToken: String? = null
)
