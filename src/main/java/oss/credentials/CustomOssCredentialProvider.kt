/*
 * Supplies temporary storage credentials to the OSS SDK by fetching a token from the server
 * whenever the SDK asks for one. getFederationToken calls the token use case synchronously on the
 * calling thread and logs the outcome with the secret and security token masked. It maps a success
 * into an OSSFederationToken, and a failure yields null. The token use case is created lazily once
 * per provider instance.
 */
package oss.credentials

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import logging.AppLogger
import usecase.GetOssTokenResult
import usecase.GetOssTokenUseCase

/**
 * 自定义OSS凭证提供者
 * 通过调用服务器获取STS Token实现OSS上传
 */
class CustomOssCredentialProvider : OSSFederationCredentialProvider() {

    private val getOSSTokenUseCase by lazy {
        GetOssTokenUseCase()
    }

    companion object {
        private const val TAG = "CustomOSSCredentialProvider"
    }

    /**
     * Each call makes a fresh token request, with no caching in this class.
     */
    override fun getFederationToken(): OSSFederationToken? {
        AppLogger.info(TAG, "getFederationToken() called - starting token request")

        // 同步获取Token，兼容SDK的同步接口
        val result = getOSSTokenUseCase.getOssToken()

        return when (result) {
            is GetOssTokenResult.GetOssTokenSuccess -> {
                AppLogger.info(TAG, "Token request successful")
                // Only the first ten characters of the access key id are logged; a null id is
                // logged as "null***".
                AppLogger.info(TAG, "AccessKeyId: ${result.token.accessKeyId?.take(10)}***")
                AppLogger.info(TAG, "AccessKeySecret: ***")
                AppLogger.info(TAG, "SecurityToken: ***")
                AppLogger.info(TAG, "Expiration: ${result.token.expiration}")

                // 转换为OSS SDK标准格式
                val ossToken = OSSFederationToken(
                    result.token.accessKeyId,
                    result.token.accessKeySecret,
                    result.token.securityToken,
                    result.token.expiration
                )
                AppLogger.info(TAG, "OSSFederationToken created successfully")
                ossToken
            }

            is GetOssTokenResult.GetOssTokenFailure -> {
                AppLogger.error(TAG, "Failed to get OSS token: ${result.message}")
                AppLogger.error(TAG, "Returning null token - this will cause 'Can't get a federation token' exception")
                // 返回null，让调用者处理
                null
            }
        }
    }
}
