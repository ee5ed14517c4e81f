/*
 * Builds five ordinal-indexed case tables, one per enum type, each giving two chosen constants the
 * codes 1 and 2 and leaving every other constant at 0, so a switch can run on small ints instead
 * of enum values.
 */
package app.zendario;

import com.callelor.moment.home.page.data.ImageType;

import zendario.state.ErrorKind;
import zendario.state.TaskStatus;
import app.messagetypes.MessageType;
import mellazo.typing.CreatorTemplateState;

public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        // Sized from values().length, so each constant has a slot and the int array starts all
        // zero.
        int[] imageTypes = new int[ImageType.values().length];
        // If the constant is absent at run time, NoSuchFieldError is swallowed and its slot stays
        // 0, so the rest of the table still builds.
        try {
            imageTypes[ImageType.TYPE_CACHE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            imageTypes[ImageType.TYPE_ALBUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = imageTypes;
        int[] picSourceTypes = new int[MessageType.values().length];
        try {
            picSourceTypes[MessageType.TYPE_AI_GENERATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            picSourceTypes[MessageType.TYPE_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = picSourceTypes;
        int[] menuActions = new int[CreatorTemplateState.values().length];
        try {
            menuActions[CreatorTemplateState.REMARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuActions[CreatorTemplateState.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = menuActions;
        // Example: the slot at TaskStatus.STATUS_WAITING_FOR_USER.ordinal() holds 2, STATUS_FINISH
        // gives 1, and any other status gives 0.
        int[] statuses = new int[TaskStatus.values().length];
        try {
            statuses[TaskStatus.STATUS_FINISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[TaskStatus.STATUS_WAITING_FOR_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = statuses;
        int[] balanceErrors = new int[ErrorKind.values().length];
        try {
            balanceErrors[ErrorKind.InsufficientBalance.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            balanceErrors[ErrorKind.InsufficientBalanceWithDetail.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Assigned last, after the fifth table is filled; all five fields are set by the time
        // class initialization completes.
        $EnumSwitchMapping$4 = balanceErrors;
    }
}
