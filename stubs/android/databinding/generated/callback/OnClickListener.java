// Stand-in for the click callback class that the data binding compiler generates into an app
// (android.databinding.generated.callback.OnClickListener): a View.OnClickListener that hands
// each click to its binding with the source id it was made with.
package android.databinding.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {

    private final Listener listener;
    private final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg0) {
        listener._internalCallbackOnClick(sourceId, callbackArg0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg0);
    }
}
