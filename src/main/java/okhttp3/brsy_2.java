/*
 * Implements brfq_2 by returning the media type, length and source given to its constructor. It
 * reads nothing and checks nothing, so a null type or a negative length passes through as given.
 */
package okhttp3;

public final class brsy_2 extends brfq_2 {

    public final bprm_2 b;

    public final long bbb;

    public final rg.bgll_2 bbhc;

    public brsy_2(bprm_2 mediaType, long length, rg.bgll_2 bodySource) {
        this.b = mediaType;
        this.bbb = length;
        this.bbhc = bodySource;
    }

    @Override // okhttp3.brfq_2
    public long contentLength() {
        return this.bbb;
    }

    @Override // okhttp3.brfq_2
    public bprm_2 contentType() {
        return this.b;
    }

    @Override // okhttp3.brfq_2
    public rg.bgll_2 source() {
        return this.bbhc;
    }
}
