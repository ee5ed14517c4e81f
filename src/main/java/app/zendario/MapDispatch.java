/*
 * Forwards a Map to one of four ZendaRioViewModel handlers picked by kind, passing the captured
 * index and ImageActionState first.
 */
package app.zendario;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import zendario.state.ImageActionState;

public final class MapDispatch implements Function1 {
    /**
     * Kind 0 calls onAuthorChanged, 1 onTagAdded, 2 onKeywordChanged, and any other value
     * updateTagList.
     */
    public MapDispatch(int index, ImageActionState model, int kind) {
        this.kind = kind;
        this.index = index;
        this.model = model;
    }

    /**
     * Model-first order fixes kind 0, so this form always calls onAuthorChanged.
     */
    public MapDispatch(ImageActionState model, int index) {
        this.kind = 0;
        this.model = model;
        this.index = index;
    }

    public final ImageActionState model;
    public final int index;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        // The argument is cast to a raw Map; a non-Map throws ClassCastException, while null
        // passes through.
        switch (kind) {
            case 0: {
                Map it = (Map) obj;
                return ZendaRioViewModel.onAuthorChanged(index, model, it);
            }
            case 1: {
                Map it = (Map) obj;
                return ZendaRioViewModel.onTagAdded(index, model, it);
            }
            case 2: {
                Map it = (Map) obj;
                return ZendaRioViewModel.onKeywordChanged(index, model, it);
            }
            default: {
                Map it = (Map) obj;
                return ZendaRioViewModel.updateTagList(index, model, it);
            }
        }
    }
}
