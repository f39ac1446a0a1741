/*
 * Shows one of three quiz dialogs in a shared layout, chosen by the dialog_type argument: 0 for a
 * result message built from a SubmitResponse, 1 for submit confirmation and 4 for exit
 * confirmation. onAttach casts the host activity to OnDialogResultListener. onCreateView reads the
 * arguments and then configures the views. A click on OK or Cancel dismisses the dialog and then
 * reports the button id and dialog type to the listener. Types 1 and 4 hide the title and add a
 * Cancel button; other types only wire OK.
 */
package com.briteTo.ui.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;

public class QuizDialogFragment extends DialogFragment implements View.OnClickListener {

    private SubmitResponse submitResponse;
    /**
     * Stays 0 when no arguments are given. It only fills the number_2 placeholder in result
     * messages.
     */
    private int totalQuestions = 0;
    /**
     * Defaults to 0 when arguments are missing, which selects the result layout.
     */
    private int dialogType;
    private OnDialogResultListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.quiz_custom_dialog_layout, container);

        // Arguments must be read before setupButtons, since the dialog type and the response both
        // come from them.
        loadArguments();
        setupButtons(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnDialogResultListener, or attaching fails with a
            // ClassCastException that carries the activity's class name.
            listener = (OnDialogResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + DatePickerFragment.DateSelectedListener.class.getName());
        }
    }

    private void loadArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            submitResponse = args.getParcelable("submit_reponse");
            totalQuestions = args.getInt("total_questions");
            dialogType = args.getInt("dialog_type");
        }
    }

    private void setupButtons(View view) {
        // OK is wired for every type, including types the switch does not handle.
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        switch (dialogType) {
            case 0:
                setupResultDialog(view);
                break;

            case 1:
                setupSubmitDialog(view);
                break;

            case 4:
                setupExitDialog(view);
                break;

        }
    }

    private void setupExitDialog(View view) {
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.msg_body)).setText(getText(R.string.quiz_exit_confirm_msg));
        view.findViewById(R.id.title).setVisibility(View.GONE);
        view.findViewById(R.id.view_btn_divider).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void setupSubmitDialog(View view) {
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.msg_body)).setText(getText(R.string.quiz_submit_confirm_dialog_msg));
        view.findViewById(R.id.title).setVisibility(View.GONE);
        view.findViewById(R.id.view_btn_divider).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void setupResultDialog(View view) {
        // Without a response, the layout's own title and message are left in place.
        if (submitResponse != null) {
            final TextView messageTextView = (TextView) view.findViewById(R.id.msg_body);
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            int type = submitResponse.getStatus();
            // Status texts: -1 time up, -2 already submitted, 0 and 3 score messages, 1 a plain
            // submitted message, 4 the failed message. Any other status leaves the texts
            // unchanged.
            switch (type) {
                case -1:
                    titleTextView.setText(R.string.quiz_time_up_title);
                    messageTextView.setText(R.string.quiz_time_up);
                    break;

                case -2:
                    titleTextView.setText(R.string.quiz_thanks_title);
                    messageTextView.setText(R.string.quiz_already_submit_message);
                    break;

                case 0:
                    titleTextView.setText(R.string.quiz_thanks_title);
                    // number_1 and number_2 in the string resource become the score and the
                    // question count. A score of 3 with 5 questions fills them with 3 and 5.
                    messageTextView.setText(
                            this.getString(R.string.quiz_success_message_fail_threshold)
                                    .replace("number_1", String.valueOf(submitResponse.getScore()))
                                    .replace("number_2", String.valueOf(totalQuestions)));
                    break;
                case 1:
                    titleTextView.setText(R.string.quiz_thanks_title);
                    messageTextView.setText(R.string.quiz_submit_message);
                    break;
                case 3:
                    titleTextView.setText(R.string.quiz_welldone_title);
                    messageTextView.setText(
                            getString(R.string.quiz_success_message)
                                    .replace("number_1", String.valueOf(submitResponse.getScore()))
                                    .replace("number_2", String.valueOf(totalQuestions)));
                    break;
                case 4:
                    titleTextView.setText(R.string.quiz_failed_title);
                    String message = getString(R.string.quiz_failed_message)
                            .replace("number_1", String.valueOf(submitResponse.getScore()))
                            .replace("number_2", String.valueOf(totalQuestions));
                    String temp = submitResponse.getScore();
                    // When the score parses to 0, each " only " in the built message collapses to
                    // a single space. The score must be a numeric string here, or parseInt throws
                    // NumberFormatException.
                    if (Integer.parseInt(temp) == 0) {
                        message = message.replace(" only ", " ");
                    }
                    messageTextView.setText(message);
                    break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested here, before the fragment sets the dialog's
        // content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss first and then report. The clicked view id lets the host tell OK
        // from Cancel.
        switch (view.getId()) {
            case R.id.btn_ok:
                dismiss();
                if (listener != null) {
                    listener.onDialogResult(view.getId(), dialogType);
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onDialogResult(view.getId(), dialogType);
                }

                break;
        }
    }

    public interface OnDialogResultListener {

        /**
         * buttonId is the clicked view's id (btn_ok or btn_cancel), and quizType is the
         * dialog_type argument.
         */
        void onDialogResult(int buttonId, int quizType);
    }
}
