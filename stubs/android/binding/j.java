// Stand-in for android.databinding.ObservableList under the name a second shipped (shrunk) build
// of the data binding runtime gave it.
package android.binding;

import android.databinding.ObservableList;

public interface j<T> extends ObservableList<T> {
}
