// Stand-in for android.databinding.ObservableInt of the Android data binding runtime, which no
// registry serves: an int that tells its callbacks when it changes.
package android.databinding;

public class ObservableInt extends BaseObservable {

    private int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
