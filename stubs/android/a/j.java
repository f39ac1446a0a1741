// Stand-in for android.databinding.ObservableList under the name the shipped (shrunk) data binding
// runtime gave it.
package android.a;

import android.databinding.ObservableList;

public interface j<T> extends ObservableList<T> {
}
