// Stand-in for the second checked-change callback class that the data binding compiler generates
// into an app when it needs one for RadioGroup (android.databinding.generated.callback
// .OnCheckedChangeListener1): it hands each change to its binding with its source id.
package android.databinding.generated.callback;

import android.widget.RadioGroup;

public final class OnCheckedChangeListener1 implements RadioGroup.OnCheckedChangeListener {

    private final Listener listener;
    private final int sourceId;

    public OnCheckedChangeListener1(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(RadioGroup callbackArg0, int callbackArg1) {
        listener._internalCallbackOnCheckedChanged(sourceId, callbackArg0, callbackArg1);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, RadioGroup callbackArg0, int callbackArg1);
    }
}
