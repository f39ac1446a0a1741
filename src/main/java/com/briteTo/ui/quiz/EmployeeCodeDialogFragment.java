/*
 * Shows a dialog that asks for an employee code and hands the result back to the hosting activity
 * through OnCodeEnteredListener. onAttach casts the activity to the listener. onCreateView
 * inflates the layout and wires the views. A text watcher enables or disables OK as the trimmed
 * input becomes non-empty or empty. OK passes the untrimmed text and Cancel passes null, and both
 * then dismiss. onCreateDialog removes the title bar and makes the window background transparent
 * so the inflated layout draws its own frame.
 */
package com.briteTo.ui.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;

public class EmployeeCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText employeeCodeInput;
    private LinearLayout btnCancel;
    private LinearLayout btnOk;
    private TextView okText;
    private OnCodeEnteredListener listener;
    private TextView prefixText;

    /**
     * Arguments are attached only when the bundle is non-null, so getArguments() returns null for
     * a null bundle.
     */
    public static EmployeeCodeDialogFragment newInstance(Bundle param1) {
        EmployeeCodeDialogFragment fragment = new EmployeeCodeDialogFragment();
        if (param1!=null)
            fragment.setArguments(param1);
        return fragment;
    }

    public EmployeeCodeDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.quiz_popup_dialog, container, false);

        readArguments();
        setupViews(view);

        return view;
    }


    private void readArguments() {
        getArguments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here with a message
            // naming both the activity class and the required interface.
            listener = (OnCodeEnteredListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + OnCodeEnteredListener.class.getName());
        }
    }


    private void setupViews(View view) {
        employeeCodeInput = (EditText) view.findViewById(R.id.employee_code);
        employeeCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses the trimmed length, so input of only spaces such as "  " keeps OK
                // disabled, though the text that is submitted is never trimmed.
                if (employeeCodeInput.getText().toString().trim().length() > 0) {
                    enableOkButton();
                } else {
                    disableOkButton();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });


        btnOk = (LinearLayout) view.findViewById(R.id.btn_ok);
        okText = (TextView) view.findViewById(R.id.btn_ok_text);
        btnOk.setOnClickListener(this);
        btnCancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        // setOnClickListener above makes the layout clickable, so this call must come after it for
        // OK to start disabled; the watcher only fires once the text changes.
        disableOkButton();

        prefixText = (TextView) view.findViewById(R.id.employee_code_prefix_text);
        // The prefix is shown only when the field already has text and is hidden for an empty
        // field.
        if (TextUtils.isEmpty(employeeCodeInput.getText().toString())) {
            prefixText.setVisibility(View.GONE);
        } else {
            prefixText.setVisibility(View.VISIBLE);
        }

        employeeCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                EditText editText = (EditText) v;
                // pos is the current text length, so the cursor can be placed at the end on focus.
                int pos = editText.length();


                switch (v.getId()) {
                    case R.id.employee_code:
                        if (hasFocus) {
                            // On focus the prefix becomes visible even while the field is still
                            // empty.
                            onEmployeeCodeFocused((EditText)v, editText, pos);
                        } else {
                            // On focus loss the prefix hides again if nothing was typed.
                            updatePrefixVisibility(editText);
                        }
                        break;
                }

            }
        });

    }

    private void updatePrefixVisibility(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            prefixText.setVisibility(View.GONE);
        } else {
            prefixText.setVisibility(View.VISIBLE);
        }
    }

    private void onEmployeeCodeFocused(EditText v, EditText editText, int pos) {
        // Both bounds equal the text length, so this collapses the selection into a cursor after
        // the last character.
        v.setSelection(editText.length(), pos);
        prefixText.setVisibility(View.VISIBLE);
    }

    /**
     * The pressed state serves as the visual enabled/disabled cue, and the clickable flag decides
     * whether onClick fires at all.
     */
    private void enableOkButton() {
        btnOk.setPressed(false);
        btnOk.setClickable(true);
    }

    private void disableOkButton() {
        btnOk.setPressed(true);
        btnOk.setClickable(false);
    }

    private void submitCode(String code) {
        if (listener !=null)
            listener.onCodeEntered(code);

        dismiss();
    }

    /**
     * Passing null lets the listener tell a cancel apart from a submitted code.
     */
    private void cancel() {
        if (listener !=null)
            listener.onCodeEntered(null);
        dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitCode(employeeCodeInput.getText().toString());
                break;
            case R.id.btn_cancel:
                cancel();
                break;
        }
    }

    /**
     * Back-press or outside-touch cancellation only calls super, so the listener is not notified
     * on that path.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface OnCodeEnteredListener {
        void onCodeEntered(String code);
    }
}
