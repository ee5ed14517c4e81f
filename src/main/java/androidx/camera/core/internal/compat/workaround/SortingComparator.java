/*
 * Orders two objects in one of three ways, picked by the kind given at construction, with owner
 * supplying what each way needs. Kind 0 casts owner to SurfaceSorter and both objects to
 * SessionConfig.OutputConfig, then calls SurfaceSorter.b. Kind 1 passes owner as a Function2, with
 * both objects, to SemanticsSortKt.b. Every other kind orders MaterialButton views inside owner's
 * group. Owner and arguments must match the kind, or compare throws ClassCastException.
 */
package androidx.camera.core.internal.compat.workaround;

import android.view.ViewGroup;

import androidx.camera.core.impl.SessionConfig;
import androidx.compose.ui.semantics.SemanticsSortKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.bbb_2;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class SortingComparator implements Comparator {
    public final int kind;
    public final Object owner;

    public SortingComparator(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    public final int compare(Object obj, Object obj2) {
        int compareTo;
        switch (this.kind) {
            case 0:
                return SurfaceSorter.b((SurfaceSorter) this.owner, (SessionConfig.OutputConfig) obj,
                        (SessionConfig.OutputConfig) obj2);
            case 1:
                Function2 function2 = (Function2) this.owner;
                return SemanticsSortKt.b(function2, obj, obj2);
            default:
                bbb_2 buttonGroup = (bbb_2) this.owner;
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                int i2 = bbb_2.bgll;
                // Order: flag field first, then pressed state, then position in the group.
                compareTo = Boolean.valueOf(materialButton.bhp).compareTo(Boolean.valueOf(materialButton2.bhp));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compareTo == 0) {
                        ViewGroup viewGroup = buttonGroup;
                        int indexOfChild = viewGroup.indexOfChild(materialButton);
                        compareTo = Integer.compare(indexOfChild, viewGroup.indexOfChild(materialButton2));
                    }
                }
                return compareTo;
        }
    }
}
