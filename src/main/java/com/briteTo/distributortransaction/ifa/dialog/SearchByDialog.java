/*
 * Lets the user pick a search option (name, folio or scheme) from a radio group and reports the
 * chosen view id to the host activity through selectTab, then closes. The fragment arguments
 * supply the initially checked id and which options are visible. onAttach requires the activity to
 * implement SearchByListener, and cancelling the dialog reports -1 instead.
 */
package com.briteTo.distributortransaction.ifa.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class SearchByDialog extends DialogFragment implements View.OnClickListener {
    private RadioGroup radioGroup;
    private SearchByListener host;

    /**
     * Holds a radio button view id to check initially, or -1 to check the name option.
     */
    private int searchType;
    /**
     * Each flag shows its option when true; with no arguments all three stay false, so every
     * option is hidden.
     */
    private Boolean nameChecked = false, folioChecked = false, schemeChecked = false;
    private boolean selectionReported;

    /**
     * The bundle is read by readArguments under the keys "searchByType", "name", "folio" and
     * "scheme".
     */
    public static SearchByDialog newInstance(Bundle bundle) {
        SearchByDialog dialog = new SearchByDialog();
        if (bundle != null)
            dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifa_search_by_dialog, container, false);
        readArguments();
        bindViews(view);
        return view;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields 0 from Bundle.getInt, so searchType is then 0 rather than -1
            // and radioGroup.check(0) is called.
            searchType = arguments.getInt("searchByType");
            nameChecked = arguments.getBoolean("name");
            folioChecked = arguments.getBoolean("folio");
            schemeChecked = arguments.getBoolean("scheme");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            host = (SearchByListener) context;
        } catch (ClassCastException ex) {
            // Rethrows with the activity's class name so a host that does not implement the
            // listener fails as soon as the dialog attaches.
            throw new ClassCastException(context.getClass().getName() + " must implement " + SearchByListener.class.getName());
        }
    }

    private void bindViews(View view) {
        radioGroup = view.findViewById(R.id.radio_group);
        // Reset each time the views are built, so a newly created view can report one selection
        // again.
        selectionReported = false;
        view.findViewById(R.id.name).setOnClickListener(this);
        view.findViewById(R.id.folio).setOnClickListener(this);
        view.findViewById(R.id.scheme).setOnClickListener(this);

        setNameVisible(view, nameChecked);
        setFolioVisible(view, folioChecked);
        setSchemeVisible(view, schemeChecked);

        // The initial check happens before the change listener is set, so it does not report a
        // selection or dismiss the dialog.
        if (searchType == -1)
            radioGroup.check(R.id.name);
        else
            radioGroup.check(searchType);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> notifySelection(checkedId));
    }


    /**
     * The folio option hides its divider line with it; the scheme option has no divider to toggle.
     */
    private void setFolioVisible(View view, Boolean checked) {
        if (checked) {
            view.findViewById(R.id.folioDividerLine).setVisibility(View.VISIBLE);
            view.findViewById(R.id.folio).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.folioDividerLine).setVisibility(View.GONE);
            view.findViewById(R.id.folio).setVisibility(View.GONE);
        }
    }

    private void setSchemeVisible(View view, Boolean checked) {
        if (checked) {
            view.findViewById(R.id.scheme).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.scheme).setVisibility(View.GONE);
        }
    }

    private void setNameVisible(View view, Boolean checked) {
        if (checked) {
            view.findViewById(R.id.name_dividerLine).setVisibility(View.VISIBLE);
            view.findViewById(R.id.name).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.name_dividerLine).setVisibility(View.GONE);
            view.findViewById(R.id.name).setVisibility(View.GONE);
        }
    }

    private void notifySelection(int selection) {
        // A single tap can reach here from both the click and the checked-change listener.
        if (selectionReported)
            return;
        selectionReported = true;
        if (this.host != null)
            this.host.selectTab(selection);
        // Closes the dialog only after the host has been told the selected id.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is the same id the radio group reports, so both paths give the
        // host the same value.
        notifySelection(v.getId());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // -1 tells the host that the dialog was closed without a choice.
        if (host != null)
            host.selectTab(-1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here, as the dialog is created and before its content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface SearchByListener {
        void selectTab(int selection);
    }
}
