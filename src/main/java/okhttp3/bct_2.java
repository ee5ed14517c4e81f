/*
 * Wraps an rg.bs_2 delegate for one bc_2 entry. The entry's bbjn flag, checked under the cache's
 * lock, makes a repeat close() return early.
 */
package okhttp3;

public final class bct_2 extends rg.bjdn {
    public final bc_2 bbb;
    public final bc_2.bbjn_2 bbhc;

    public bct_2(bc_2 cache, bc_2.bbjn_2 entry, rg.bs_2 delegate) {
        super(delegate);
        this.bbb = cache;
        this.bbhc = entry;
    }

    @Override
    public void close() {
        bc_2 cache = this.bbb;
        bc_2.bbjn_2 entry = this.bbhc;
        synchronized (cache) {
            if (entry.bbjn) {
                return;
            }
            entry.bbjn = true;
        }
        // The delegate close and b.bbb() run outside the lock, after the flag is set, so
        // concurrent closers reach them once.
        super.close();
        this.bbhc.b.bbb();
    }
}
