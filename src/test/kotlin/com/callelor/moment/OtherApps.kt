package com.callelor.moment

import android.app.Activity
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.callelor.moment.common.BaseApplication
import com.g.gysdk.GYManager
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The other apps on the device, as the launcher and the tests play them:
 * - WeChat, installed as the open SDK looks for it (its package, signing certificate, SDK version and pay entry). The
 *   SDK's requests reach it as started activities; [answerStarted] answers each as WeChat does, with a response of the
 *   SDK's own classes sent back through the SDK's channel to the app's wxapi activities: an auth code naming
 *   [weChatAccount] for a login, success for a share, and for a payment the user leaving unpaid.
 * - Weibo, Xiaohongshu and Douyin, installed with a launcher activity (Weibo's also opens its sinaweibo:// links).
 * - The camera app: [answerStarted] answers an IMAGE_CAPTURE as it does, a plain photo written to the intent's
 *   EXTRA_OUTPUT uri (through the content resolver) and RESULT_OK delivered to the activity that asked for it.
 * - The carrier network that one-tap login needs (the one-tap stand-in's SIM card).
 */
object OtherApps {
    const val WECHAT = "com.tencent.mm"
    val SHARE_APPS = listOf("com.sina.weibo", "com.xingin.xhs", "com.ss.android.ugc.aweme")

    /** The command types of WeChat's answers that the app's wxapi activities took, oldest first. */
    val delivered = mutableListOf<Int>()

    /** The WeChat account signed in on the device; its auth codes name it, so the server knows it again. */
    var weChatAccount = "wx-user"

    fun installWeChat(account: String = weChatAccount) {
        weChatAccount = account
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            applicationInfo = ApplicationInfo().apply {
                packageName = WECHAT
                metaData = Bundle().apply {
                    putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000)
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "$WECHAT.plugin.base.stub.WXPayEntryActivity")
                }
            }
            signatures = arrayOf(Signature(WECHAT_CERT))
        })
    }

    fun installShareApps() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for (pkg in SHARE_APPS) {
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
            pm.addActivityIfNotPresent(ComponentName(pkg, "$pkg.MainActivity"))
            pm.addIntentFilterForActivity(ComponentName(pkg, "$pkg.MainActivity"),
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        pm.addIntentFilterForActivity(ComponentName(SHARE_APPS[0], "${SHARE_APPS[0]}.MainActivity"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("sinaweibo") })
    }

    /** Whether one-tap login finds a SIM card on a carrier network. */
    fun carrier(on: Boolean) {
        GYManager.carrierNetwork = on
    }

    /** Takes the activities started since the last call: WeChat answers its requests and the app's wxapi activity that
     *  an answer names starts; the camera app answers a shot. Returns the others (intents to other apps). */
    fun answerStarted(): List<Intent> {
        val app = RuntimeEnvironment.getApplication()
        val others = mutableListOf<Intent>()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val target = intent.component?.className.orEmpty()
            when {
                intent.component?.packageName == WECHAT -> answer(intent)
                intent.action == MediaStore.ACTION_IMAGE_CAPTURE -> takePhoto(intent)
                target.startsWith(app.packageName + ".wxapi.") -> {
                    Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), intent).create().destroy()
                    delivered += intent.getIntExtra("_wxapi_command_type", 0)
                }
                else -> others += intent
            }
        }
        return others
    }

    /** The camera app: a plain photo to the uri the request carries, then RESULT_OK to the activity in front (the one that
     *  asked: the shot starts from the screen shown). */
    private fun takePhoto(request: Intent) {
        val uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java) ?: return
        RuntimeEnvironment.getApplication().contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(230, 150, 40)) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        println("CAMERA answers a photo to $uri")
        shadowOf(BaseApplication.topActivity!!).receiveResult(request, Activity.RESULT_OK, null)
    }

    private fun answer(request: Intent) {
        val extras = request.extras ?: return
        val resp: BaseResp = when (extras.getInt("_wxapi_command_type")) {
            ConstantsAPI.COMMAND_SENDAUTH -> SendAuth.Resp().apply { code = "code-$weChatAccount"; state = SendAuth.Req(extras).state }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> SendMessageToWX.Resp()
            ConstantsAPI.COMMAND_PAY_BY_WX -> PayReq().apply { fromBundle(extras) }.let { req ->
                PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; prepayId = req.prepayId; extData = req.extData }
            }
            else -> return
        }
        resp.transaction = extras.getString("_wxapi_basereq_transaction")
        val app = request.getStringExtra("_mmessage_appPackage") ?: return
        println("WECHAT answers ${resp.javaClass.name.substringAfterLast('.')} errCode=${resp.errCode}")
        val weChat = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getPackageName() = WECHAT
        }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app
            targetClassName = if (resp is PayResp) "$app.wxapi.WXPayEntryActivity" else "$app.wxapi.WXEntryActivity"
            content = "weixin://sendresp?appid=$app"
            bundle = Bundle().also(resp::toBundle).apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
    }

    /** WeChat's signing certificate, which the open SDK compares an installed WeChat against. */
    private const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
}
