/*
 * Shows a dialog of search options (name, folio, PAN) and reports the pick through
 * OnSearchOptionListener as the view id of the chosen option. The selected_search_option argument
 * pre-checks an option, with -1 meaning name. Both a tap on an option view and the radio group's
 * checked change feed selectOption, which reports once and dismisses. Cancelling the dialog
 * reports -1 instead.
 */
package com.briteTo.transaction.sip.renewal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.briteTo.R;

public class SearchOptionDialog extends DialogFragment implements View.OnClickListener {

    private OnSearchOptionListener listener;

    /**
     * Set on the first selection, so any later click or checked-change event from the same tap is
     * ignored and the listener hears only one option per dialog.
     */
    private boolean optionSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sip_search_option_layout, container);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        RadioGroup optionsGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        View nameLayout = view.findViewById(R.id.name);
        nameLayout.setOnClickListener(this);

        View folioLayout = view.findViewById(R.id.folio);
        folioLayout.setOnClickListener(this);

        View panLayout = view.findViewById(R.id.pan);
        panLayout.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int selectedOption = bundle.getInt("selected_search_option");
            // -1 means no option has been chosen yet, so name is checked by default.
            if (selectedOption == -1) {
                optionsGroup.check(R.id.name);
            } else {
                optionsGroup.check(selectedOption);
            }
        }

        // Registered only after the initial check, so pre-selecting the saved option does not
        // itself count as a choice and close the dialog.
        optionsGroup.setOnCheckedChangeListener((group, checkedId) -> selectOption(checkedId));
    }

    private void selectOption(int checkedId) {
        if (optionSelected)
            return;
        optionSelected = true;
        if (listener != null)
            listener.onOptionSelected(checkedId);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        selectOption(v.getId());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            // -1 tells the listener that no option was picked. A dismiss made by selectOption does
            // not arrive here.
            listener.onOptionSelected(-1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dropping the title and making the window background transparent leaves only the inflated
        // layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setOnSearchOptionListener(OnSearchOptionListener listener) {
        this.listener = listener;
    }

    public interface OnSearchOptionListener {
        void onOptionSelected(int option);
    }
}
