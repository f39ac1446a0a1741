// Stand-in for the generated CompoundButton checked-change callback class (android.databinding
// .generated.callback.OnCheckedChangeListener) under the name the shipped (shrunk) build gave it:
// each change goes to its binding's a(sourceId, button, checked).
package android.a.b.a;

import android.widget.CompoundButton;

public final class a_2 implements CompoundButton.OnCheckedChangeListener {

    private final a_3 listener;
    private final int sourceId;

    public a_2(a_3 listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg0, boolean callbackArg1) {
        listener.a(sourceId, callbackArg0, callbackArg1);
    }

    public interface a_3 {
        void a(int sourceId, CompoundButton callbackArg0, boolean callbackArg1);
    }
}
