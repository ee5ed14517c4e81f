/*
 * Carries two ints and one object for one of three single-argument callbacks. Branch 0 passes a
 * KeylineList to StrategyKt. Branch 1 passes a Path to MultiParagraph along with each
 * ParagraphInfo. Branch 2, and any higher or negative number, passes user info to
 * ToggleFollowLambda.updateFollowTab along with a FollowTabData.
 */
package androidx.compose.material3.carousel;

import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import com.callelor.moment.common.bean.user.BaseUserInfo;

import follow.FollowTabData;
import follow.ToggleFollowLambda;

import kotlin.jvm.functions.Function1;

public final class bj_2 implements Function1 {
    // selects which lambda body this instance runs
    public final int b;
    public final int bbb;
    public final int bbhc;
    public final Object bbjn;

    /**
     * Shortcut for branch 2 that takes the user info as a BaseUserInfo, so that branch's cast of
     * bbjn cannot fail.
     */
    public bj_2(int i, int i2, BaseUserInfo baseUserInfo) {
        this.b = 2;
        this.bbb = i;
        this.bbhc = i2;
        this.bbjn = baseUserInfo;
    }

    /**
     * General form: obj must match the branch in i, a KeylineList for 0 or a Path for 1, or invoke
     * throws ClassCastException.
     */
    public bj_2(int i, int i2, int i3, Object obj) {
        this.b = i3;
        this.bbjn = obj;
        this.bbb = i;
        this.bbhc = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        switch (this.b) {
            case 0:
                result = StrategyKt.b((KeylineList) this.bbjn, this.bbb, this.bbhc, (KeylineListScope) obj);
                return result;
            case 1:
                result = MultiParagraph.b((Path) this.bbjn, this.bbb, this.bbhc, (ParagraphInfo) obj);
                return result;
            default:
                result = ToggleFollowLambda.updateFollowTab(this.bbb, this.bbhc, (BaseUserInfo) this.bbjn, (FollowTabData) obj);
                return result;
        }
    }
}
