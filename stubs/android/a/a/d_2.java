// Stand-in for android.databinding.adapters.TextViewBindingAdapter under the name the shipped
// (shrunk) data binding runtime gave it: a(view, text) is setText, a(view) getTextString, and
// a(view, before, on, after, listener) setTextWatcher. The work is done in TextViewBindingAdapter.
package android.a.a;

import android.databinding.adapters.TextViewBindingAdapter;
import android.widget.TextView;

public class d_2 {

    public static void a(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static String a(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    public static void a(TextView view, b_2 before, c_2 on, a_2 after, final android.a.g textAttrChanged) {
        TextViewBindingAdapter.setTextWatcher(view, before, on, after, textAttrChanged == null ? null : textAttrChanged::a);
    }

    /** AfterTextChanged. */
    public interface a_2 extends TextViewBindingAdapter.AfterTextChanged {
    }

    /** BeforeTextChanged. */
    public interface b_2 extends TextViewBindingAdapter.BeforeTextChanged {
    }

    /** OnTextChanged. */
    public interface c_2 extends TextViewBindingAdapter.OnTextChanged {
    }
}
