/*
 * Shows investors' Aadhaar-seeding states as a card list and launches the web seeding flow for any
 * row that still needs action. The investor list arrives through the fragment arguments and is
 * read in onCreateView. loadItems turns it into a header card plus one card per investor, and
 * collects the PANs whose status still needs seeding. Tapping a row's action text opens the web
 * activity with request code 111. onActivityResult then either closes the host activity, when only
 * one PAN was pending, or marks the matching row as linked and drops that PAN from the pending
 * list.
 */
package com.briteTo.newinvestor.aadharseeding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.newinvestor.model.AadhaarInvestor;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AadhaarLinkListFragment extends BaseFragment
        implements BaseCardAdapter.ItemClickListener {

    private static final String TAG = AadhaarLinkListFragment.class.getSimpleName();
    /**
     * Both request URLs are built once, when the class is loaded, from the session heading current
     * at that moment.
     */
    private static final String requestUrl = "https://" + SessionStore.getInstance().getHeading() +
            "/IpruPG/Forms/frmAadharRequest.aspx";
    private static final String requestUrlAlt = "https://" + SessionStore.getInstance().getHeading() +
            "/IpruPG/Forms/frmAadharRequest.aspx";
    /**
     * Cards in display order: a header first when the list is non-empty, then one AadhaarListItem
     * per investor, so a row's adapter position is its investor index plus one.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;
    private List<AadhaarInvestor> aadhaarList;
    private AadhaarSeedingAdapter adapter;
    /**
     * PANs whose status was REJECTED, INVALID or NOT AVAILABLE when the list was built;
     * onSeedingSuccess uses its size to decide whether to close the screen.
     */
    private List<String> pendingPans;

    /**
     * Packs the list under key_aadhar_list so onCreateView can read it back, also when the system
     * recreates the fragment from its saved arguments.
     */
    public static AadhaarLinkListFragment newInstance(ArrayList<AadhaarInvestor> aadharList) {
        AadhaarLinkListFragment fragment = new AadhaarLinkListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_aadhar_list", aadharList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        String screeName = getString(R.string.title_aadhaar_seeding_list);
        setScreenTag(screeName);

        View view = inflater.inflate(R.layout.aadhaar_link_list_fragment, container, false);
        // Starts empty so a fragment without arguments still has a list; getParcelableArrayList
        // can return null when the key is absent, and loadItems accepts that.
        aadhaarList = new ArrayList<>();
        if (getArguments() != null) {
            aadhaarList = getArguments().getParcelableArrayList("key_aadhar_list");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    /**
     * loadItems must run first because the adapter is constructed with the items list it fills;
     * the listener is attached afterwards so action taps reach onItemClick.
     */
    private void setupRecyclerView(View view) {
        loadItems();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AadhaarSeedingAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    private void loadItems() {

        // The dialog is shown and dismissed within the same synchronous call, since the list is
        // built from data already in memory.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        items = new ArrayList<>();
        pendingPans = new ArrayList<>();
        // With a null or empty list nothing is added, not even the header, so the adapter receives
        // an empty list.
        if (aadhaarList != null && aadhaarList.size() > 0) {
            addHeader();
            for (AadhaarInvestor aadhaarInvestor : aadhaarList) {
                AadhaarSeedingAdapter.AadhaarListItem listItem = new AadhaarSeedingAdapter.AadhaarListItem();
                listItem.name = aadhaarInvestor.getName();
                listItem.pan = aadhaarInvestor.getPan();
                listItem.actionText = getActionText(aadhaarInvestor.getStatus());
                listItem.statusText = getStatusText(aadhaarInvestor.getStatus());
                listItem.statusColor = getStatusColor(aadhaarInvestor.getStatus());
                // Matching ignores case; for example a status of Invalid puts its PAN into
                // pendingPans, while VALID or any unlisted status does not.
                if ("REJECTED".equalsIgnoreCase(aadhaarInvestor.getStatus())
                        || "INVALID".equalsIgnoreCase(aadhaarInvestor.getStatus())
                        || "NOT AVAILABLE".equalsIgnoreCase(aadhaarInvestor.getStatus())) {
                    pendingPans.add(aadhaarInvestor.getPan());
                }
                items.add(listItem);
            }

        }

        DialogUtils.dismissAllDialogs();

    }


    private void addHeader() {
        AadhaarSeedingAdapter.HeaderItem headerItem = new AadhaarSeedingAdapter.HeaderItem();
        headerItem.headerText = getString(R.string.aadhar_seeding_header_text);
        items.add(headerItem);
    }

    /**
     * Maps a server status to the row's label; an empty, null or unrecognised status gives an
     * empty label, and NOT APPLICABLE gets the linked label.
     */
    private String getStatusText(String status) {
        String text = "";
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("AVAILABLE") || status.equalsIgnoreCase("VALID") || status.equalsIgnoreCase("NOT APPLICABLE")) {
                text = getString(R.string.aadhaar_status_linked);
            } else if (status.equalsIgnoreCase("REJECTED")) {
                text = getString(R.string.aadhaar_seeding_rejected);
            } else if (status.equalsIgnoreCase("INVALID") || status.equalsIgnoreCase("NOT AVAILABLE")) {
                text = getString(R.string.aadhaar_seeding_pending);
            }
        }

        return text;

    }

    /**
     * Returns a color resource id for the status label. An empty or null status gives 0, and any
     * non-empty status not listed, such as NOT APPLICABLE, takes the submitted color. That status
     * therefore shows the linked label in the submitted color.
     */
    private int getStatusColor(String status) {
        int color_status = 0;

        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("VALID") || status.equalsIgnoreCase("AVAILABLE")) {
                color_status = R.color.aadhaar_seeding_linked_color;
            } else if (status.equalsIgnoreCase("INVALID") || status.equalsIgnoreCase("NOT AVAILABLE")) {
                color_status = R.color.aadhaar_seeding_not_linked_color;
            } else if (status.equalsIgnoreCase("REJECTED")) {
                color_status = R.color.aadhaar_seeding_rejected_color;
            } else {
                color_status = R.color.aadhaar_seeding_submitted_color;
            }
        }

        return color_status;
    }

    /**
     * Only NOT AVAILABLE, INVALID and REJECTED produce an action label; every other status gives
     * an empty string, which makes the adapter hide the action view.
     */
    private String getActionText(String status) {
        String text = "";
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("NOT AVAILABLE") || status.equalsIgnoreCase("INVALID")) {
                text = getString(R.string.aadhaar_seeding_action_pending);
            } else if (status.equalsIgnoreCase("REJECTED")) {
                text = getString(R.string.aadhaar_seeding_action_rejected);
            }
        }

        return text;

    }

    /**
     * Only taps on the action text of an investor row are handled; header items and other view ids
     * are ignored.
     */
    @Override
    public void onItemClick(int position, View clickedView, Object object) {
        if (object != null && object instanceof AadhaarSeedingAdapter.AadhaarListItem) {
            AadhaarSeedingAdapter.AadhaarListItem listItem = (AadhaarSeedingAdapter.AadhaarListItem) object;
            switch (clickedView.getId()) {
                case R.id.action_text:
                    handleAction(listItem);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The handler is chosen by comparing the row's label with the resource strings, so the action
     * follows the text set in loadItems or onSeedingSuccess. A row whose label matches neither,
     * such as one already marked linked, does nothing.
     */
    private void handleAction(AadhaarSeedingAdapter.AadhaarListItem listItem) {
        if (listItem.actionText.equalsIgnoreCase(getString(R.string.aadhaar_seeding_action_pending))) {
            handlePending(listItem);
        } else if (listItem.actionText.equalsIgnoreCase(getString(R.string.aadhaar_seeding_action_rejected))) {
            handleRejected(listItem);
        }
    }

    private void handleRejected(AadhaarSeedingAdapter.AadhaarListItem listItem) {
        startSeeding(listItem);
    }

    private void handlePending(AadhaarSeedingAdapter.AadhaarListItem listItem) {
        startSeeding(listItem);
    }

    /**
     * The mobile number comes from preferences under Mobile_Number and is empty when none was
     * stored. The PAN is also passed to the web activity so it can be returned in the result. The
     * URL is logged only on non-production builds.
     */
    private void startSeeding(AadhaarSeedingAdapter.AadhaarListItem listItem) {
        String investorMobileNo = PreferenceManager.getInstance().getString("Mobile_Number", "");

        String url = buildSeedingUrl(listItem.pan, investorMobileNo);
        if (!BuildFlavor.isProduction())
            AppLogger.debug(TAG, url);
        startActivityForResult(AadhaarSeedingWebViewActivity.createIntent(getActivity(), url, listItem.pan), 111);
    }

    /**
     * Signs the base request URL, then appends the encrypted request data and an empty return URL
     * parameter. For PAN ABCDE1234F and mobile 9000000000 the encrypted plaintext is
     * ABCDE1234F|9000000000|II; with no stored mobile it is ABCDE1234F||II.
     */
    private String buildSeedingUrl(String pan, String mobileNo) {
        // Only the non-production URL gets a "?" before signing
        String url = BuildFlavor.isProduction() ? requestUrlAlt : requestUrl + "?";
        return OAuthHelper.getInstance().signRequest(url) +
                "&Request_Data=" + TransactionApi.encryptPkcs1(pan + "|" + mobileNo + "|II")
                + "&RETURL=";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code passed in startSeeding; results for other codes go only to the
        // superclass.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                onSeedingSuccess(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onSeedingCancelled();
            }
        }

    }

    /**
     * A cancelled seeding leaves the list and the pending PANs unchanged.
     */
    private void onSeedingCancelled() {
    }

    private void onSeedingSuccess(Intent data) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // When exactly one PAN was pending, the host activity returns RESULT_OK and closes instead
        // of refreshing the list. This check does not look at which PAN came back.
        if (pendingPans != null && pendingPans.size() == 1) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            if (pendingPans != null && items != null) {
                // The web activity returns the PAN it was started with; an empty or missing PAN
                // skips the row update.
                String pan = data.getStringExtra("pan");
                if (!TextUtils.isEmpty(pan)) {
                    int pos = 0;
                    // pos counts only investor rows and skips the header, so the third investor
                    // has pos 2 and is refreshed at adapter position 3.
                    for (BaseCardAdapter.CardItem listItem : items) {
                        if (listItem instanceof AadhaarSeedingAdapter.AadhaarListItem) {
                            AadhaarSeedingAdapter.AadhaarListItem adhaarListItem = (AadhaarSeedingAdapter.AadhaarListItem) listItem;
                            if (adhaarListItem.pan.equalsIgnoreCase(pan)) {
                                // An empty status gives an empty action label, which hides the
                                // action view, while the VALID label and color mark the row as
                                // linked.
                                adhaarListItem.actionText = getActionText("");
                                adhaarListItem.statusText = getStatusText("VALID");
                                adhaarListItem.statusColor = getStatusColor("VALID");

                                // position shifted by one for the header row
                                adapter.notifyItemChanged(pos + 1);
                            }
                            pos++;
                        }
                    }

                    // Removing the PAN keeps the size check above accurate for the next successful
                    // seeding.
                    removeFromPending(pan);
                }

            }
        }


        DialogUtils.dismissAllDialogs();
    }

    /**
     * Drops every case-insensitive match of the PAN, so duplicates go together; removing through
     * the iterator avoids a ConcurrentModificationException during the loop.
     */
    private void removeFromPending(String pan) {
        Iterator<String> iterator = pendingPans.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(pan)) {
                iterator.remove();
            }
        }
    }


}
