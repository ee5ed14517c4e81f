/*
 * Decodes a byte array as UTF-8 text, passing a null array back as null.
 */
package util.bytes;

import kotlin.text.Charsets;

public abstract class ByteStringsKt {
    public static final String getStringOrNull(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, Charsets.UTF_8);
    }
}
