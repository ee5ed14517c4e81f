package androidx.camera.core.impl.utils.futures;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.video.Recorder;
import androidx.concurrent.futures.bf_2;

import com.google.common.util.concurrent.bwsr_2;

/**
 * One Runnable for two unrelated tasks. The constructor used fixes b, and run casts the shared
 * fields to match that constructor's layout.
 */
public final class bbjn_2 implements Runnable {
    public final int b;
    public final Object bbhc;
    public final Object bbjn;
    public final Object bbk;
    public final boolean bbb;

    public bbjn_2(bf_2 completer, Object value, boolean flag, bwsr_2 future) {
        // Layout for b = 0: bbhc holds the completer, bbjn the value and bbk the future.
        b = 0;
        this.bbhc = completer;
        this.bbjn = value;
        this.bbb = flag;
        this.bbk = future;
    }

    public bbjn_2(Recorder recorder, SurfaceRequest surfaceRequest, Timebase timebase, boolean flag) {
        // Layout for b = 1: the same fields hold the recorder, surface request and timebase. Any
        // change here must be mirrored in run.
        b = 1;
        this.bbhc = recorder;
        this.bbjn = surfaceRequest;
        this.bbk = timebase;
        this.bbb = flag;
    }

    @Override
    public final void run() {
        int i = b;
        switch (i) {
            case 0 -> {
                bf_2 completer = (bf_2) bbhc;
                bwsr_2 future = (bwsr_2) bbk;
                Futures.bcyj(completer, bbjn, bbb, future);
            }
            default -> Recorder.bgll((Recorder) bbhc, (SurfaceRequest) bbjn, (Timebase) bbk, bbb);
        }
    }

}
