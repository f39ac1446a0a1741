/*
 * Shows a read-only view of one ContactInfo's mobile, email, residence and office phone, and hands
 * that contact to the host when the update button is tapped. newInstance stores the object in the
 * arguments under "FOLIO_NUMBER", and onViewCreated binds the views and then fills them from that
 * argument. The host receives the edit request only if it implements ContactEditListener, which
 * onAttach checks.
 */
package com.briteTo.distributortransaction.ifa.contactupdate;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.request.ContactInfo;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.ScreenUtils;

public class ContactDetailFragment extends IfaBaseFragment implements View.OnClickListener {

    private IPruMFTextView mobileText,emailText,residencePhoneText,officePhoneText;
    private Button updateButton;
    /**
     * Set in onAttach only when the host implements ContactEditListener; otherwise it stays null
     * and update taps do nothing.
     */
    private ContactEditListener listener;

    public static ContactDetailFragment newInstance(ContactInfo contactInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("FOLIO_NUMBER", contactInfo);
        ContactDetailFragment fragment = new ContactDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        populateFields();
        hideKeyboard(getActivity());
    }

    private void populateFields() {
        // With no arguments or no stored contact, the fields keep their layout text.
        if (getArguments() != null && getArguments().getParcelable("FOLIO_NUMBER") != null) {
            ContactInfo info = getArguments().getParcelable("FOLIO_NUMBER");
            // Each missing value shows as "-", so a null mobile reads "-" rather than an empty
            // line.
            mobileText.setText(info.mobile != null ? info.mobile : "-");
            emailText.setText(info.email != null ? info.email : "-");
            residencePhoneText.setText(info.residencePhone != null ? info.residencePhone : "-");
            officePhoneText.setText(info.officePhone != null ? info.officePhone : "-");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The instanceof check guards the cast, so a host without the interface just leaves
            // the listener null.
            if (context instanceof ContactEditListener) {
                listener = (ContactEditListener) context;
            }
        } catch (ClassCastException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void bindViews(View view) {
        mobileText = (IPruMFTextView) view.findViewById(R.id.mobile_number);
        emailText = (IPruMFTextView) view.findViewById(R.id.email);
        residencePhoneText = (IPruMFTextView) view.findViewById(R.id.residence_phone);
        officePhoneText = (IPruMFTextView) view.findViewById(R.id.office_phone);
        updateButton = (Button) view.findViewById(R.id.update_detail);
        // On tablets the update button takes a fixed width from the update_btn_width dimension
        // instead of its layout width.
        if (ScreenUtils.isTablet(this.getContext())) {
            ViewGroup.LayoutParams lr = updateButton.getLayoutParams();
            lr.width = (int) getResources().getDimension(R.dimen.update_btn_width);
            updateButton.setLayoutParams(lr);
        }
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_detail:
                if (listener != null) {
                    // Passes the contact from the arguments, so the update screen starts from the
                    // values shown here.
                    listener.onEditRequested((ContactInfo) getArguments().getParcelable("FOLIO_NUMBER"));
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
