package ltyb

import app.cache.ConfigCache
import app.config.ConfigManager
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.config.CommonConfigData
import com.callelor.moment.common.bean.zendario.QuateVikListInfo
import com.callelor.moment.common.cloud.api.ConfigApiHolder
import errors.ErrorMessages
import json.JsonUtil
import logging.Logger2
import app.config2.GlobalKeys
import app.main.GenerationIndicatorPersistence
import com.callelor.moment.common.bean.UserInfo
import com.callelor.moment.common.bean.login.LoginData
import com.callelor.moment.common.bean.user.UserProfile
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The current session: the login reply (user id and tokens) kept under GLOBAL_LOGIN_DATA, the
 * account info and profile in [GlobalKeys]. A guest has a user id and tokens but no account info,
 * so [isLoggedIn] is true only for a real account. Listeners hear every sign-in through
 * [ConfigListener.notifyChange] (user id, whether account info is missing) and every sign-out
 * through [ConfigListener.onReset].
 */
object UserSession {
    private val loginDataCache = ConfigCache("GLOBAL_LOGIN_DATA", LoginData::class.java)

    @Volatile
    private var loginData: LoginData? = loginDataCache.load()

    @Volatile
    private var userInfo: UserInfo? = GlobalKeys.getUserInfo().load()

    @Volatile
    private var profile: UserProfile? = GlobalKeys.getUserProfile().load() as UserProfile?

    private val listeners = CopyOnWriteArrayList<ConfigListener>()

    /** Empty when there is no session, not even a guest one. */
    @JvmStatic
    fun getUserId(): String = loginData?.userId.orEmpty()

    @get:JvmName("userIdValue")
    val userId: String
        get() = getUserId()
    fun userId(): String = userId

    @JvmStatic
    fun currentUserId(): String = userId

    /** [userId] as the speech engine's "uid" option reads it. */
    val uid: String
        get() = userId

    val accessToken: String
        get() = loginData?.accessToken.orEmpty()
    fun accessToken(): String = accessToken

    val refreshToken: String
        get() = loginData?.refreshToken.orEmpty()

    /** The session user's last fetched or edited profile, kept across launches. */
    var userProfile: UserProfile?
        @JvmName("userProfileValue")
        get() = profile
        set(value) {
            profile = value
            GlobalKeys.getUserProfile().save(value)
        }

    fun currentProfile(): UserProfile? = userProfile
    fun getUserProfile(): UserProfile? = userProfile

    fun isLoggedIn(): Boolean = accessToken.isNotEmpty() && userInfo != null

    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean get() = isLoggedIn()

    /** The account info, or an empty one for a guest or no session. */
    fun getCurrentUser(): UserInfo = userInfo ?: UserInfo()

    fun getUnionId(): String = loginData?.unionId.orEmpty()

    /**
     * Starts a session from a login reply, replacing any earlier one. A profile kept for another
     * user is dropped.
     */
    fun signIn(data: LoginData) {
        if (profile?.userId != data.userId) {
            userProfile = null
        }
        loginData = data
        loginDataCache.save(data)
        userInfo = data.userInfo
        GlobalKeys.getUserInfo().save(data.userInfo)
        listeners.forEach { it.notifyChange(data.userId, data.userInfo == null) }
    }

    /** Keeps the session and its user, with the tokens from a token refresh. */
    fun updateTokens(accessToken: String, refreshToken: String) {
        val data = loginData?.copy(accessToken = accessToken, refreshToken = refreshToken) ?: return
        loginData = data
        loginDataCache.save(data)
    }

    /** Ends the session and clears what was kept for its user. */
    fun signOut() {
        loginData = null
        loginDataCache.save(null)
        userInfo = null
        GlobalKeys.getUserInfo().save(null)
        userProfile = null
        GenerationIndicatorPersistence.clearState()
        listeners.forEach { it.onReset() }
    }

    /**
     * GET users/configs/common. A config that came back is stored as ConfigManager's copy (under the
     * lock the style list is saved under), marked fetched and its listeners told before this
     * returns, so callbacks of the answer read the new copy. A call that throws is logged and
     * answered as failed with the network error.
     */
    suspend fun fetchCommonConfig(): BaseResponse<CommonConfigData> = try {
        val response = ConfigApiHolder.getInstance().getCommonConfig()
        val data = response.data
        if (response.isSuccess && data != null) {
            val cache = ConfigManager.commonConfigCache
            synchronized(ConfigManager) { cache.storage.putString(cache.key, JsonUtil.toJson(data)) }
            ConfigManager.isRequestSuccess = true
            ConfigManager.notifyConfigUpdated()
        }
        response
    } catch (e: Exception) {
        Logger2.getLogWTF(e)
        BaseResponse(code = -1, msg = ErrorMessages.networkError())
    }

    /** GET users/config/style: the art style list. */
    suspend fun fetchQuateVikOptions(): BaseResponse<QuateVikListInfo> = ConfigApiHolder.getInstance().getQuateVikConfig()

    fun addListener(listener: ConfigListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ConfigListener) {
        listeners.remove(listener)
    }
}
