/*
 * Builds a table from each LoadState ordinal to a 1-based case number for switch statements: EMPTY
 * is 1, ERROR 2, LOADING 3 and NONE 4.
 */
package app.brinonex;

public abstract class LoadStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoadState.values().length];
        // Each lookup has its own try, so a constant absent at run time raises NoSuchFieldError
        // that is swallowed, leaving only its slot at 0, which matches no numbered case.
        try {
            mapping[LoadState.EMPTY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[LoadState.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[LoadState.LOADING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[LoadState.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
