// Stand-in for the generated RadioGroup checked-change callback class (android.databinding
// .generated.callback.OnCheckedChangeListener) under the name the shipped (shrunk) build gave it:
// each change goes to its binding's a(sourceId, group, checkedId).
package android.a.b.a;

import android.widget.RadioGroup;

public final class b_2 implements RadioGroup.OnCheckedChangeListener {

    private final a_2 listener;
    private final int sourceId;

    public b_2(a_2 listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(RadioGroup callbackArg0, int callbackArg1) {
        listener.a(sourceId, callbackArg0, callbackArg1);
    }

    public interface a_2 {
        void a(int sourceId, RadioGroup callbackArg0, int callbackArg1);
    }
}
