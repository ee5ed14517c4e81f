/*
 * One-argument callback whose seven stored fields are typed loosely, with their concrete types
 * decided by mode. Mode 0 treats them as author-menu inputs and the argument as a tap Offset. Any
 * other mode treats them as settings-screen callbacks and the argument as a clicked
 * PreferenceItem. Fields are cast back to concrete types only inside invoke.
 */
package comment.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import com.callelor.moment.home.page.home.comment.data.AuthorInfo;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.analytics2.PageTracker;
import preference.PreferenceItem;
import settings.SettingScreenKt;

public final class OffsetDispatchFunction1 implements Function1 {
    public final Object author;
    public final Function onPress;
    public final Function onRelease;
    public final Object onCopy;
    public final Object onReport;
    public final Object onDelete;
    public final Object state;
    public final int mode;
    /**
     * Nothing checks that the stored objects match the mode; a mismatch surfaces as
     * ClassCastException at invoke time, not at construction.
     */
    public OffsetDispatchFunction1(Function function0, Function function1, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.mode = i;
        this.onPress = function0;
        this.onRelease = function1;
        this.author = obj;
        this.onCopy = obj2;
        this.onReport = obj3;
        this.onDelete = obj4;
        this.state = obj5;
    }
    @Override
    public final Object invoke(Object obj) {
        Object result;
        switch (this.mode) {
            case 0:
                // In this branch onCopy, onReport, onDelete and state all hold Strings, whatever
                // their names suggest.
                result = AuthorMenuTapHandler.handleTap((Function1) this.onPress, (Function1) this.onRelease, (AuthorInfo) this.author, (String) this.onCopy, (String) this.onReport, (String) this.onDelete, (String) this.state, (Offset) obj);
                break;
            default:
                // Here onPress and onRelease are Function0 rather than Function1, author holds a
                // PageTracker and state a MutableState.
                result = SettingScreenKt.handleItemClick((Function0) this.onPress, (Function0) this.onRelease, (PageTracker) this.author, (Function0) this.onCopy, (Function0) this.onReport, (Function0) this.onDelete, (MutableState) this.state, (PreferenceItem) obj);
                break;
        }
        return result;
    }
}
