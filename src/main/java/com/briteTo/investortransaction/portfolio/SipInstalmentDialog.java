/*
 * Lets the user pick one SIP instalment option from a list and confirm it only after ticking the
 * terms checkbox. The arguments carry the option list, a preselected item and the starting
 * checkbox state. onCreateView reads them, drops options whose SIP flag is not "Y" and builds the
 * list with a default selection. Selections made in InstalmentAdapter are kept in selectedItem,
 * and OK passes that item with the checkbox state to the host's SipInstalmentDialogListener before
 * dismissing. The dialog has no title and a transparent background, and back presses or outside
 * taps cannot cancel it.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.SchemeDetail;
import com.briteTo.distributortransaction.search.FilterDialogFragment;
import com.briteTo.investortransaction.portfolio.instalment.InstalmentAdapter;
import com.briteTo.utils.AppDialog;

import java.util.ArrayList;

/**
 * Dialog to pick a SIP instalment option and accept the terms and conditions.
 *
 */
public class SipInstalmentDialog extends DialogFragment implements View.OnClickListener, InstalmentAdapter.InstalmentSelectListener {

    /**
     * Starting checkbox state from the arguments; after setupViews the checkbox itself holds the
     * state.
     */
    private boolean tncChecked = false;
    private CheckBox tncCheckBox;
    private ArrayList<SchemeDetail> dropDownItems;
    /**
     * Starts as the SELECTED_ITEM argument or the default from selectDefaultItem, then follows
     * adapter selections; it stays null when neither yields an item.
     */
    private SchemeDetail selectedItem;
    private SipInstalmentDialogListener listener;
    private InstalmentAdapter adapter;

    /**
     * Called by InstalmentAdapter; notifying the adapter makes its rows redraw for the new choice.
     */
    @Override
    public void onItemSelected(SchemeDetail selectedItem) {
        this.selectedItem = selectedItem;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();

                break;
            case R.id.btn_ok:

                // OK is blocked until the terms are accepted; an alert explains this and the
                // dialog stays open.
                if (!tncCheckBox.isChecked()) {
                    new AppDialog(getActivity())
                            .setMessage(R.string.sip_instalment_tnc)
                            .setOkListener((dialogInterface, i) -> dialogInterface.dismiss())
                            .show();
                    return;
                }

                if (listener != null) {
                    // The checkbox value is always true here, because the unchecked case returned
                    // above; selectedItem may still be null.
                    listener.onInstalmentConfirmed(tncCheckBox.isChecked(), selectedItem);
                }

                dismiss();

                break;

            // Tapping the terms row calls onNewClientRequested on the host and leaves the dialog
            // open.
            case R.id.sip_instalment_tnc:
                if (listener != null) {
                    listener.onNewClientRequested();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Method to check the terms and condition
     *
     * @param checked value of check
     */
    public void setTncChecked(boolean checked) {
        // Must be called after onCreateView, which binds tncCheckBox.
        tncCheckBox.setChecked(checked);
    }

    /**
     * Callback interface implemented by the host activity.
     */
    public interface SipInstalmentDialogListener {
        void onNewClientRequested();

        void onInstalmentConfirmed(boolean tnc, SchemeDetail selectedItem);
    }

    /**
     * Create an instance of {@link SipInstalmentDialog}.
     *
     * @param args arguments for the dialog
     * @return instance of {@link SipInstalmentDialog}
     */

    public static SipInstalmentDialog newInstance(Bundle args) {
        // With null args the fragment has no arguments, so readArguments leaves every field at its
        // default and the list starts empty.
        SipInstalmentDialog dialogFragment = new SipInstalmentDialog();
        if (null != args) {
            dialogFragment.setArguments(args);
        }

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.sip_puase_instalment_dialog, container, false);
        // Arguments are read before setupViews, which needs the filtered list, the selection and
        // the checkbox state.
        readArguments();
        setupViews(dialogView);

        return dialogView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();

        if (null != bundle) {
            dropDownItems = bundle.getParcelableArrayList("DROP_DOWN");
            selectedItem = bundle.getParcelable("SELECTED_ITEM");
            tncChecked = bundle.getBoolean("IS_TNC_SELECTED", false);
            // Replaced by the filtered list, which is never null, so only a missing bundle leaves
            // dropDownItems null.
            dropDownItems = filterActiveItems(dropDownItems);
        }
    }

    /**
     * Keeps, in order, the non-null items whose getSipAllowed equals "Y" ignoring case; flags "Y",
     * "n", null and "y" keep the first and the last. Null or empty input returns a new empty list.
     */
    private ArrayList<SchemeDetail> filterActiveItems(ArrayList<SchemeDetail> dropDownItems) {
        ArrayList<SchemeDetail> retList = new ArrayList<>();

        if (null == dropDownItems || dropDownItems.isEmpty()) {
            return retList;
        }

        for (SchemeDetail item : dropDownItems) {
            if (item == null) {
                continue;
            }

            if (item.getSipAllowed() == null) {
                continue;
            }

            if (!"Y".equalsIgnoreCase(item.getSipAllowed())) {
                continue;
            }

            retList.add(item);
        }

        return retList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The context must implement SipInstalmentDialogListener, or attaching fails with
            // ClassCastException.
            listener = (SipInstalmentDialogListener) context;
        } catch (ClassCastException exception) {

            throw new ClassCastException(this.getActivity().getClass().getName()
                    + " must implement " + FilterDialogFragment.FilterListener.class.getName());
        }
    }

