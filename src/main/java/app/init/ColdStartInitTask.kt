/*
 * Runs a cold-start or a hot-start sync task tree on an IO coroutine when an AnimatedActivity
 * starts while no other AnimatedActivity is started and the privacy agreement has been accepted. A
 * start/stop counter detects that transition, and a flag makes the first qualifying start run the
 * cold tree and later ones run the hot tree. Both trees run on one lazily created
 * HotStartSyncUseCase.
 */
package app.init

import android.app.Activity
import app.base.AnimatedActivity
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.startup.AppInitTask
import logging.Logger2
import app.sync.HotStartSyncUseCase

object ColdStartInitTask : AppInitTask {
    private const val TAG = "ColdStartInitTask"

    /**
     * Number of AnimatedActivity instances started and not yet stopped; zero means none is
     * visible, for example after the app went to the background.
     */
    private var composeActivityStartCount = 0
    /**
     * Once true, qualifying starts take the hot-start branch instead of the cold one.
     */
    private var callColdStartFinished = false

    @JvmStatic
    val hotStartSyncUseCase by lazy {
        HotStartSyncUseCase()
    }

    fun launchColdStart() {
        Logger2.logE("call 冷启动", TAG)
        BaseApplication.getScope().launch(Dispatchers.IO) {
            hotStartSyncUseCase.doColdStartTaskTree()
        }
    }

    override fun initialize() {
        // nothing
    }

    override fun onAppBackground() {
        // nothing
    }

    override fun onAppForeground(isFirstStart: Boolean) {
        // nothing
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is AnimatedActivity) {
            // onStart 在每次 activity 返回前台时，都会调用一次。比如应用从后台切换到前台，该接口就会回调。
            if (composeActivityStartCount == 0 && ConfigHelper.isPrivacyAgreement) {
                if (!callColdStartFinished) {
                    // 冷启动
                    callColdStartFinished = true
                    launchColdStart()
                } else {
                    // 热启动
                    BaseApplication.getScope().launch(Dispatchers.IO) {
                        hotStartSyncUseCase.doHotStartTaskTree()
                    }
                }
            }
            composeActivityStartCount += 1
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is AnimatedActivity) {
            composeActivityStartCount -= 1
        }
    }

    override fun onStateChanged(oldState: Boolean, newState: Boolean) {
        // nothing
    }

    /**
     * Marks the cold start as done and runs it right away, whatever the counter holds, so a later
     * 0→1 start runs the hot tree.
     */
    override fun onPrivacyAgreementStateChanged() {
        callColdStartFinished = true
        launchColdStart()
    }

}
