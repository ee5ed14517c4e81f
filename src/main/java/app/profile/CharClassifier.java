package app.profile;

/**
 * Character classification: CJK ideographs, printable non-space ASCII,
 * CJK symbols and punctuation, and common dashes and quotation marks.
 */
public final class CharClassifier {

    public static final int $stable = 0;

    public static final CharClassifier INSTANCE = new CharClassifier();

    private static final int ONLY_HEADER_SIZE = 1;

    /**
     * Every range has an exclusive upper bound: '0' <= c < ':' accepts 0 to 9, and U+2010 <= c <
     * U+2016 accepts U+2010 through U+2015.
     */
    public static boolean isWordChar(char c) {
        return ('\u4E00' <= c && c < '\uA000') ||
                ('0' <= c && c < ':') ||
                (':' <= c && c < 'A') ||
                ('A' <= c && c < '[') ||
                ('a' <= c && c < '{') ||
                ('\u3001' <= c && c < '\u303E') ||
                ('!' <= c && c < '0') ||
                ('[' <= c && c < 'a') ||
                ('{' <= c && c < '\u007F') ||
                ('\u2010' <= c && c < '\u2016') ||
                ('\u2018' <= c && c < '\u201A') ||
                ('\u201C' <= c && c < '\u201E');
    }

    /** Whether the profile shown is the user's own (TYPY_MINE); a null type is not. */
    public static boolean checkTypeIsMine(OwnershipType type) {
        return type == OwnershipType.TYPY_MINE;
    }
}
