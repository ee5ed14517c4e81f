/*
 * Passes a captured LinkedHashMap and the Map argument to ZendaRioViewModel, calling
 * onVoiceChanged when kind is 0 and onBackClicked otherwise.
 */
package app.zendario;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class MapTransform implements Function1 {
    public MapTransform(LinkedHashMap map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    /**
     * Kept as given and handed to whichever handler runs.
     */
    public final LinkedHashMap map;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                Map it = (Map) obj;
                return ZendaRioViewModel.onVoiceChanged(map, it);
            }
            default: {
                Map it = (Map) obj;
                return ZendaRioViewModel.onBackClicked(map, it);
            }
        }
    }
}
