/*
 * Shows a choice of 10, 15 or 20 percent for a top-up, or a custom percentage typed by the user,
 * and returns the chosen value to the fragment that opened it. The current value arrives as a
 * string in the arguments. Views are bound in onActivityCreated so that onResume can highlight
 * that value. A choice is written as a long into the same arguments bundle. The bundle is then
 * handed to the target fragment, which must be an OldSipTopUpFragment or a SipTopUpFragment, and
 * the dialog dismisses itself. A custom value is sent only if it is at least ten and a multiple of
 * five; otherwise an error text is shown and the dialog stays open.
 */
package com.briteTo.transaction.sip.callback;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.utils.ScreenUtils;

public class PercentageDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = PercentageDialog.class.getSimpleName();

    private LinearLayout tenPercentLayout;
    private LinearLayout fifteenPercentLayout;
    private LinearLayout twentyPercentLayout;
    private LinearLayout otherButtonLayout;
    private LinearLayout otherInputLayout;
    private EditText otherEditText;
    private Button cancelButton;
    private Button okButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sip_topup_percentage_dialog, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onResume() {
        // The width starts at 80% of the screen. Tablets shrink it again: landscape gives 0.8 ×
        // 0.6 = 48% of the screen and portrait gives 0.8 × 0.8 = 64%. For example, a 1000 px wide
        // tablet in landscape gets 800 px, then 480 px. The window's current height is kept
        // unchanged.
        int width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8);
        if (ScreenUtils.isTablet(getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (width * 0.6);
            } else {
                width = (int) (width * 0.8);
            }
        }
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
        super.onResume();
        // Runs on every resume, using views that bindViews assigned in onActivityCreated.
        highlightSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        // Without a view or an activity the fields stay unassigned, and so do the click listeners
        // and the text watcher.
        if (getView() != null && getActivity() != null) {
            tenPercentLayout = (LinearLayout) getView().findViewById(
                    R.id.sip_topup_percents_10_button);
            fifteenPercentLayout = (LinearLayout) getView().findViewById(
                    R.id.sip_topup_percents_15_button);

            twentyPercentLayout = (LinearLayout) getView().findViewById(
                    R.id.sip_topup_percents_20_button);
            otherButtonLayout = (LinearLayout) getView().findViewById(
                    R.id.sip_topup_percents_other_button_visible);


            otherInputLayout = (LinearLayout) getView().findViewById(R.id.sip_topup_hide_layout);
            cancelButton = (Button) getView().findViewById(R.id.sip_percent_topup_cancel);
            okButton = (Button) getView().findViewById(R.id.sip_percent_topup_ok);

            tenPercentLayout.setOnClickListener(this);
            fifteenPercentLayout.setOnClickListener(this);
            twentyPercentLayout.setOnClickListener(this);
            otherButtonLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            okButton.setOnClickListener(this);

            // The custom-value EditText is looked up here, not with the other views, so it is
            // assigned only when the view exists.
            setupOtherTextWatcher();
        }
    }

    private void setupOtherTextWatcher() {
        if (getView() != null) {
            otherEditText = (EditText) getView().findViewById(R.id.sip_topup_percents_other_edittext);
            otherEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // The OK button is enabled only while the custom field holds at least one
                    // character. Clearing the field with setText("") therefore disables it again.
                    if (editable.toString().length() == 0) {
                        okButton.setEnabled(false);
                    } else {
                        okButton.setEnabled(true);
                    }
                }
            });

        }
    }

    private void highlightSelection() {
        Bundle args = getArguments();
        // The host puts the current percentage here as a string, or an empty string when none is
        // chosen.
        if (args != null && args.containsKey("topup_percenage_percel_key")) {
            String percentValue = args.getString("topup_percenage_percel_key");
            if (!TextUtils.isEmpty(percentValue)) {
                // Text that Long.valueOf rejects leaves 0. That matches no preset, so the raw text
                // is shown in the custom field. A value such as "25" also falls through to the
                // custom field, with the cursor placed after its last character.
                long currentSelection = 0;
                try {
                    currentSelection = Long.valueOf(percentValue);
                } catch (NumberFormatException ex) {
                }
                if (currentSelection == 10L) {
                    tenPercentLayout.setBackgroundColor(
                            getResources().getColor(
                                    R.color.silver_dialog_item_selection_color));
                } else if (currentSelection == 15L) {
                    fifteenPercentLayout.setBackgroundColor(
                            getResources().getColor(
                                    R.color.silver_dialog_item_selection_color));
                } else if (currentSelection == 20L) {
                    twentyPercentLayout.setBackgroundColor(
                            getResources().getColor(
                                    R.color.silver_dialog_item_selection_color));
                } else {
                    highlightOtherLayout();
                    showOtherInput();
                    otherEditText.setText(percentValue);
                    otherEditText.setSelection(otherEditText.getText().length());
                }
            }
        }
    }

    private void highlightOtherLayout() {
        if (getView() != null) {
            // The custom option is highlighted through a separate container that is looked up each
            // time, not through otherButtonLayout.
            LinearLayout otherLayout = (LinearLayout) getView().findViewById(R.id.input_other_layout);
            otherLayout.setBackgroundColor(
                    getResources().getColor(R.color.silver_dialog_item_selection_color));
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel only collapses the custom input and clears it; it does not dismiss the dialog.
        switch (view.getId()) {
            case R.id.sip_topup_percents_10_button:
                handleOption(PercentageOption.TOPUP_10);
                break;
            case R.id.sip_topup_percents_15_button:
                handleOption(PercentageOption.TOPUP_15);
                break;
            case R.id.sip_topup_percents_20_button:
                handleOption(PercentageOption.TOPUP_20);
                break;
            case R.id.sip_topup_percents_other_button_visible:
                showOtherInput();
                break;
            case R.id.sip_percent_topup_cancel:
                hideOtherInput();
                break;
            case R.id.sip_percent_topup_ok:
                handleOption(PercentageOption.TOPUP_OTHER_OK);
                break;
            default:
                break;
        }
    }

    private void showOtherInput() {
        // The visibility check makes repeated calls harmless. Swapping the two layouts means only
        // one of them, the custom button or the input, is ever visible at a time.
        if (otherInputLayout.getVisibility() != View.VISIBLE) {
            otherInputLayout.setVisibility(View.VISIBLE);
            otherButtonLayout.setVisibility(View.GONE);
            otherEditText.requestFocus();
        }
    }

    private void hideOtherInput() {
        if (otherInputLayout.getVisibility() == View.VISIBLE) {
            otherInputLayout.setVisibility(View.GONE);
            otherButtonLayout.setVisibility(View.VISIBLE);
            otherEditText.clearFocus();
            // Emptying the text also disables OK through the text watcher.
            otherEditText.setText("");
        }
    }

    private void handleOption(PercentageOption option) {
        Bundle args = getArguments();
        // With no arguments bundle nothing is sent and the dialog stays open.
        if (args != null) {
            switch (option) {

                case TOPUP_10:
                    // The result is written into the arguments bundle itself, so the bundle handed
                    // back still carries the incoming percentage string under its own key.
                    args.putLong("sip_percent_selcted_value", 10L);
                    sendResultAndDismiss(args);
                    break;
                case TOPUP_15:
                    args.putLong("sip_percent_selcted_value", 15L);
                    sendResultAndDismiss(args);
                    break;
                case TOPUP_20:
                    args.putLong("sip_percent_selcted_value", 20L);
                    sendResultAndDismiss(args);
                    break;
                case TOPUP_OTHER_OK:
                    validateOtherValue(args);
                    break;
            }
        }
    }

    private void validateOtherValue(Bundle args) {
        if (getView() != null) {
            TextView errorTextView = (TextView) getView().findViewById(R.id.multiple_of_5_msg_textview);
            String userinputText = otherEditText.getText().toString();
            if (!TextUtils.isEmpty(userinputText)) {

                // OK is re-enabled here, since it is only pressed with text present.
                okButton.setEnabled(true);
                // Text that does not parse as a long stays 0, so it gets the below-ten message.
                long enteredVal = 0;
                try {
                    enteredVal = Long.valueOf(userinputText);
                } catch (NumberFormatException ex) {
                }
                // The minimum is checked before the multiple. For example, 5 gets the below-ten
                // message even though it is a multiple of five, 12 gets the multiple-of-five
                // message, and 25 is sent.
                if (isAtLeastTen(enteredVal)) {
                    if (isMultipleOfFive(enteredVal)) {
                        args.putLong("sip_percent_selcted_value", enteredVal);
                        sendResultAndDismiss(args);
                    } else {
                        errorTextView.setText(getString(R.string.sip_percent_topup_multiple_of_5_msg));
                        errorTextView.setTextColor(getResources().getColor(R.color.red_symbol));
                    }
                } else {
                    errorTextView.setText(getString(R.string.sip_percent_topup_lessthan_10_msg));
                    errorTextView.setTextColor(getResources().getColor(R.color.red_symbol));
                }
            }
        }
    }

    private void sendResultAndDismiss(Bundle args) {
        Fragment targetFragment = getTargetFragment();
        // Only these two fragment types receive a result. With any other target, or none, nothing
        // is sent and the dialog stays open.
        if (targetFragment != null && targetFragment instanceof OldSipTopUpFragment) {
            ((OldSipTopUpFragment) targetFragment).restorePercentage(args);
            // Clearing the custom field before dismissing leaves it empty for the next time this
            // dialog instance is shown.
            otherEditText.setText("");
            dismiss();
        } else if (targetFragment != null && targetFragment instanceof SipTopUpFragment) {
            ((SipTopUpFragment) targetFragment).onPercentageSelected(args);
            otherEditText.setText("");
            dismiss();
        }
    }

    private boolean isMultipleOfFive(long value) {
        return (value % 5L == 0L);
    }

    private boolean isAtLeastTen(long value) {
        return (value >= 10L);
    }

    private enum PercentageOption {
        TOPUP_10,
        TOPUP_15,
        TOPUP_20,
        TOPUP_OTHER_OK
    }

    /**
     * SipTopUpFragment implements this to receive the chosen percentage, read from the bundle as a
     * long.
     */
    public interface PercentageSelectListener {
        void onPercentageSelected(final Bundle args);
    }
}
