/*
 * Two-argument callback bound to a ZenroBexViewModel, taking a String plus a second value whose
 * type depends on kind.
 */
package zenrobex;

import kotlin.jvm.functions.Function2;

public final class StringFlagAdapter implements Function2 {
    public final int kind;
    public final ZenroBexViewModel source;

    public StringFlagAdapter(ZenroBexViewModel zenroBexViewModel, int i) {
        this.kind = i;
        this.source = zenroBexViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        String str = (String) obj;
        // Kind 0 treats the second argument as a Boolean and selects an option; any other kind
        // treats it as an Integer and reports a failed upload, so a wrong box type throws
        // ClassCastException.
        switch (i) {
            case 0:
                boolean booleanValue = (Boolean) obj2;
                return ZenroBexKt.selectOption(this.source, str, booleanValue);
            default:
                int intValue = (Integer) obj2;
                return SendImageReplyAction.onUploadFailed(this.source, str, intValue);
        }
    }
}
