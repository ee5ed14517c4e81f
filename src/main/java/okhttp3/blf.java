/*
 * Declares a single-method interface whose bbb maps a Call to a bldy.
 */
package okhttp3;

public interface blf {
    bldy bbb(Call call);
}
