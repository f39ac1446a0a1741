/*
 * Shows three SIP option rows in a transparent, title-less dialog and forwards each tap to the
 * hosting activity's SipOptionsListener. Listeners and the tablet background are set while the
 * view is inflated. The transaction-history row and its divider are made visible only when the
 * app_type argument is "I", in any case. On tablets a tap also dismisses the dialog; on phones it
 * stays open. The listener is dropped in onDestroy, so taps after that are ignored.
 */
package com.briteTo.investortransaction.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.briteTo.R;
import com.briteTo.utils.ScreenUtils;

public class SipOptionsDialog extends DialogFragment implements View.OnClickListener {

    private SipOptionsListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.sip_options_layout, container, false);
        // Clicks are wired on the inflated view before it is returned, since getView() is not yet
        // available here.
        setupClickListeners(v);
        return v;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        listener = requireListener(activity);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Visibility is set here because it needs getView(), which is non-null only after
        // onCreateView.
        updateHistoryVisibility();
    }

    private void updateHistoryVisibility() {
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("app_type")) {
                final String appType = args.getString("app_type");
                if (getView() != null && !TextUtils.isEmpty(appType)) {
                    // Only the value I (in either case) shows the history row; any other value
                    // leaves it as the layout defines.
                    if (appType.equalsIgnoreCase("I")) {
                        getView().findViewById(R.id.sip_transaction_history_button).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.sip_dialog_second_divider).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setupClickListeners(final View v) {
        if (v != null) {
            if (ScreenUtils.isTablet(getActivity())) {
                v.findViewById(R.id.list_parent_layout).setBackgroundResource(R.drawable.call_dialog_bg);
            }
            v.findViewById(R.id.start_sip_container).setOnClickListener(this);
            v.findViewById(R.id.sip_renewal_container).setOnClickListener(this);
            v.findViewById(R.id.sip_transaction_history_button).setOnClickListener(this);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature is requested before the dialog's content is set, and the transparent window
        // lets the layout's own background show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener here means the null checks in onClick drop any tap that comes
        // after destruction.
        listener = null;
        super.onDestroy();
    }

    public interface SipOptionsListener {

        void onNewClientRequested();

        void onNextMonth();

        void onPreviousMonth();
    }

    @Override
    public void onClick(final View v) {
        // Rows map to callbacks by view id: start SIP to onNewClientRequested, renewal to
        // onNextMonth, and history to onPreviousMonth.
        switch (v.getId()) {
            case R.id.start_sip_container:
                if (listener != null) {
                    listener.onNewClientRequested();
                    dismissIfNeeded();
                }
                break;
            case R.id.sip_renewal_container:
                if (listener != null) {
                    listener.onNextMonth();
                    dismissIfNeeded();
                }
                break;
            case R.id.sip_transaction_history_button:
                if (listener != null) {
                    listener.onPreviousMonth();
                    dismissIfNeeded();
                }
                break;
            default:
                break;
        }
    }

    private void dismissIfNeeded() {
        // getDialog() is null when the fragment is not shown as a dialog, so dismissal is skipped
        // then as well as on phones.
        if (ScreenUtils.isTablet(getActivity()) && getDialog() != null) {
            getDialog().dismiss();
        }
    }

    protected SipOptionsListener requireListener(final Object prospectiveListener) {
        try {
            // The cast is the check; the rethrown exception names the class that doesn't implement
            // SipOptionsListener.
            return (SipOptionsListener) prospectiveListener;
        } catch (ClassCastException ex) {
            throw new ClassCastException(prospectiveListener.getClass().getName() + " must implement "
                    + SipOptionsListener.class.getName());
        }
    }
}
