package app.market

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.webview.WebUrlPolicy
import com.callelor.moment.home.R
import app.locale.LocaleStrings
import logging.Logger2

object AppStoreNavigator {

    fun goToAppStore(context: Context, packageName: String = context.packageName) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=$packageName")
                // The flag lets a non-Activity context start the activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }


            // A null result means no installed app handles the link, so control falls through to
            // the web link.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return
            }
        } catch (e: Exception) {
            Logger2.getLogE("通用market协议跳转失败: ${e.message}")
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(WebUrlPolicy.getAppUrlWithParam())
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Logger2.getLogE(LocaleStrings.getString(R.string.home_upgrade_no_app_store))
            }
        } catch (e: Exception) {
            Logger2.getLogE("浏览器跳转也失败: ${e.message}")
        }
    }
}
