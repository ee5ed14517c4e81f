/*
 * Captures twenty arguments for one of two large composables and renders it when called with a
 * Composer and an Integer. The two constructors store values of different types in the same twenty
 * fields. invoke() casts each field back to the type its target expects. The index can only be 0
 * or 1, because each constructor hard-codes it, so the fields always hold the types that
 * constructor stored.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.callelor.moment.home.page.zendario.data.VelroNixUiState;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import zendario.velronix.VelroNixScreenKt;
import zendario.state.AsrButtonUiState;
import app.voice2.AsrBehaviorCallback;
import app.voice2.AsrState;
import album.AlbumDataState;
import gallery.AlbumFolder;

public final class VelroNixContent implements Function2 {
    // 0: reference image screen, 1: bottom action area; set by the constructor used.
    public final int index;
    /**
     * Several fields change meaning with the index. For example, first is a List for 0 and a
     * Modifier for 1, and second is a String for 0 and a Function2 for 1.
     */
    public final Object second;
    public final Object first;
    public final Object extra;
    public final boolean enabled;
    public final Object state;
    public final Function1 onChange;
    public final int count1;
    public final Function secondHandler;
    public final boolean flag;
    public final int position;
    public final Object handler;
    public final Object uiState;
    public final Function0 onAction;
    public final int count2;
    public final Function0 onFifth;
    public final Function0 onSecondAction;
    public final Function1 onSixth;
    public final Function0 onFourth;
    public final Function0 onThird;
    public final int count3;

    /**
     * For the bottom action area, state holds the AsrButtonUiState, extra the AsrBehaviorCallback,
     * handler the AsrState, and secondHandler and second the two Function2 values. The last
     * Function1 goes into onSixth.
     */
    public VelroNixContent(Modifier modifier, VelroNixUiState velroNixUiState, int n, AsrButtonUiState asrButtonUiState, AsrBehaviorCallback asrBehaviorCallback, AsrState asrState, Function1 function1, boolean bl, Function0 function0, Function2 function2, Function0 function02, Function2 function22, Function0 function03, Function0 function04, Function0 function05, Function1 function12, boolean bl2, int n2, int n3, int n4) {
        this.index = 1;
        this.first = modifier;
        this.uiState = velroNixUiState;
        this.position = n;
        this.state = asrButtonUiState;
        this.extra = asrBehaviorCallback;
        this.handler = asrState;
        this.onChange = function1;
        this.enabled = bl;
        this.onAction = function0;
        this.secondHandler = function2;
        this.onSecondAction = function02;
        this.second = function22;
        this.onThird = function03;
        this.onFourth = function04;
        this.onFifth = function05;
        this.onSixth = function12;
        this.flag = bl2;
        this.count1 = n2;
        this.count2 = n3;
        this.count3 = n4;
    }

    /**
     * For the reference image screen, uiState holds the second List, extra the AlbumFolder, and
     * handler and secondHandler the third and fourth Function1 values. The second Function1 is
     * stored in onSixth, not next to onChange.
     */
    public VelroNixContent(List list, int n, AlbumDataState albumDataState, List list2, AlbumFolder albumFolder, boolean bl, Function1 function1, Function1 function12, Function0 function0, Function1 function13, Function0 function02, Function1 function14, boolean bl2, String string, Function0 function03, Function0 function04, Function0 function05, int n2, int n3, int n4) {
        this.index = 0;
        this.first = list;
        this.position = n;
        this.state = albumDataState;
        this.uiState = list2;
        this.extra = albumFolder;
        this.enabled = bl;
        this.onChange = function1;
        this.onSixth = function12;
        this.onAction = function0;
        this.handler = function13;
        this.onSecondAction = function02;
        this.secondHandler = function14;
        this.flag = bl2;
        this.second = string;
        this.onThird = function03;
        this.onFourth = function04;
        this.onFifth = function05;
        this.count1 = n2;
        this.count2 = n3;
        this.count3 = n4;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.index) {
            case 0: {
                // Here onSixth is passed right after onChange, because that is the order the
                // reference image constructor received them in. The three counts then precede the
                // composer and integer.
                return ReferenceImageWidgetKt.updateReferenceImageScreen((List)this.first, this.position, (AlbumDataState)this.state, (List)this.uiState, (AlbumFolder)this.extra, this.enabled, this.onChange, this.onSixth, this.onAction, (Function1)this.handler, this.onSecondAction, (Function1)this.secondHandler, this.flag, (String)this.second, this.onThird, this.onFourth, this.onFifth, this.count1, this.count2, this.count3, (Composer)object, (Integer)object2);
            }
        }
        // Reached for index 1. Here onSixth is passed after onFifth and before flag, which matches
        // this constructor's argument order. Moving fields between the two calls would pass values
        // to the wrong parameters.
        return VelroNixScreenKt.renderBottomActionArea((Modifier)this.first, (VelroNixUiState)this.uiState, this.position, (AsrButtonUiState)this.state, (AsrBehaviorCallback)this.extra, (AsrState)this.handler, this.onChange, this.enabled, this.onAction, (Function2)this.secondHandler, this.onSecondAction, (Function2)this.second, this.onThird, this.onFourth, this.onFifth, this.onSixth, this.flag, this.count1, this.count2, this.count3, (Composer)object, (Integer)object2);
    }
}
