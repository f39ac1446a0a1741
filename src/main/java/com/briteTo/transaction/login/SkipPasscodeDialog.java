/*
 * Small message dialog whose content depends on an integer type set before it is shown. Type 16
 * shows a checkbox with OK and Cancel, 17 an account-locked message whose second button reads
 * continue, and 18 a welcome message; any other value shows only OK. The type survives recreation
 * through the saved state. OK reports to an OnSkipPasscodeListener and then dismisses, while the
 * second button just dismisses. The listener is either set explicitly or found as the target
 * fragment or the host activity.
 */
package com.briteTo.transaction.login;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briteTo.R;

public class SkipPasscodeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set by setListener, or resolved in onCreate when still null; after recreation the setter's
     * value is gone, so only a host that implements the interface is found again.
     */
    private OnSkipPasscodeListener listener;
    /**
     * Picks the layout variant in setupViews and is reported back with each OK; it defaults to 0,
     * which shows only the OK button.
     */
    private int type;
    /**
     * Assigned only for type 16, which is also the only case in which onClick reads it.
     */
    private CheckBox checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the value written by onSaveInstanceState; the current value is the fallback
            // if the key is absent.
            type = savedInstanceState.getInt("type", type);
        }
        // The target fragment takes precedence over the activity, and neither replaces a listener
        // already set.
        if (listener == null && getTargetFragment() instanceof OnSkipPasscodeListener) {
            listener = (OnSkipPasscodeListener) getTargetFragment();
        } else if (listener == null && getActivity() instanceof OnSkipPasscodeListener) {
            listener = (OnSkipPasscodeListener) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.skip_passcode_dialog_layout, container);
        v.findViewById(R.id.btn_ok).setOnClickListener(this);
        setupViews(v);
        return v;
    }

    private void setupViews(View v) {
        // setType must be called before the view is first created; type is kept across recreation.
        switch (type) {
            case 16:
                checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                v.findViewById(R.id.skip_passcode_container).setVisibility(View.VISIBLE);
                v.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                v.findViewById(R.id.btn_cancel).setOnClickListener(this);
                v.findViewById(R.id.view_btn_divider).setVisibility(View.VISIBLE);
                break;

            case 17:
                showAccountLocked(v);
                break;

            case 18:
                showWelcomeMessage(v);
                break;

            default:
                break;

        }
    }

    private void showWelcomeMessage(View v) {
        TextView tv1 = (TextView) v.findViewById(R.id.title);
        tv1.setText(getString(R.string.congrats));

        TextView tv2 = (TextView) v.findViewById(R.id.msg_body);
        tv2.setText(getString(R.string.passcode_welcome_message));
        v.findViewById(R.id.passcode_welcome_msg_container).setVisibility(View.VISIBLE);
    }

    private void showAccountLocked(View v) {
        TextView tv1 = (TextView) v.findViewById(R.id.title);
        tv1.setText(getString(R.string.sorry));

        TextView tv2 = (TextView) v.findViewById(R.id.msg_body);
        tv2.setText(getString(R.string.passcode_account_lock));

        TextView tv3 = (TextView) v.findViewById(R.id.btn_cancel);
        // The cancel button is relabelled as continue here and, like cancel, only dismisses
        // without notifying the listener.
        tv3.setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        tv3.setText(R.string.passcode_continue);

        v.findViewById(R.id.passcode_welcome_msg_container).setVisibility(View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the window background so only the inflated layout's own background shows.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(OnSkipPasscodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    // Type 16 reports the checkbox state and every other type reports true; the
                    // dialog is dismissed whether or not a listener exists.
                    if (type == 16) {
                        listener.onSkipPasscodeSelected(checkBox.isChecked(), type);
                    } else {
                        listener.onSkipPasscodeSelected(true, type);
                    }
                }
                dismiss();
                break;

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnSkipPasscodeListener {

        void onSkipPasscodeSelected(boolean selected, int type);
    }

}
