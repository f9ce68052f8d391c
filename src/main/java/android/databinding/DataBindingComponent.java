package android.databinding;

/**
 * The component that binding adapters are taken from. The app's layouts use no binding adapters
 * that need an instance, so the interface stays empty, as the binding compiler writes it then.
 */
public interface DataBindingComponent {
}
