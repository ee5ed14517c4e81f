/*
 * Runs one of six deferred surface operations on target with a single argument, picked by kind.
 * Kinds 0, 2 and 3 call DefaultSurfaceProcessor helpers with a pending snapshot, a SurfaceRequest
 * or a SurfaceOutput. Kind 1 passes an AtomicReference to SurfaceOutputImpl, while kind 4 and the
 * default route a request or an output through SurfaceProcessorWithExecutor.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceProcessingRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Unlike the other runnables here, this constructor takes kind as its first parameter.
     */
    public SurfaceProcessingRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.b((DefaultSurfaceProcessor) this.target, (DefaultSurfaceProcessor.PendingSnapshot) this.argument);
                return;
            case 1:
                SurfaceOutputImpl.bbhc((SurfaceOutputImpl) this.target, (AtomicReference) this.argument);
                return;
            case 2:
                DefaultSurfaceProcessor.bgw((DefaultSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            case 3:
                DefaultSurfaceProcessor.bct((DefaultSurfaceProcessor) this.target, (SurfaceOutput) this.argument);
                return;
            case 4:
                SurfaceProcessorWithExecutor.bbb((SurfaceProcessorWithExecutor) this.target, (SurfaceRequest) this.argument);
                return;
            // Any kind other than 0 to 4 lands here. Target must then be a
            // SurfaceProcessorWithExecutor and argument a SurfaceOutput.
            default:
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) this.target, (SurfaceOutput) this.argument);
                return;
        }
    }
}
