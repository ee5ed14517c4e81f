package androidx.databinding;

/**
 * The data binding compiler generates this per app; the app has no instance binding adapters, so
 * it declares nothing.
 */
public interface DataBindingComponent {
}
