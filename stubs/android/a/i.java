// Stand-in for android.databinding.Observable under the name the shipped (shrunk) data binding
// runtime gave it: a(callback) adds a property-changed callback whose a(sender, id) is called.
package android.a;

import android.databinding.Observable;

public interface i extends Observable {

    void a(a_2 callback);

    /** OnPropertyChangedCallback under its shipped name. */
    abstract class a_2 extends Observable.OnPropertyChangedCallback {
        public abstract void a(i sender, int propertyId);

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            a((i) sender, propertyId);
        }
    }
}
