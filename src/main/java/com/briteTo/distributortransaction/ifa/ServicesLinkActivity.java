/*
 * Hosts the contact-update and OTM-registration flows in one fragment container, chosen by the
 * distributor_services_type extra. Type 1 loads SearchAllInvestorFragment, 2 loads
 * InvestorSearchFragment, and any other value leaves the container empty. Fragments report back
 * through TransactionListView callbacks: choosing a client or contact builds a ContactInfo and
 * starts ContactDetailActivity, while choosing a search-all result builds a PanData and replaces
 * the container with OtmRegistrationFragment. Date picks and bank-selection results are forwarded
 * to OtmRegistrationFragment when it is current. Back handling and the page title depend on which
 * fragment is in the container and on the fromContactList flag.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.ClientAdapter;
import com.briteTo.distributortransaction.ifa.adapter.ContactAdapter;
import com.briteTo.distributortransaction.ifa.adapter.FolioOrContactAdapter;
import com.briteTo.distributortransaction.ifa.adapter.SearchAllClientsAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;
import com.briteTo.distributortransaction.ifa.contactupdate.ContactDetailActivity;
import com.briteTo.distributortransaction.ifa.contactupdate.ContactDetailFragment;
import com.briteTo.distributortransaction.ifa.contactupdate.ContactUpdateFragment;
import com.briteTo.distributortransaction.ifa.contactupdate.SearchAllInvestorFragment;
import com.briteTo.distributortransaction.ifa.dialogs.FolioHeaderDialog;
import com.briteTo.distributortransaction.ifa.dialog.ContactListDialog;
import com.briteTo.distributortransaction.ifa.dialog.HeaderDialog;
import com.briteTo.distributortransaction.ifa.dialog.SearchByDialog;
import com.briteTo.distributortransaction.ifa.model.PanData;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;
import com.briteTo.distributortransaction.ifa.request.ContactInfo;
import com.briteTo.distributortransaction.ifa.otmregistration.InvestorSearchFragment;
import com.briteTo.distributortransaction.ifa.otmregistration.OtmRegistrationFragment;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

import java.util.ArrayList;

public class ServicesLinkActivity extends DistributorBaseActivity implements FragmentManager.OnBackStackChangedListener, SearchByDialog.SearchByListener,
        TransactionListView, DatePickerFragment.DateSelectedListener {

    /**
     * Starts false. The ContactItem selection sets it true and the ClientItem selection sets it
     * false. Both back handlers read it to decide whether to pop the fragment back stack first.
     */
    private boolean fromContactList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        loadFragmentForType();
        showBackButton();
        // Set on every device, unlike IFAListActivity, which does this only on tablets.
        setPanelWidth(R.id.fragment_container);
    }

    private void loadFragmentForType() {

        int type = getIntent().getIntExtra("distributor_services_type", 0);
        switch (type) {

            case 1:
                setPageTitle(getString(R.string.my_clients).toUpperCase());
                showFragment(SearchAllInvestorFragment.newInstance());
                break;

            case 2:
                setPageTitle(getString(R.string.my_clients).toUpperCase());
                showFragment(InvestorSearchFragment.newInstance());
                break;

            default:
                break;

        }

        // Registered for every type, including the default, so title updates in onBackStackChanged
        // also cover fragments added later.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "tag").commit();
    }

    @Override
    public void selectTab(int tab) {

    }

    @Override
    public void showFundEntries(ArrayList<FolioOrContactAdapter.FolioOrContactItem> fundList, String fundName) {
        // The fund name reaches the dialog as the "header" argument set in showHeaderDialog.
        showHeaderDialog(fundList, fundName);
    }

    @Override
    public void showFundHistory(ArrayList<TaxPlanningAdapter.TaxPlanningItem> fundDataList, String heading) {
        FolioHeaderDialog.newInstance(fundDataList).show(getSupportFragmentManager(), "FolioDialog");
    }

    @Override
    public void showHoldingList(ArrayList<ContactAdapter.ContactItem> holdingDetailsList) {
        ContactListDialog.newInstance(holdingDetailsList, getString(R.string.update_contact_list_heading))
                .show(getSupportFragmentManager(), "folioDialog");
    }

    @Override
    public void onInvestorSelected(ClientAdapter.ClientItem clientItem) {
        // Marks the client-list path, so the back handlers take the default route even if
        // ContactDetailFragment becomes current.
        fromContactList = false;
        ContactInfo data = new ContactInfo();
        data.mobile = clientItem.mobile;
        data.investorPan = clientItem.panNumber;
        data.investorName = clientItem.clientName;
        data.clientCode = clientItem.firstName;

        // Each list-backed field takes only the first entry, and only when status and that list
        // are non-null and non-empty. Otherwise the field keeps whatever was assigned above or its
        // default.
        if(clientItem.status != null && clientItem.status.getHoldings() != null &&
                clientItem.status.getHoldings().size() > 0) {
            data.folioNumber = clientItem.status.getHoldings().get(0);
        }

        if (clientItem.status != null && clientItem.status.getPhones() != null &&
                clientItem.status.getPhones().size() > 0) {
            data.email = clientItem.status.getPhones().get(0);
        }

        if(clientItem.status != null && clientItem.status.getAddresses() != null &&
                clientItem.status.getAddresses().size() > 0) {
            data.mobile = clientItem.status.getAddresses().get(0);
        }

        // The residence phone is the one the client list cached (in deliveryMode, as lastName).
        data.residencePhone = clientItem.lastName;

        Intent i = new Intent(this, ContactDetailActivity.class);
        // ContactInfo is placed in the intent as an extra under "data", which requires it to be
        // Serializable or Parcelable.
        i.putExtra("data", data);
        startActivity(i);

    }

    @Override
    public void onInvestorSelected(ContactAdapter.ContactItem contactItem) {
        // Marks the contact-list path. If ContactDetailFragment is then current, back pops the
        // fragment back stack before the default back action.
        fromContactList = true;
        ContactInfo data = new ContactInfo();
        data.mobile = contactItem.mobileNumber;
        data.residencePhone = contactItem.pincode;
        data.investorPan = contactItem.panNumber;
        data.investorName = contactItem.investorName;
        data.email = contactItem.emailAddress;
        data.folioNumber = contactItem.folioNumber;

        Intent i = new Intent(this, ContactDetailActivity.class);
        i.putExtra("data", data);
        startActivity(i);
    }

    @Override
    public void onInvestorSelected(SearchAllClientsAdapter.SearchAllClientsItem clientInfo) {
        // A null item is ignored, with no title change and no navigation.
        if(clientInfo != null) {
            PanData dataObj = new PanData();
            dataObj.setInvestorPan(clientInfo.investorPan);
            dataObj.setInvestorName(clientInfo.investorName);

            if(clientInfo.investorDetails != null) {
                // Folio numbers are set only when investorDetails is non-null. Email and mobile
                // each take the first entry and stay unset when their list is null or empty.
                dataObj.setFolioNumbers(clientInfo.investorDetails.getHoldings());
                if(clientInfo.investorDetails.getEmails() != null && !clientInfo.investorDetails.getEmails().isEmpty())
                    dataObj.setEmailAddress(clientInfo.investorDetails.getEmails().get(0));

                if(clientInfo.investorDetails.getPhones() != null && !clientInfo.investorDetails.getPhones().isEmpty())
                    dataObj.setMobileNumber(clientInfo.investorDetails.getPhones().get(0));
            }

            // The title is set here and again in onBackStackChanged, so it still matches after
            // back navigation returns to this fragment.
            setPageTitle(getString(R.string.otm_registration_lbl).toUpperCase());
            FragmentNavigator.replaceWithAnimation(this, R.id.fragment_container,
                    OtmRegistrationFragment.newInstance(dataObj), R.anim.activity_enter, R.anim.fragment_replace_exit,
                    R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit);
        }
    }

    private void showHeaderDialog(ArrayList<FolioOrContactAdapter.FolioOrContactItem> holdingList, String header) {
        HeaderDialog dialog = HeaderDialog.newInstance(holdingList);
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "folioDialog");
    }

    @Override
    public void onBackPressed() {
        // Three cases. ContactUpdateFragment handles back itself through confirmExit and nothing
        // else runs. ContactDetailFragment reached from the contact list pops one back-stack entry
        // and then runs the default back. Anything else runs the default back.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFrag instanceof ContactUpdateFragment) {
            ((ContactUpdateFragment) currentFrag).confirmExit();
        } else if (currentFrag instanceof ContactDetailFragment && fromContactList) {
            getSupportFragmentManager().popBackStack();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackStackChanged() {
        // Only these two fragment types change the title; returning to any other fragment keeps
        // the last title shown.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFrag instanceof OtmRegistrationFragment) {
            setPageTitle(getString(R.string.otm_registration_lbl).toUpperCase());
        } else if (currentFrag instanceof InvestorSearchFragment) {
            setPageTitle(getString(R.string.my_clients).toUpperCase());
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed after a handled configuration change, as in onCreate.
        setPanelWidth(R.id.fragment_container);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors onBackPressed for the header back button, except that its final case goes to
            // the base click handler rather than super.onBackPressed.
            case R.id.distributor_back_btn: {
                Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFrag instanceof ContactUpdateFragment) {
                    ((ContactUpdateFragment) currentFrag).confirmExit();
                } else if (currentFrag instanceof ContactDetailFragment && fromContactList) {
                    getSupportFragmentManager().popBackStack();
                    super.onBackPressed();
                } else
                    super.onClick(v);

                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDateSelected(int dayOfMonth, int monthOfYear, int year, String dateString) {
        // The picked date is dropped when the current fragment is not OtmRegistrationFragment.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFrag instanceof OtmRegistrationFragment) {
            ((OtmRegistrationFragment) currentFrag).onDatePicked(dayOfMonth, monthOfYear, year, dateString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Beyond the superclass call above, only successful results that carry an intent are
        // handled.
        if (resultCode == RESULT_OK && intent != null) {
            // 7: result of the bank selection list
            if (requestCode == 7) {
                Bundle resultBundle = intent.getExtras();
                if (resultBundle != null) {
                    // The bank arrives nested: a Bundle under SELECTED_BANK holds the BankInfo
                    // parcelable under SELECTED_BANK_DATA.
                    Bundle bankResult = resultBundle.getBundle("SELECTED_BANK");
                    BankInfo birds = bankResult.getParcelable("SELECTED_BANK_DATA");

                    // As with dates, the bank is passed on only if OtmRegistrationFragment is
                    // still in the container.
                    Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (currentFrag instanceof OtmRegistrationFragment) {
                        ((OtmRegistrationFragment) currentFrag).selectBank(birds);
                    }
                }
            }
        }
    }
}
