/*
 * Holds process-wide stores for the device id, user info, user profile and user phone number. Each
 * store is created once at class load under a fixed key and is shared through static getters.
 */
package app.config2;

import com.callelor.moment.common.bean.UserInfo;
import com.callelor.moment.common.bean.user.UserProfile;

import app.cache.ConfigCache;
import prefs.PendingDatesCache;

public final class GlobalKeys {

    public static final String          DEVICE_ID   = "device_id";
    public static final GlobalKeys INSTANCE = new GlobalKeys();

    /**
     * The device id entry is keyed by the literal "device_id", which is the same text as
     * DEVICE_ID.
     */
    private static final PendingDatesCache        deviceId   = new PendingDatesCache("device_id", null, 2, null);
    private static final ConfigCache<UserInfo> userInfo = new ConfigCache<>("GLOBAL_USER_INFO", UserInfo.class);
    /**
     * UserProfile.class is cast through a raw Class to Class<Object> to fit the raw ConfigCache
     * constructor, so this store is untyped, unlike the ConfigCache<UserInfo> used for user info.
     */
    private static final ConfigCache userProfile = new ConfigCache("GLOBAL_USER_PROFILE",
            (Class<Object>) (Class) UserProfile.class);
    private static final PendingDatesCache userPhoneNum = new PendingDatesCache("GLOBAL_USER_PHONE_NUM", null, 2, null);
    public static final int $stable = 8;

    public static PendingDatesCache getDeviceId(){
        return deviceId;
    }

    public static ConfigCache<UserInfo> getUserInfo(){
        return userInfo;
    }

    public static ConfigCache getUserProfile(){
        return userProfile;
    }
    public static PendingDatesCache getUserPhoneNum(){ return userPhoneNum; }

}
