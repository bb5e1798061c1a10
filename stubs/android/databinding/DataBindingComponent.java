// Stand-in for the Android data-binding runtime's android.databinding.DataBindingComponent, which no
// registry serves in this old package: the generated bindings only pass it through.
package android.databinding;

public interface DataBindingComponent {
}
