/*
 * Lookup from CardSize ordinal to case number, 1 for SMALL_CARD and 2 for BIG_CARD, built once
 * when the class loads.
 */
package addstory;

public abstract class CardSizeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CardSize.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is swallowed so its slot
        // stays 0 and class loading still succeeds.
        try {
            mapping[CardSize.SMALL_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[CardSize.BIG_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