    private void setupViews(View view) {

        // Views are bound only while the fragment is added; otherwise tncCheckBox and adapter stay
        // null.
        if (isAdded()) {
            tncCheckBox = (CheckBox) view.findViewById(R.id.sip_instalment_tnc_checkbox);
            tncCheckBox.setChecked(tncChecked);
            RecyclerView instalmentList = (RecyclerView) view.findViewById(R.id.sip_instalment_list);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            view.findViewById(R.id.btn_ok).setOnClickListener(this);
            adapter = new InstalmentAdapter(dropDownItems == null ? new ArrayList<>() : dropDownItems);
            // The default is chosen before the select listener is set, so a selection made during
            // this call cannot reach onItemSelected.
            adapter.selectItem(selectDefaultItem());
            adapter.setSelectListener(this);
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            instalmentList.setLayoutManager(layoutManager);
            instalmentList.setAdapter(adapter);
            setupTncText(view);
        }
    }

    private void setupTncText(View rootView) {
        if (rootView == null) {
            return;
        }

        rootView.findViewById(R.id.sip_instalment_tnc).setOnClickListener(this);

        TextView tncTextView = (TextView) rootView.findViewById(R.id.tnc_text_view);
        SpannableString content = new SpannableString(getString(R.string.investor_terms_condition_str));
        // Underlines the whole terms text, from its first character to its last.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tncTextView.setText(content);
    }

    /**
     * The SELECTED_ITEM argument wins. Otherwise the first item whose scheme category is "3" is
     * marked selected and stored in selectedItem; with no such item, null is returned and nothing
     * is preselected.
     */
    private SchemeDetail selectDefaultItem() {
        SchemeDetail retItem = null;

        if (selectedItem != null) {
            retItem = selectedItem;
        } else if (null != dropDownItems && !dropDownItems.isEmpty()) {

            for (SchemeDetail item : dropDownItems) {

                if (item.getSchemeCategory() != null &&
                        "3".equalsIgnoreCase(item.getSchemeCategory())) {
                    item.setSelected(true);
                    selectedItem = item;
                    retItem = item;
                    break;
                }
            }

        }

        return retItem;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The fragment's own cancelable flag is set as well, because DialogFragment reapplies that
        // flag to its dialog and would override a dialog-level setting made alone.
        dialog.setCancelable(false);
        setCancelable(false);

        return dialog;
    }
}
