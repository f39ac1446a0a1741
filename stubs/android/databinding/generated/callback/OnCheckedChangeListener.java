// Stand-in for the checked-change callback class that the data binding compiler generates into an
// app (android.databinding.generated.callback.OnCheckedChangeListener): it hands each change of a
// CompoundButton, or of a RadioGroup, to its binding with the source id it was made with. The app
// binds both kinds through this one class, so its Listener has a method for each, and a binding
// implements the one it uses.
package android.databinding.generated.callback;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private final Listener listener;
    private final int sourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg0, boolean callbackArg1) {
        listener._internalCallbackOnCheckedChanged(sourceId, callbackArg0, callbackArg1);
    }

    @Override
    public void onCheckedChanged(RadioGroup callbackArg0, int callbackArg1) {
        listener._internalCallbackOnCheckedChanged(sourceId, callbackArg0, callbackArg1);
    }

    public interface Listener {
        default void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg0, boolean callbackArg1) {
        }

        default void _internalCallbackOnCheckedChanged(int sourceId, RadioGroup callbackArg0, int callbackArg1) {
        }
    }
}
