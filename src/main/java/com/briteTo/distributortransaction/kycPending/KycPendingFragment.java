/*
 * Lists investors with pending KYC or PAN items in two sections, lets the user search them, and
 * offers contact and document actions for each one. Every onResume fetches the full list from
 * SearchService into allInvestors, then either shows it whole or reapplies the current search
 * text; typing reruns the filter over that stored list. filterCategoryOne and filterCategoryTwo
 * build the two section lists with a blank title placeholder first, which KycPendingAdapter relies
 * on to place its headers. Row actions lead to e-mail, the dialer, app settings or the KYC link
 * screen, and the host activity must implement KycLinkListener.
 */
package com.briteTo.distributortransaction.kycPending;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

public class KycPendingFragment extends BaseFragment implements View.OnClickListener {

    public KycLinkListener linkListener;
    /**
     * Last result of fetchPendingKyc; it is null until the first fetch succeeds, and the filters
     * treat null as an empty list.
     */
    private ArrayList<Investor> allInvestors;
    private RecyclerView recyclerView;
    private EditText searchInput;
    private ImageView clearButton;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kyc_pending, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        recyclerView = getView().findViewById(R.id.search_all_investor_list);
        clearButton = getView().findViewById(R.id.clear_text);
        searchInput = getView().findViewById(R.id.et_search_investor);

        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(createSearchWatcher());
    }

    /**
     * Returns a title placeholder followed by every investor whose category code equals "1",
     * ignoring case. A null input yields only the placeholder, so the section shows its empty
     * view.
     */
    private List<Investor> filterCategoryOne(ArrayList<Investor> investors) {
        List<Investor> pendingKycList = new ArrayList<>();
        pendingKycList.add(new Investor());
        if(investors != null) {
            for (Investor item : investors) {
                if(item.getCategoryCode().equalsIgnoreCase("1")) {
                    pendingKycList.add(item);
                }
            }
        }
        return pendingKycList;
    }

    /**
     * Same as filterCategoryOne but for category code "2", the pending-PAN section.
     */
    private List<Investor> filterCategoryTwo(ArrayList<Investor> investors) {
        List<Investor> pendingPanList = new ArrayList<>();
        pendingPanList.add(new Investor());
        if(investors != null) {
            for (Investor item : investors) {
                if(item.getCategoryCode().equalsIgnoreCase("2")) {
                    pendingPanList.add(item);
                }
            }
        }
        return pendingPanList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means each return to this screen refetches the list.
        loadInvestors();
    }

    private void loadInvestors() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SearchService.fetchPendingKyc(new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                // The result is cast unchecked to ArrayList<Investor>; it is stored before
                // filtering so later search edits work on the same data.
                allInvestors = (ArrayList<Investor>) result;
                // When search text is present, the fresh data goes through applySearchFilter so
                // the visible list still matches the query.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    showInvestors(filterCategoryOne((ArrayList<Investor>) result), filterCategoryTwo((ArrayList<Investor>) result));
                } else {
                    applySearchFilter();
                }
            }

            @Override
            public void onError(byte statusCode) {
                DialogUtils.dismissAllDialogs();
                handleStatusCodeWithHost(statusCode);
            }
        });
    }

    private void showInvestors(List<Investor> kycInvestors, List<Investor> panInvestors) {
        // A new adapter and layout manager are set on every call, so each refresh or keystroke
        // rebuilds the whole list.
        KycPendingAdapter adapter = new KycPendingAdapter(getActivity(), kycInvestors, panInvestors);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if(TextUtils.isEmpty(text.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Runs on every edit, including clearing through the clear button; before the
                // first fetch allInvestors is null and only the two empty section titles appear.
                applySearchFilter();
            }
        };
    }

    private void applySearchFilter() {

        // The lists from the filters start with placeholders whose fields are all null, so those
        // never match; fresh placeholders are added to kycList and panList below, which keeps one
        // title per section.
        List<Investor> investorsKycList = filterCategoryOne(allInvestors);
        List<Investor> investorsPanList = filterCategoryTwo(allInvestors);

        List<Investor> kycList = new ArrayList<>();
        List<Investor> panList = new ArrayList<>();

        kycList.add(new Investor());
        panList.add(new Investor());

        // Matching is a case-insensitive substring test on name, folio or PAN. Example: the query
        // "ab" keeps an investor named "Abhi". An empty query matches every investor with at least
        // one non-null field, because contains("") is true.
        String searchString = searchInput.getText().toString().toLowerCase();

        if(kycList != null && panList != null) {

            for (Investor item : investorsKycList) {
                String name = item.getInvestorName();
                String folio = item.getFolio();
                String pan = item.getPanNo();

                if((name != null && name.toLowerCase().contains(searchString)) || (folio != null && folio.toLowerCase().contains(searchString)) || (pan != null && pan.toLowerCase().contains(searchString))) {
                    kycList.add(item);
                }
            }

            for (Investor item : investorsPanList) {
                String name = item.getInvestorName();
                String folio = item.getFolio();
                String pan = item.getPanNo();

                if((name != null && name.toLowerCase().contains(searchString)) || (folio != null && folio.toLowerCase().contains(searchString)) || (pan != null && pan.toLowerCase().contains(searchString))) {
                    panList.add(item);
                }
            }
        }

        showInvestors(kycList, panList);
    }

    public void sendEmail(int position, Investor investor) {
        String email = investor.getEmail();
        // Opens a mailto chooser with an empty subject and body; an empty address shows the
        // no-e-mail dialog instead.
        if(!TextUtils.isEmpty(email)) {
            String subject = "";
            String body = "";
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+email));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.my_clients_share_title)));
        } else {
            showMissingContactDialog(0);
        }
    }

    public void callInvestor(int position, Investor investor) {
        String phone = investor.getMobile();
        if(!TextUtils.isEmpty(phone)) {
            dialWithPermission(phone);
        } else {
            showMissingContactDialog(1);
        }
    }

    /**
     * Without CALL_PHONE the permission is requested with code 111 and the number is not dialled
     * during this call; when the permission is granted the dialer opens.
     */
    private void dialWithPermission(String phoneNumber) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
        } else {
            dialNumber(phoneNumber);
        }
    }

    /**
     * Opens this app's details page in system settings, started with request code 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    // type 0: no e-mail, type 1: no phone number
    private void showMissingContactDialog(int type) {
        // Stays empty for any type other than 0 or 1.
        String message = "";

        switch (type) {
            case 0:
                message = getString(R.string.No_Email_Available);
                break;

            case 1:
                message = getString(R.string.No_Phone_Available);
                break;
        }
        showConfirmDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
    }

    private void dialNumber(String mobileNumber) {
        hideKeyboard();
        if (!TextUtils.isEmpty(mobileNumber)) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber));
            try {
                startActivity(callIntent);
            } catch (SecurityException se) {
                se.printStackTrace();
            } catch (ActivityNotFoundException anf) {
                // No app on the device can handle the dial intent
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.call_not_supported,
                        R.string.ok,
                        (dialog, which) -> dialog.cancel());
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or when no view has focus.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void openKycPdf(int position, Investor investor) {
        // On Android 6.0 and later the host activity handles the link through KycLinkListener;
        // older versions start KycLinkActivity directly with the same extras that openKycLink
        // uses.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            linkListener.openKycLink(position, investor);

        } else {
            if (!TextUtils.isEmpty(investor.getDocumentLink())) {
                Intent intent = new Intent(getActivity(), KycLinkActivity.class);
                Bundle bundle = new Bundle();
                // These keys, "investor_KYC_url" and "ispdf", are the ones KycLinkFragment reads
                // from its arguments; ispdf set to true keeps its loading dialog up until a
                // download starts.
                bundle.putString("investor_KYC_url", investor.getDocumentLink());
                bundle.putBoolean("ispdf",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }

    public void openKycLink(int position, Investor investor) {
        // An empty document link does nothing.
        if (!TextUtils.isEmpty(investor.getDocumentLink())) {
            Intent intent = new Intent(getActivity(), KycLinkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("investor_KYC_url", investor.getDocumentLink());
            bundle.putBoolean("ispdf",true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows a permission-required dialog; only the positive button opens the app settings page.
     */
    public void requestSettingsPermission(int id,Investor investor){
        String message = getActivity().getString(R.string.permission_required);
        DialogUtils.showTransactionSuccessSafe(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean isPositiveButton) {
                if(isPositiveButton) {
                    openAppSettings();
                }
            }
        }, message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         // The host activity must implement KycLinkListener, otherwise this cast throws
         // ClassCastException.
         linkListener = (KycLinkListener) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Setting empty text fires the search watcher, which hides this button and
                // refilters with an empty query.
                searchInput.setText("");
                break;

        }
    }

    /**
     * Implemented by the host activity; openKycPdf calls it on Android 6.0 and later.
     */
    public interface KycLinkListener {
         void openKycLink(int position, Investor investor);

    }
}
