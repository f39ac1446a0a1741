/*
 * Shows a confirmation popup whose Proceed button stays disabled until the agreement checkbox is
 * ticked, and reports the choice to its target fragment. Proceed sends RESULT_OK and Cancel sends
 * RESULT_CANCELED through the target's onActivityResult, along with the target request code and
 * the host activity's intent, and the popup then dismisses itself. A target fragment must be set
 * before the popup is shown, since both buttons call it.
 */
package com.briteTo.investortransaction.redeem;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briteTo.R;

public class RedeemPopupDialog extends DialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Button btnProceed;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built without a title and with a transparent background, so the inflated
        // layout supplies everything visible.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_redeem_popup, container, false);

        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.agree_to_proceed_checkbox);
        checkBox.setOnCheckedChangeListener(this);

        btnProceed = (Button) rootView.findViewById(R.id.btn_proceed);
        // Proceed starts disabled; onCheckedChanged enables it only while the checkbox is ticked.
        btnProceed.setEnabled(false);
        btnProceed.setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proceed:
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                break;
            case R.id.btn_cancel:
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
                break;
        }
        // Dismissal follows either button, after the result has been delivered to the target.
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            btnProceed.setEnabled(true);
        } else {
            btnProceed.setEnabled(false);
        }
    }
}
