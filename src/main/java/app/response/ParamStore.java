/*
 * Holds one public, mutable, insertion-ordered map of entries, plus $stable set to 0.
 */
package app.response;

import java.util.LinkedHashMap;

public final class ParamStore {
    public static final int $stable = 0;

    public final LinkedHashMap entries = new LinkedHashMap();
}
