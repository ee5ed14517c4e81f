/*
 * Enumerates the login steps and exposes them through a Kotlin EnumEntries list built once from
 * values().
 */
package app.login2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoginStep {
    LOGIN_LIST,
    ONE_KEY_LOGIN,  // 一键登录
    PHONE_INPUT,    // 手机号输入
    CODE_INPUT;     // 验证码

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoginStep> getEntries() {
        return ENTRIES;
    }
}
