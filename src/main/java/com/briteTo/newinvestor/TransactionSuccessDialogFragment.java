/*
 * Shows a confirmation dialog with the investor's name and email, one or more transaction ids and,
 * optionally, a folio number, all taken from the fragment arguments. onActivityCreated binds the
 * views, sizes the layout and then fills it, so the view lookups must come before populateDetails.
 * The host activity must implement OkListener, because the cast in onAttach throws otherwise.
 * Pressing OK dismisses the dialog and then calls onPreviousMonth on that listener.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class TransactionSuccessDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = TransactionSuccessDialogFragment.class.getSimpleName();
    /**
     * Set from the host activity in onAttach; while it is null the OK button does nothing.
     */
    private OkListener listener;
    private TextView nameText;
    private TextView emailText;
    private TextView folioText;
    private LinearLayout transactionIdsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_success_diaog, container);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = toListener(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        resizeLayout();
        populateDetails();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Runs at creation and on every configuration change. Tablets get a container 60% of the
     * screen wide, and the scroll view always gets the fixed height from dimens, so a long list of
     * ids scrolls inside it.
     */
    private void resizeLayout() {
        ScrollView scrollView;
        LinearLayout container = getView().findViewById(R.id.transaction_dialog_container);
        if (container != null && ScreenUtils.isTablet((Context) getActivity())) {
            container.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.6);
        }
        scrollView = getView().findViewById(R.id.scroll_view);
        scrollView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.txn_success_dialog_scroll_view_height);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeLayout();
    }

    private void bindViews() {
        View view = getView();
        if (view != null) {
            nameText = view.findViewById(R.id.investor_name);
            emailText = view.findViewById(R.id.investor_email_id);
            folioText = view.findViewById(R.id.folio_number_textview);
            transactionIdsLayout = view.findViewById(R.id.investor_folio);
            // The click goes to this fragment's onClick, which switches on the view id.
            view.findViewById(R.id.ok_button).setOnClickListener(this);
        }
    }

    /**
     * Missing arguments leave every view as the layout defines it.
     */
    private void populateDetails() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String name = arguments.getString("name");
            String emailId = arguments.getString("email_id");
            // transaction_id is read both as a string list and as a single string, so either form
            // of the argument works; a list of exactly one id is shown as a single row.
            ArrayList<String> transactionIds = arguments.getStringArrayList("transaction_id");
            String transactionId = arguments.getString("transaction_id");
            int transactionType = arguments.getInt("transaction_type", -1);

            nameText.setText(name);
            emailText.setText(getString(R.string.transaction_sucess_dialog_email_label) + " " + emailId);
            if (transactionIds != null && transactionIds.size() == 1)
                transactionId = transactionIds.get(0);

            // A single id gets one row with the layout's default label, and otherwise each id gets
            // a numbered row. Example: ids A, B, C give three rows whose labels are the row's
            // label text followed by " 1", " 2" and " 3".
            if (transactionId != null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                LinearLayout row = (LinearLayout) inflater.inflate(
                        R.layout.transaction_success_dialog_row, null);
                TextView folio = (TextView) row.findViewById(R.id.transaction_id);
                folio.setText(transactionId);
                transactionIdsLayout.addView(row);
            } else {
                for (int i = 0; i < transactionIds.size(); i++) {
                    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                    LinearLayout layoutRow = (LinearLayout) layoutInflater.inflate(R.layout.transaction_success_dialog_row, null);
                    final TextView transactionIDText = (TextView) layoutRow
                            .findViewById(R.id.transaction_id_label);
                    transactionIDText.setText(new StringBuilder(transactionIDText
                            .getText().toString()).append(" ").append(i + 1));
                    TextView tv = (TextView) layoutRow
                            .findViewById(R.id.transaction_id);
                    tv.setText(transactionIds.get(i));
                    transactionIdsLayout.addView(layoutRow);
                }
            }

            TextView dialogMsg = getView().findViewById(R.id.dialog_msg_2);
            // Types 1 and 4 set the same second message. Other types, including the -1 default for
            // a missing argument, keep the layout's text.
            if (transactionType == 1) {
                // Set the 2nd message for a Non-OTM success dialog.
                if (dialogMsg != null)
                    dialogMsg.setText(getString(R.string.distributor_purchase_non_otm_success_receipt_msg_2));
            } else if (transactionType == 4) {
                // Set the 2nd message for a Non-OTM success dialog.
                if (dialogMsg != null)
                    dialogMsg.setText(getString(R.string.distributor_purchase_non_otm_success_receipt_msg_2));
            }

            // Check if folio number is to be displayed.
            if (arguments.containsKey("folio_number")) {
                // The folio row is revealed only when the value is non-empty; otherwise the layout
                // keeps the visibility its XML gives it.
                String folio = arguments.getString("folio_number");
                // If folio is exists.
                if (!TextUtils.isEmpty(folio) && getView() != null) {
                    folioText.setText(folio);
                    // Show the folio number holder.
                    ((LinearLayout) getView().findViewById(R.id.folio_number_layout)).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // Dismissing comes before the callback, so the dialog is already closing when the
                // listener runs; with no listener the button neither dismisses nor calls back.
                if (listener != null) {
                    this.dismiss();
                    listener.onPreviousMonth();
                }
                break;
        }
    }

    /**
     * A failed cast is rethrown with a message naming the activity class and the required
     * interface.
     */
    protected OkListener toListener(Object activity) {
        try {
            return (OkListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + OkListener.class.getName());
        }
    }

    public interface OkListener {
        void onPreviousMonth();
    }
}
