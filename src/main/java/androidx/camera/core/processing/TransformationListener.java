/*
 * Holds a processor and a request and serves two callbacks with them. When attaching a completer
 * it calls InternalImageProcessor.b, and on transformation info updates it calls
 * DefaultSurfaceProcessor.bc. The two methods cast both fields to different types, so each
 * instance suits only one role.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.bgll_2;

public final class TransformationListener implements SurfaceRequest.TransformationInfoListener, bgll_2 {
    public final Object processor;
    public final Object request;

    public TransformationListener(Object obj, Object obj2) {
        this.processor = obj;
        this.request = obj2;
    }

    public Object attachCompleter(androidx.concurrent.futures.bf_2 completer) {
        return InternalImageProcessor.b((InternalImageProcessor) this.processor, (ImageProcessor.Request) this.request, completer);
    }

    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.bc((DefaultSurfaceProcessor) this.processor, (SurfaceRequest) this.request, transformationInfo);
    }
}
