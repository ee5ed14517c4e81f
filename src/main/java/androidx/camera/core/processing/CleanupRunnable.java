/*
 * Runs one of five cleanup actions on a single target, chosen by kind. Kind 0 declines a
 * SurfaceRequest and kind 3 closes a SurfaceOutput. Kinds 1 and 2, and every other value, pass the
 * target to static helpers of DefaultSurfaceProcessor or SurfaceProcessorNode. The target must
 * have the type that its kind casts to.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

public final class CleanupRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CleanupRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ((SurfaceRequest) this.target).willNotProvideSurface();
                return;
            case 1:
                DefaultSurfaceProcessor.bbhc((DefaultSurfaceProcessor) this.target);
                return;
            case 2:
                DefaultSurfaceProcessor.bgll((androidx.concurrent.futures.bf_2) this.target);
                return;
            case 3:
                ((SurfaceOutput) this.target).close();
                return;
            default:
                SurfaceProcessorNode.bbhc((SurfaceProcessorNode) this.target);
                return;
        }
    }
}
