/*
 * Decides whether a jump may be followed by the running app: it reads a minimum version from the
 * jump and refuses only when that version is above the installed app's version, so a null jump, or
 * one with no version, is allowed.
 */
package app.jump;

import android.net.Uri;

import com.callelor.moment.common.bean.topic.JumpInfo;

import util.VersionComparison;

import util.AppVersionUtils;

public abstract class JumpVersionCheck {
    public static final boolean isAppVersionEnable(JumpInfo jumpInfo) {
        if (jumpInfo == null) {
            return true;
        } else {
            String requiredVersion;
            // Type 1 jumps carry the version as the required_version query parameter of their
            // route URI, and a null route means no requirement; other types hold it in a field.
            if (jumpInfo.getJumpType() == 1) {
                String uri = jumpInfo.getJumpParam().getRoute();
                if (uri != null) {
                    requiredVersion = Uri.parse(uri).getQueryParameter("required_version");
                } else {
                    requiredVersion = null;
                }
            } else {
                requiredVersion = jumpInfo.getJumpParam().getRequiredVersion();
            }

            if (requiredVersion == null) {
                requiredVersion = null;
            } else {
                String version = requiredVersion;
                // An empty version string counts as no requirement, so it never blocks the jump.
                if (version.length() == 0) {
                    requiredVersion = null;
                }
            }

            if (requiredVersion != null && AppVersionUtils.compareWithAppVersion(requiredVersion) == VersionComparison.ABOVE) {
                return false;
            } else {
                return true;
            }
        }
    }
}
