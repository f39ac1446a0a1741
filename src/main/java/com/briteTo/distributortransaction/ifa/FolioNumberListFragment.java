/*
 * Lists one investor's folios from the FolioSelection passed in the arguments, and turns a tap on
 * a folio number into a purchase, switch or SIP order. A tap first asks IfaTransactionService
 * about that folio, and the flow continues only when the first returned investor has an empty
 * display message. The row is then built into a SchemeHolding, InvestmentRecord or SchemeDetail,
 * chosen by the stored transaction type. That object is copied into a TransactionOrder on the
 * DistributorSession singleton and handed to IfaFatcaChecker, whose confirmation calls the
 * matching launch method. Each built order is kept in a field because the launch method reads it
 * later, inside that callback.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.FolioNumberAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.model.FolioSelection;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.transaction.switching.SwitchLauncher;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.distributortransaction.model2.InvestorDetails;

import java.util.ArrayList;

public class FolioNumberListFragment extends IfaBaseFragment implements BaseCardAdapter.ItemClickListener{
    /**
     * Read from the arguments. Only 1, 3 and 4 start a flow in proceedByTransactionType; any other
     * value, including the default 0, makes a tap end after the server check.
     */
    private byte transactionType;
    private FolioNumberAdapter folioAdapter;
    /**
     * Source of every row. If there are no arguments it stays null, and populateFolioList then
     * throws a NullPointerException when it reads its details.
     */
    private FolioSelection folioItem;
    /**
     * Backing list shared with folioAdapter. Rows are appended to this same instance and then
     * announced with notifyDataSetChanged, so it must not be replaced after initRecyclerView.
     */
    private ArrayList<BaseCardAdapter.CardItem> folioItems;
    /**
     * Tax planning option from the arguments, 0 when absent. It picks the scheme type overrides in
     * the three build methods and is forwarded to every launcher.
     */
    private int taxPlanning;
    /**
     * The last order built for each flow. It is set just before checkKycAndProceed, so the launch
     * method called from the confirm callback finds it filled in.
     */
    private SchemeHolding purchaseOrder;
    private SchemeDetail sipOrder;
    private InvestmentRecord switchOrder;
    /**
     * Copied into every TransactionOrder this fragment saves; it is null when the argument is
     * missing.
     */
    private String distAfValue;

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume puts the title back when the user returns to this screen. The
        // cast needs the host to be an OpprotunitiesLinkActivity, or a ClassCastException is
        // thrown.
        updateToolbarTitle();
    }

    private void updateToolbarTitle() {
        ((OpprotunitiesLinkActivity)
                getActivity()).setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());
    }
    /**
     * The keys read back in onCreate are transaction_type, folio_number_item, TAX_PLANNING and
     * DIST_AF_VALUE.
     */
    public static FolioNumberListFragment newInstance(Bundle params) {
        FolioNumberListFragment fragment = new FolioNumberListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            transactionType = bundle.getByte("transaction_type");
            folioItem = bundle.getParcelable("folio_number_item");
            taxPlanning = bundle.getInt("TAX_PLANNING");
            distAfValue = bundle.getString("DIST_AF_VALUE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folio_number_lising, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order matters: populateFolioList appends to folioItems and notifies folioAdapter,
        // and both are created in initRecyclerView.
        initRecyclerView(view);
        populateFolioList();
    }


   /**
    * Adds one row per entry of the holdings list, passing a running counter as the index into all
    * the parallel lists. When offline it adds no rows and only shows the network error dialog, so
    * the list stays empty and nothing here retries.
    */
   private void populateFolioList() {
       boolean isConnected = NetworkUtils.isNetworkConnected(getActivity());
        if (isConnected) {
            int count =0;
            for (String number : folioItem.details.getHoldings()) {
                addFolioItem(folioItem, count++);
            }
            folioAdapter.notifyDataSetChanged();
        } else {
            DialogUtils.showNetworkError((Context) getActivity());
        }
    }

    /**
     * The folio number, value and code come from investor-level fields, so they are the same on
     * every row. The other fields read index position of separate lists in item.details, and each
     * of those lists needs an entry there or an IndexOutOfBoundsException is thrown.
     */
    private void addFolioItem(FolioSelection item, int position) {
       FolioNumberAdapter.FolioNumberItem folioItem = new FolioNumberAdapter.FolioNumberItem();
        folioItem.folioNo = item.investorId;
        folioItem.value = item.investorName;
        folioItem.code = item.secondaryId;
        folioItem.numberText = item.details.getHoldings().get(position);
        folioItem.holderName = item.details.getEmails().get(position);
        // The match ignores case, so "Y" and "y" give true and "N" or "" give false; a null entry
        // throws.
        folioItem.selected = item.details.getFolios().get(position).equalsIgnoreCase("Y") ? true: false;
        folioItem.status = item.details.getPendingItems().get(position);
        folioItem.type = item.details.getSchemes().get(position);
        folioItem.city = item.details.getPortfolios().get(position);
        folioItem.mobile = item.details.getAddresses().get(position);
        folioItem.email = item.details.getPhones().get(position);
        folioItems.add(folioItem);
    }

    private void initRecyclerView(View view) {
        folioItems = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFolioNumber);
        folioAdapter = new FolioNumberAdapter(folioItems);
        recyclerView.setAdapter(folioAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself receives the clicks through onItemClick.
        folioAdapter.setClickListener(this);
    }

    @Override
    public void onItemClick(int position, View view, Object item) {
        // Ignores clicks whose item is not a folio row.
        if (item == null || !(item instanceof FolioNumberAdapter.FolioNumberItem)) {
            return;
        }
        FolioNumberAdapter.FolioNumberItem folioItem = (FolioNumberAdapter.FolioNumberItem) item;
        switch(view.getId()) {
            // Only a click on the folio number view starts the flow; clicks on other views in the
            // row do nothing.
            case R.id.ifa_foliono_tv:
                fetchFolioAndProceed(folioItem);
                break;
            default:
        }
    }

    /**
     * The checker is built with the same transaction code that the confirm callback switches on.
     * Each launch method reads the order field set by its build step, so this must be called only
     * after that field is assigned. Any code other than 1, 3 or 4 launches nothing.
     */
    private void checkKycAndProceed(byte transaction, String folioNumber, String mobile) {
        IfaFatcaChecker fatcaChecker = new IfaFatcaChecker(getActivity(), transaction);
        fatcaChecker.checkFatcaAndProceed(true, "FF", "", mobile, "", new IfaFatcaChecker.FatcaConfirmListener() {
            @Override
            public void onConfirmed() {
                // 1 = purchase, 3 = switch, 4 = SIP
                switch(transaction) {
                    case 1:
                        launchPurchase();
                        break;
                    case 4:
                        launchSip();
                        break;
                    case 3:
                        launchSwitch();
                        break;
                }
            }
        }, getString(R.string.ces_kyc_not_allowed));
    }

    private void proceedByTransactionType(FolioNumberAdapter.FolioNumberItem folioItem) {
        // Switches on the transactionType field from the arguments, not on a value from the row.
        switch(transactionType) {
            case 1:
                handlePurchaseSelection(folioItem);
                break;
            case 3:
                onInvestorSelected(folioItem);
                break;
            case 4:
                showRateNowDialog(folioItem);
                break;
        }
    }

    /**
     * Turns a purchase holding into the session's selected TransactionOrder, replacing any earlier
     * selection. The reference joins mobile and scheme code with a slash: mobile "98" and code
     * "EF" give "98/EF". Only a KYC flag of exactly "Y" gives active flag "1" and status "active".
     * Any other flag gives "0" and leaves the status unset.
     */
    private void saveFolioDetails(SchemeHolding folioTransaction) {
        TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setInvestorName(folioTransaction.getInvestorName());
        transactionOrder.setMobile(folioTransaction.getMobile());
        transactionOrder.setSchemeCode(folioTransaction.getSchemeCode());
        transactionOrder.setReference(folioTransaction.getMobile()+"/"+folioTransaction.getSchemeCode());
        transactionOrder.setEmail(folioTransaction.getEmail());
        transactionOrder.setCity(folioTransaction.getRecordId());
        transactionOrder.setTaxStatus(folioTransaction.getSchemeType());
        transactionOrder.setPlanCode(folioTransaction.getSchemeOption());
        transactionOrder.setActiveFlag(folioTransaction.getKycFlag().equals("Y") ? "1" : "0");
        transactionOrder.setIfaTransaction(true);
        transactionOrder.setDistAfValue(distAfValue);
        if(folioTransaction.getKycFlag().equals("Y")) {
            transactionOrder.setStatus("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(transactionOrder);
    }

    /**
     * Same mapping as saveFolioDetails, taken from the switch order instead.
     */
    private void saveSwitchTransaction(InvestmentRecord transaction) {
        TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setInvestorName(transaction.getInvestorName());
        transactionOrder.setMobile(transaction.getMobile());
        transactionOrder.setSchemeCode(transaction.getSchemeCode());
        transactionOrder.setReference(transaction.getMobile() + "/" + transaction.getSchemeCode());
        transactionOrder.setEmail(transaction.getEmail());
        transactionOrder.setCity(transaction.getRecordId());
        transactionOrder.setTaxStatus(transaction.getSchemeType());
        transactionOrder.setPlanCode(transaction.getSchemeOption());
        transactionOrder.setActiveFlag(transaction.getKycFlag().equals("Y") ? "1" : "0");
        transactionOrder.setIfaTransaction(true);
        transactionOrder.setDistAfValue(distAfValue);
        if(transaction.getKycFlag().equals("Y")) {
            transactionOrder.setStatus("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(transactionOrder);
    }

    /**
     * SIP version of the mapping. Unlike the other two, it sets no tax status.
     */
    private void saveSipTransaction(SchemeDetail sipTransaction) {
        TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setMobile(sipTransaction.getMobile());
        transactionOrder.setInvestorName(sipTransaction.getInvestorName());
        transactionOrder.setMobile(sipTransaction.getMobile());
        transactionOrder.setSchemeCode(sipTransaction.getSchemeCode());
        transactionOrder.setReference(sipTransaction.getMobile() + "/" + sipTransaction.getSchemeCode());
        transactionOrder.setEmail(sipTransaction.getEmail());
        transactionOrder.setCity(sipTransaction.getRecordId());
        transactionOrder.setPlanCode(sipTransaction.getSchemeOption());
        transactionOrder.setActiveFlag(sipTransaction.getKycFlag().equals("Y") ? "1" : "0");
        transactionOrder.setIfaTransaction(true);
        transactionOrder.setDistAfValue(distAfValue);
        if (sipTransaction.getKycFlag().equals("Y")) {
            transactionOrder.setStatus("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(transactionOrder);
    }

    /**
     * Copies the row into a SchemeHolding and then overrides the scheme type by tax planning.
     * Option 5 gives "EF" with scheme option "01"; 12, 13, 15 and 17 give "EF"; 14 gives "DF"; 19
     * gives "BF". Any other value, including 0, keeps the row's own type. For example, taxPlanning
     * 17 yields "EF" here.
     */
    private SchemeHolding buildFolioDetails(FolioNumberAdapter.FolioNumberItem folioItem) {
        SchemeHolding fg = new SchemeHolding();
        fg.setEmail(folioItem.email);
        fg.setSchemeType(folioItem.type);
        fg.setOtmStatus(folioItem.status);
        fg.setKycFlag(folioItem.selected ? "Y" : "N");
        fg.setInvestorName(folioItem.holderName);
        fg.setPanNo(folioItem.folioNo);
        fg.setRecordId(folioItem.city);
        fg.setMobile(folioItem.mobile);
        fg.setInvestmentAmount(folioItem.value);
        fg.setCheckDigit(folioItem.code);
        fg.setFolioNo(folioItem.numberText);
        // Fund category follows the tax planning option
        if (taxPlanning == 5) {
            fg.setSchemeType("EF");
            fg.setSchemeOption("01");
        } else if (taxPlanning ==12 || taxPlanning ==13 || taxPlanning ==17 || taxPlanning ==15) {
            fg.setSchemeType("EF");
        } else if (taxPlanning == 14) {
            fg.setSchemeType("DF");
        } else if (taxPlanning == 19) {
            fg.setSchemeType("BF");
        }
        return fg;
    }
    /**
     * Same copy as buildFolioDetails with a different override table. Here 17 gives "MF" instead
     * of "EF", and 19 has no case, so it keeps the row's type.
     */
    private InvestmentRecord buildSwitchOrder(FolioNumberAdapter.FolioNumberItem folioItem) {
        InvestmentRecord fs = new InvestmentRecord();
        fs.setEmail(folioItem.email);
        fs.setSchemeType(folioItem.type);
        fs.setOtmStatus(folioItem.status);
        fs.setKycFlag(folioItem.selected ? "Y" : "N");
        fs.setInvestorName(folioItem.holderName);
        fs.setPanNo(folioItem.folioNo);
        fs.setRecordId(folioItem.city);
        fs.setMobile(folioItem.mobile);
        fs.setInvestmentAmount(folioItem.value);
        fs.setCheckDigit(folioItem.code);
        fs.setFolioNo(folioItem.numberText);
        if (taxPlanning == 5) {
            fs.setSchemeType("EF");
            fs.setSchemeOption("01");
        } else if (taxPlanning ==12 || taxPlanning ==13 || taxPlanning ==15) {
            fs.setSchemeType("EF");
        } else if (taxPlanning == 17) {
            fs.setSchemeType("MF");
        } else if (taxPlanning == 14) {
            fs.setSchemeType("DF");
        }
        return fs;
    }

    /**
     * The SIP amount starts at "0". Option 5 also fixes the scheme name. As in the switch table 17
     * gives "MF", and as in the purchase table 19 gives "BF".
     */
    private SchemeDetail buildSipOrder(FolioNumberAdapter.FolioNumberItem folioItem) {
        SchemeDetail sip = new SchemeDetail();
        sip.setFolioNo(folioItem.numberText);
        sip.setCheckDigit(folioItem.code);
        sip.setKycFlag(folioItem.selected ? "Y" : "N");
        sip.setPanNo(folioItem.folioNo);
        sip.setInvestmentAmount(folioItem.value);
        sip.setOtmStatus(folioItem.status);
        sip.setSchemeType(folioItem.type);
        sip.setRecordId(folioItem.city);
        sip.setSipAmount("0");
        sip.setEmail(folioItem.email);
        sip.setMobile(folioItem.mobile);
        sip.setInvestorName(folioItem.holderName);
        if (taxPlanning == 5) {
            sip.setSchemeType("EF");
            sip.setSchemeName("Northwind Long Term Equity Fund(Tax Saving)- Growth");
            sip.setSchemeOption("01");
        } else if (taxPlanning ==12 || taxPlanning ==13 || taxPlanning ==15) {
            sip.setSchemeType("EF");
        } else if (taxPlanning == 17) {
            sip.setSchemeType("MF");
        } else if (taxPlanning == 14) {
            sip.setSchemeType("DF");
        } else if (taxPlanning == 19) {
            sip.setSchemeType("BF");
        }
        return sip;
    }

    /**
     * Needs purchaseOrder set by handlePurchaseSelection. The bundle keys below are what the
     * purchase flow receives.
     */
    public void launchPurchase() {
        Bundle data = new Bundle();
       data.putParcelable("transactionData", purchaseOrder);
       data.putBoolean("IS_DISTRIBUTOR", true);
       data.putBoolean("IS_IFA", true);
       data.putInt("TAX_PLANNING", taxPlanning);
       PurchaseLauncher mLauncher = new PurchaseLauncher(getActivity(), 103);
       mLauncher.startIfaPurchase(data);
    }

    public void launchSip() {
        SipLauncher launcher = new SipLauncher(getActivity(), 102);
        // The SIP launcher takes the tax planning value and the order directly instead of through
        // a bundle.
        launcher.startDistributorTransaction(taxPlanning, sipOrder);
    }

    public void launchSwitch() {
        // Uses the same bundle keys as launchPurchase, but passes them through submitTaxPlanning.
        Bundle data = new Bundle();
        data.putParcelable("transactionData", switchOrder);
        data.putBoolean("IS_DISTRIBUTOR", true);
        data.putBoolean("IS_IFA", true);
        data.putInt("TAX_PLANNING", taxPlanning);
        SwitchLauncher mLauncher = new SwitchLauncher(getActivity(), 4);
        mLauncher.submitTaxPlanning(data);
    }

    public void onInvestorSelected(FolioNumberAdapter.FolioNumberItem folioItem) {
        // Build, store in the session and then check, in that order. The session and the field
        // must be filled before the checker can confirm and launch.
        switchOrder = buildSwitchOrder(folioItem);
        saveSwitchTransaction(switchOrder);
        checkKycAndProceed((byte) 3, switchOrder.getFolioNo(), switchOrder.getMobile());
    }

    public void showRateNowDialog(FolioNumberAdapter.FolioNumberItem folioItem) {
        sipOrder = buildSipOrder(folioItem);
        saveSipTransaction(sipOrder);
        checkKycAndProceed((byte) 4, sipOrder.getFolioNo(), sipOrder.getMobile());
    }

    public void handlePurchaseSelection(FolioNumberAdapter.FolioNumberItem folioItem) {
        purchaseOrder = buildFolioDetails(folioItem);
        saveFolioDetails(purchaseOrder);
        checkKycAndProceed((byte) 1, purchaseOrder.getFolioNo(), purchaseOrder.getMobile());
    }

    private void fetchFolioAndProceed(FolioNumberAdapter.FolioNumberItem folioItem) {
        // Both the success and the error path call dismissAllDialogs, so this progress dialog is
        // closed whichever way the request ends.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService service = new IfaTransactionService(false);
        service.fetchDistributorList(folioItem.numberText, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast unchecked to a list, so a result of another type throws a
                // ClassCastException here.
                ArrayList<InvestorDetails> investorList = (ArrayList) result;
                handleResponse(investorList);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // Passing false keeps the activity open after the error dialog is dismissed.
                handleErrorCode(errorCode, getActivity(), false);
            }

            public void handleResponse(ArrayList<InvestorDetails> investorList) {
                DialogUtils.dismissAllDialogs();
                // A null list, an empty list or a null first entry all show the server error
                // message, and nothing is launched.
                if (investorList == null || investorList.size() <= 0 || investorList.get(0) == null) {
                    showMessageResId(R.string.server_internal_error);
                    return;
                }
                // Only the first investor is checked. The flow continues only when its display
                // message is empty. Otherwise that text is shown as the message and nothing is
                // launched.
                if (TextUtils.isEmpty(investorList.get(0).getDispMsg())) {
                   proceedByTransactionType(folioItem);
                } else {
                    showMessage3(investorList.get(0).getDispMsg());
                }
            }
        });
    }

}
