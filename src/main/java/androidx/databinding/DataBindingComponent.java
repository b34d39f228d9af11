package androidx.databinding;

/**
 * The component the data binding compiler writes for this app. Every binding adapter of the app is
 * static, so no instance adapter needs a getter here.
 */
public interface DataBindingComponent {
}
