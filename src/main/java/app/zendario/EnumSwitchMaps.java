package app.zendario;

import com.callelor.moment.home.page.data.ImageType;

import zendario.state.BalanceErrorType;
import zendario.state.GenerateStatus;
import app.messagetypes.PicSourceType;
import menu.MenuActionType;

/**
 * Five case tables, one per enum, each indexed by ordinal. In each table two constants get cases 1
 * and 2, and every unlisted constant reads 0.
 */
public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        // Each array is sized from values() at class initialization. Constants added later still
        // fit in the array but read 0 until listed here.
        int[] imageTypes = new int[ImageType.values().length];
        // A separate catch for each constant lets the rest of the table fill even if one constant
        // is absent at run time.
        try {
            imageTypes[ImageType.TYPE_CACHE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            imageTypes[ImageType.TYPE_ALBUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = imageTypes;
        int[] picSourceTypes = new int[PicSourceType.values().length];
        try {
            picSourceTypes[PicSourceType.TYPE_AI_GENERATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            picSourceTypes[PicSourceType.TYPE_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = picSourceTypes;
        int[] menuActions = new int[MenuActionType.values().length];
        try {
            menuActions[MenuActionType.REMARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuActions[MenuActionType.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = menuActions;
        int[] statuses = new int[GenerateStatus.values().length];
        try {
            statuses[GenerateStatus.STATUS_FINISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[GenerateStatus.STATUS_WAITING_FOR_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = statuses;
        int[] balanceErrors = new int[BalanceErrorType.values().length];
        try {
            // The two balance error kinds get distinct cases, 1 and 2, so each can take its own
            // branch.
            balanceErrors[BalanceErrorType.InsufficientBalance.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            balanceErrors[BalanceErrorType.InsufficientBalanceWithDetail.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$4 = balanceErrors;
    }
}
