/*
 * Declares cancel, a close taking an int code and a reason, and two send variants, one for text
 * and one for bytes.
 */
package okhttp3;

public interface bsvb_2 {
    void cancel();

    boolean close(int code, String reason);

    boolean send(String text);

    boolean send(rg.bgw_2 bytes);
}
