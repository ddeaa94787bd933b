// Stand-in for the Android data binding library (android.databinding), whose runtime Maven Central does not serve.
package android.databinding;

public interface DataBindingComponent {
}
