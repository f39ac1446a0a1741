/*
 * Shows a dialog of four status checkboxes and reports the chosen set to the host activity, which
 * must implement FilterListener. Starting values come from the argument Bundle and are read in
 * onCreateView before the views are bound, so the boxes open in the state the caller passed. Apply
 * sends the current box states. The cancel button and a dialog cancel both resend the starting
 * values, so the host gets a callback whether the user applies or backs out. While all four boxes
 * are unchecked, the apply button stops taking clicks.
 */
package com.briteTo.distributortransaction.search;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;

public class FilterDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private FilterListener listener;
        private CheckBox activeCheckBox;
        private CheckBox pendingCheckBox;
        private CheckBox rejectedCheckBox;
        private CheckBox unRegisteredCheckBox;
    private LinearLayout applyButton;
    private TextView applyTextView;

        /**
         * Starting filter values, kept unchanged so cancel can report them back; they stay false
         * when no arguments were set.
         */
        private boolean activeFilter;
        private boolean pendingFilter;
        private boolean rejectedFilter;
        private boolean unRegisteredFilter;

        public interface FilterListener {
            void onFiltersSelected(boolean active, boolean pending, boolean rejected, boolean unRegistered);
        }

        /**
         * A null Bundle leaves the fragment without arguments, so readArguments skips it and all
         * four filters start unchecked.
         */
        public static FilterDialogFragment newInstance(Bundle args) {
            FilterDialogFragment filterFragment = new FilterDialogFragment();

            if (args != null)
                filterFragment.setArguments(args);

            return filterFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.filter_by_dialog, container, false);
            // Must run before bindViews, which copies these fields into the checkboxes.
            readArguments();
            bindViews(root);
            return root;
        }

        private void readArguments() {
            Bundle args = getArguments();
            if (args != null) {
                // Each key missing from a non-null Bundle defaults to true (shown as checked); the
                // unregistered flag is read under the key "Not Registered".
                activeFilter = args.getBoolean("active", true);
                pendingFilter = args.getBoolean("pending", true);
                rejectedFilter = args.getBoolean("rejected", true);
                unRegisteredFilter = args.getBoolean("Not Registered", true);
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            try {
                // The host activity is the only listener source; a host that does not implement
                // FilterListener fails here with a message naming both classes.
                listener = (FilterListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.getClass().getName() + " must implement " +
                                             FilterListener.class.getName());
            }
        }

        private void bindViews(View root) {
            activeCheckBox = (CheckBox) root.findViewById(R.id.active);
            pendingCheckBox = (CheckBox) root.findViewById(R.id.pending);
            rejectedCheckBox = (CheckBox) root.findViewById(R.id.rejected);
            unRegisteredCheckBox = (CheckBox) root.findViewById(R.id.unRegistered);

            applyButton = (LinearLayout) root.findViewById(R.id.btn_apply);
            applyTextView = (TextView) root.findViewById(R.id.btn_apply_text);

            // Initial states are set before the change listeners are attached, so these calls do
            // not trigger onCheckedChanged and the apply button starts enabled.
            activeCheckBox.setChecked(activeFilter);
            pendingCheckBox.setChecked(pendingFilter);
            rejectedCheckBox.setChecked(rejectedFilter);
            unRegisteredCheckBox.setChecked(unRegisteredFilter);

            root.findViewById(R.id.btn_cancel).setOnClickListener(this);
            applyButton.setOnClickListener(this);

            activeCheckBox.setOnCheckedChangeListener(this);
            pendingCheckBox.setOnCheckedChangeListener(this);
            rejectedCheckBox.setOnCheckedChangeListener(this);
            unRegisteredCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the apply and cancel buttons register this listener; any other id is ignored.
            switch (v.getId()) {
                case R.id.btn_apply:
                    applyFilters();
                    break;
                case R.id.btn_cancel:
                    restoreFilters();
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Rechecks all four boxes on any change, so the apply button reflects the whole set
            // rather than the box that changed.
            if (!activeCheckBox.isChecked() && !pendingCheckBox.isChecked() && !rejectedCheckBox.isChecked()&& !unRegisteredCheckBox.isChecked())
                disableApply();
            else
                enableApply();
        }

        private void applyFilters() {
            if (listener != null)
                listener.onFiltersSelected(activeCheckBox.isChecked(), pendingCheckBox.isChecked(), rejectedCheckBox.isChecked(),unRegisteredCheckBox.isChecked());
            dismiss();
        }

        private void restoreFilters() {
            if (listener != null)
                listener.onFiltersSelected(activeFilter, pendingFilter, rejectedFilter,unRegisteredFilter);
            dismiss();
        }

        private void enableApply() {
            applyButton.setPressed(false);
            applyButton.setClickable(true);
        }

        private void disableApply() {
            // Holding the pressed state gives the disabled look, and turning off clickability
            // stops applyFilters from running.
            applyButton.setPressed(true);
            applyButton.setClickable(false);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // A cancel such as a back-press reports the starting values, the same as the cancel
            // button.
            if (listener != null)
                listener.onFiltersSelected(activeFilter, pendingFilter, rejectedFilter,unRegisteredFilter);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Must be requested before the dialog content is set, so it is done here on the
            // freshly created dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
