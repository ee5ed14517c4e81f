/*
 * Wraps a rg.bsvb_2 delegate. close() closes the editor's b field first; if that throws, the
 * delegate is not closed.
 */
package okhttp3;

import java.io.IOException;

public final class bbk_2 extends rg.bjf_2 {
    public final bc_2.b_2 b;

    public bbk_2(rg.bsvb_2 delegate, bc_2.b_2 editor) {
        super(delegate);
        this.b = editor;
    }

    @Override
    public void close() throws IOException {
        this.b.b.close();
        super.close();
    }
}
