// Stand-in for the generated click callback class (android.databinding.generated.callback
// .OnClickListener) under the name the shipped (shrunk) build gave it: each click goes to its
// binding's a(sourceId, view).
package android.a.b.a;

import android.view.View;

public final class c_2 implements View.OnClickListener {

    private final a_2 listener;
    private final int sourceId;

    public c_2(a_2 listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg0) {
        listener.a(sourceId, callbackArg0);
    }

    public interface a_2 {
        void a(int sourceId, View callbackArg0);
    }
}
