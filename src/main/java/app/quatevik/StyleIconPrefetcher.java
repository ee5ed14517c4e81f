/*
 * Collects integer positions from a flow and, for each one, asks a Coil ImageLoader to fetch the
 * style icons of the items that come after that position in a fixed list, warming the loader's
 * caches.
 */
package app.quatevik;

import android.content.Context;

import com.callelor.moment.common.bean.zendario.QuateVikItem;
import com.callelor.moment.common.upload.UploadUrlsKt;

import coil3.request.ImageRequest;

import java.util.List;

import coil3.ImageLoader;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StyleIconPrefetcher implements FlowCollector {
    public final Context context;
    public final ImageLoader loader;
    public final List items;

    public StyleIconPrefetcher(List list, Context context, ImageLoader loader) {
        this.items = list;
        this.context = context;
        this.loader = loader;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int position = ((Number) obj).intValue();
        List items = this.items;
        // Preload the icons of the items that follow the emitted position
        int end = Math.min(position + 13, items.size());
        for (int i = position + 1; i < end; i++) {
            String styleIcon = ((QuateVikItem) items.get(i)).getStyle_icon();
            if (styleIcon != null) {
                String url = UploadUrlsKt.toDownloadUrl(styleIcon);
                if (url != null) {
                    ImageRequest.Builder builder = new ImageRequest.Builder(this.context);
                    builder.data(url);
                    String styleId = ((QuateVikItem) items.get(i)).getStyle_id();
                    if (styleId != null) {
                        // When present, the style id replaces the URL as both the memory and disk
                        // cache key, while the request data stays the URL. Without an id, the URL
                        // itself is the key.
                        url = styleId;
                    }
                    builder.memoryCacheKey(url).diskCacheKey(url);
                    ImageRequest request = builder.build();
                    // enqueue starts the load without waiting for it, so emit returns Unit at once
                    // and never suspends.
                    this.loader.enqueue(request);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
