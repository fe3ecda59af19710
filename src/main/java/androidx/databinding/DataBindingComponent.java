package androidx.databinding;

/**
 * The app's binding component, which a data-binding build generates: empty, as the app declares no
 * binding adapters.
 */
public interface DataBindingComponent {
}
