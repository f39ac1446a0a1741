/*
 * Shows a dialog of radio choices for which field to search by, reports the picked view id to the
 * host activity through SearchByListener.selectTab, then closes. Arguments passed to newInstance
 * give the preselected id and whether the mobile and email rows are shown. A click on a row and a
 * change of the checked radio both go through notifyAndDismiss, and its choiceReported flag lets
 * only the first of them reach the listener. Cancelling the dialog reports -1 instead.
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
import android.widget.RadioGroup;

import com.briteTo.R;

public class SearchByDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host activity; the null checks keep callbacks from failing when it
     * was never set.
     */
    private SearchByListener searchByListenerOrNull;

    private RadioGroup searchByGroup;

    private int searchByType;

    private boolean myClientMode = false;

    /**
     * Reset in each onCreateView so a recreated view can report again. Set on the first report so
     * the click and check-change events from one tap call selectTab only once.
     */
    private boolean choiceReported = false;

    public static SearchByDialog newInstance(final Bundle bundle) {
        SearchByDialog f = new SearchByDialog();
        if(bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.search_by_dialog, container, false);
        readArguments();
        choiceReported = false;
        setupViews(view);
        return view;
    }

    private void readArguments() {
        final Bundle bundle = getArguments();
        if(bundle != null) {
            // When the key is missing, getInt gives 0, so setupViews checks id 0 rather than
            // taking the -1 default branch.
            searchByType = bundle.getInt("searchByType");
            myClientMode = bundle.getBoolean("IS_MYCLIENT", false);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement SearchByListener; the rethrown exception names both classes,
            // so a wrong host fails with a clear message.
            searchByListenerOrNull = (SearchByListener) activity;
        } catch(final ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement "
                    + SearchByListener.class.getName());
        }
    }

    private void setupViews(final View view) {
        if(myClientMode) {
            view.findViewById(R.id.mobile_no_divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.email_divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mobile_number).setVisibility(View.VISIBLE);
            view.findViewById(R.id.email).setVisibility(View.VISIBLE);

            // Only in this mode do the mobile and email rows get a click listener; otherwise they
            // are hidden and inert.
            view.findViewById(R.id.mobile_number).setOnClickListener(this);
            view.findViewById(R.id.email).setOnClickListener(this);
        }else{
            view.findViewById(R.id.mobile_number).setVisibility(View.GONE);
            view.findViewById(R.id.mobile_no_divider).setVisibility(View.GONE);
            view.findViewById(R.id.email).setVisibility(View.GONE);
            view.findViewById(R.id.email_divider).setVisibility(View.GONE);
        }
        searchByGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        view.findViewById(R.id.name).setOnClickListener(this);
        view.findViewById(R.id.folio).setOnClickListener(this);
        view.findViewById(R.id.pan).setOnClickListener(this);

        // -1 means no earlier choice, so the name row is preselected.
        if(searchByType == -1) {
            searchByGroup.check(R.id.name);
        } else {
            searchByGroup.check(searchByType);
        }
        // Attached after the initial check, so preselecting a row does not itself report and
        // dismiss.
        searchByGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int id) {
                notifyAndDismiss(id);
            }
        });
    }

    private void notifyAndDismiss(final int checkedId) {
        if(choiceReported) {
            return;
        }
        choiceReported = true;
        if(searchByListenerOrNull != null) {
            searchByListenerOrNull.selectTab(checkedId);
        }
        this.dismiss();
    }

    @Override
    public void onClick(final View view) {
        notifyAndDismiss(view.getId());
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside touch sends -1, the same value that means no choice, so the host
        // can tell a cancel from a pick.
        if(searchByListenerOrNull != null) {
            searchByListenerOrNull.selectTab(-1);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removed and background made transparent so only the inflated layout shows; a
        // window feature has to be requested before content is set, which is why this is done when
        // the dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface SearchByListener {
        void selectTab(int selectedMenuResId);
    }

}
