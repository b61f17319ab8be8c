package androidx.databinding;

/**
 * The binding component the data-binding compiler generates for an app; this app has no
 * instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
