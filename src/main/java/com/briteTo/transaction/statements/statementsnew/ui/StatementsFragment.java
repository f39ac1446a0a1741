/*
 * Hosts the statements screen: it inflates a data-bound layout around one StatementState, swaps
 * one of three child fragments into a shared container, and relays account, date, folio and scheme
 * choices to them. The lifecycle order matters: onAttach takes the host callbacks, onCreateView
 * builds the binding and state, and onActivityCreated reads arguments, wires the views and then
 * loads distributor data. Each child registers itself through onAttachFragment, which stores it in
 * the listener field for its class, and every forwarding method reads that field. Each child is
 * built with the StatementState passed to its newInstance.
 */
package com.briteTo.transaction.statements.statementsnew.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.StatementsBaseBinding;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.SavedStateListener;
import com.briteTo.newinvestor.SimpleListDialogFragment;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.statements.statementsnew.a.BundleListener;
import com.briteTo.transaction.statements.statementsnew.a.DatePickerListener;
import com.briteTo.transaction.statements.statementsnew.contract.FolioFilterListener;
import com.briteTo.transaction.statements.statementsnew.a.StatementFragmentView;
import com.briteTo.transaction.statements.statementsnew.a.StatementPresenter;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DeviceUtils;

/**
 * Statements page for investor and distributor to view their statements
 * of their clients or own profile.
 */
public class StatementsFragment extends BaseFragment implements FolioSelectionListener, SavedStateListener, SchemeListDialogFragment.OnSchemeSelectedListener, StatementFragmentView {

    /**
     * Single state object bound to the layout; it is created in onCreateView, so it must not be
     * read before that runs.
     */
    StatementState viewModel;
    /**
     * True when the user_type argument is non-empty; it drives distributor loading in
     * initDistributorInfo and is passed to the account child.
     */
    private boolean isUserTypeSet;
    final int defaultIndex = 0;
    private String clientName;
    private String folioNumber;
    private FolioSelectionListener dialogCallback;
    View rootView;
    public String userType;
    private TransactionOrder distributorTransaction;
    private String distributorPanNo;
    private String folioNo;
    StatementPresenter statementListener;
    DatePickerListener capitalListener;
    FolioFilterListener folioListener;
    StatementsBaseBinding binding;
    BundleListener host;
    final String userTypeDialogTag = "user_type_dialog_tag";
    /**
     * Folio index last picked while displayPanNo is false; -1 until a pick is made, and sent to
     * the folio chooser under selected_folio_number.
     */
    private int selectedFolioIndex = -1;
    private boolean displayPanNo=false;
    /**
     * Counterpart of selectedFolioIndex for picks made while displayPanNo is true; the two are
     * kept apart so each mode reopens with its own index.
     */
    private int pendingFolioIndex=-1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // readArguments must run first: initViews reads clientName, and initDistributorInfo reads
        // isUserTypeSet, userType and folioNo.
        readArguments();
        initViews();
        initDistributorInfo();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding and state are created here, before onActivityCreated, which needs both.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_statements_new, container, false);
        viewModel = new StatementState();
        binding.setViewModel(viewModel);
        rootView = binding.getRoot();
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BundleListener, or this cast throws ClassCastException.
        host = (BundleListener) context;
        dialogCallback = asOperationListener(getActivity());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each child is matched by class and kept in the field used to forward events to it: the
        // account child as statementListener, the DateRangeFragment as capitalListener and the
        // CapitalRangeFragment as folioListener.
        if (fragment instanceof AccountStatementFragment) {
            statementListener = (AccountStatementFragment) fragment;
        }

        if (fragment instanceof DateRangeFragment) {
            capitalListener = (DateRangeFragment) fragment;
        }

        if (fragment instanceof CapitalRangeFragment) {
            folioListener = (CapitalRangeFragment) fragment;
        }

    }

    public void initViews() {
        // With arguments present, the passed client, folio and PAN fill the state first, so the
        // copies below see them.
        if (getArguments() != null) {
            updateSelectedAccount(clientName, folioNumber, distributorPanNo);
        }

        binding.accountButtonStatement.setOnClickListener(v -> showAccountStatements());
        binding.statementCapitalGainContainer.setOnClickListener(v -> showDateRangeStatements());
        binding.statementContainer.setOnClickListener(v -> showCapitalStatements());

        // The to-date field is editable only when no client name was passed; toDateText and
        // folioText copy fromDateText and accountName, which updateSelectedAccount has just set to
        // the PAN and client name when arguments exist.
        viewModel.enableToDate.set(TextUtils.isEmpty(clientName));
        viewModel.toDateText.set(viewModel.fromDateText.get());
        viewModel.folioText.set(viewModel.accountName.get());

        // The account child is the first one shown on every setup.
        showAccountStatements();
    }

    /**
     * Each show method replaces the child and then sets the flags so one of accountMode,
     * dateRangeMode and capitalMode is true; account mode raises showProgress, date-range mode
     * raises showError and capital mode raises showEmpty, with the other two cleared.
     */
    public void showAccountStatements() {
        loadAccountFragment();
        viewModel.showProgress.set(true);
        viewModel.accountMode.set(true);
        viewModel.dateRangeMode.set(false);
        viewModel.capitalMode.set(false);
        viewModel.showError.set(false);
        viewModel.showEmpty.set(false);
    }

    public void showDateRangeStatements() {
        loadDateRangeFragment();
        viewModel.showError.set(true);
        viewModel.dateRangeMode.set(true);
        viewModel.accountMode.set(false);
        viewModel.capitalMode.set(false);
        viewModel.showProgress.set(false);
        viewModel.showEmpty.set(false);
    }

    public void showCapitalStatements() {
        loadCapitalFragment();
        viewModel.capitalMode.set(true);
        viewModel.dateRangeMode.set(false);
        viewModel.accountMode.set(false);
        viewModel.showEmpty.set(true);
        viewModel.showProgress.set(false);
        viewModel.showError.set(false);
    }

    /**
     * Stores the mode for later folio picks; when no client name came in the arguments, it also
     * opens the folio chooser in that mode.
     */
    public void setDisplayPanNo(boolean displayPanNo) {
        this.displayPanNo = displayPanNo;
        if (TextUtils.isEmpty(clientName)) {
            showUserTypeDialog(displayPanNo);

        }
    }

    /**
     * Fills the state from the given client and folio, enables download, submit and send-to, and
     * disables the from-date field; the PAN is written to fromDateText.
     */
    public void updateSelectedAccount(String clientName, String folioNumber, String panNo) {
        viewModel.accountNo.set(folioNumber);
        viewModel.accountName.set(clientName);
        viewModel.enableDownload.set(true);
        viewModel.enableSubmit.set(true);
        viewModel.enableSentTo.set(true);
        viewModel.enableFromDate.set(false);
        viewModel.fromDateText.set(panNo);



        // The new account number goes to each attached child; a child that is not attached yet is
        // skipped.
        if (folioListener != null) {
            folioListener.onAccountChanged(viewModel.accountNo.get());
        }

        if (statementListener != null) {
            statementListener.onSchemeSelected(viewModel.accountNo.get());
        }

        if (capitalListener != null) {
            capitalListener.onDateTextSelected(viewModel.accountNo.get());
        }
    }

    private void showUserTypeDialog(boolean displayPanNo) {

        Bundle dialogArgs = new Bundle();
        dialogArgs.putBoolean("is_display_pan_no", displayPanNo);
        // The index sent matches the current mode; -1 means nothing has been chosen in that mode
        // yet.
        int index=displayPanNo?pendingFolioIndex:selectedFolioIndex;
        dialogArgs.putInt("selected_folio_number", index);


        // On phones the host shows the folio list; on tablets it is shown as a dialog
        if (!DeviceUtils.isTablet((Context) getActivity())) {
            // dialogCallback comes from asOperationListener in onAttach; when it is null, nothing
            // opens on phones.
            if (dialogCallback != null) {
                dialogCallback.onFolioDialogData(dialogArgs);
            }

        } else {

            FolioListDialog newFragment = new FolioListDialog();
            // The target fragment is set to this fragment with request code 0, so the dialog can
            // reach it.
            newFragment.setTargetFragment(this, 0);
            newFragment.setArguments(dialogArgs);

            newFragment.show(getActivity().getSupportFragmentManager(), userTypeDialogTag);


        }

    }

    /**
     * Each load builds a fresh child and replaces whatever is in child_account_container; commit
     * is asynchronous, so the new child attaches, and fills its listener field, later.
     */
    public void loadAccountFragment() {
        // Only the account child also receives isUserTypeSet.
        Fragment accountFragment = AccountStatementFragment.newInstance(viewModel, isUserTypeSet);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.child_account_container, accountFragment);
        fragmentTransaction.commit();
    }

    public void loadDateRangeFragment() {
        Fragment dateRangeFragment = DateRangeFragment.newInstance(viewModel);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.child_account_container, dateRangeFragment);
        fragmentTransaction.commit();
    }

    public void loadCapitalFragment() {
        Fragment capitalFragment = CapitalRangeFragment.newInstance(viewModel);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.child_account_container, capitalFragment);
        fragmentTransaction.commit();
    }

    /**
     * With no arguments, every value stays null and isUserTypeSet stays false; distributor_pan_no
     * defaults to null when absent.
     */
    public void readArguments() {

        if (getArguments() != null) {
            clientName = getArguments().getString("my_client_name");
            folioNumber = getArguments().getString("my_cleent_folio_number");
            distributorPanNo = getArguments().getString("distributor_pan_no", null);
            userType = getArguments().getString("user_type");
            folioNo = getArguments().getString("folio_no");
            isUserTypeSet = !TextUtils.isEmpty(userType);

        }
    }

    /**
     * Runs only for a set user type: it finds the distributor's transaction, derives the account
     * number, pushes it to the children and may close the screen.
     */
    private void initDistributorInfo() {
        viewModel.userType.set(userType);
        if (isUserTypeSet) {
            DistributorSession instance = DistributorSession.getInstance();
            distributorTransaction = instance.findActiveTransaction();

            // With no active transaction, it falls back to a lookup by folioNo; a transaction
            // found that way is looked up again and marked urgent.
            if (distributorTransaction == null) {
                distributorTransaction = DistributorSession.getInstance().findTransaction(folioNo, null);
                if (distributorTransaction != null) {
                    DistributorSession.getInstance().findTransaction(folioNo, null).setUrgent(true);
                }
            }
            // With no transaction at all, only userType has been written to the state.
            if (distributorTransaction == null) {
                return;
            }

            // The reference and the account number are the tertiary code, a slash, then the
            // primary code; for example, codes AB and 123 give AB/123.
            distributorTransaction.setReference(
                    distributorTransaction.getTertiaryCode() + "/" + distributorTransaction.getPrimaryCode());
            viewModel.accountNo.set(distributorTransaction.getTertiaryCode() + "/" + distributorTransaction.getPrimaryCode());
            viewModel.accountName.set(distributorTransaction.getFundName());

            // accountNo is set before submitStatement, so the children receive the new value.
            submitStatement();
            this.viewModel.enableDownload.set(true);
            this.viewModel.enableSubmit.set(true);
            this.viewModel.enableSentTo.set(false);
            this.viewModel.enableFromDate.set(false);

            // A non-empty nominee shows a confirm dialog whose button dismisses it and finishes
            // the host activity.
            if (!TextUtils.isEmpty(distributorTransaction.getNominee())) {
                showConfirmDialog(distributorTransaction.getNominee(), (confirmDialog, which) -> {
                    confirmDialog.dismiss();
                    finishActivity();
                });

            }
        }
    }


    /**
     * Forwards to the DateRangeFragment child, which must be attached or this throws
     * NullPointerException.
     */
    public void selectCapitalOption(int position) {
        capitalListener.onDateRangeSelected(position);
    }


    /**
     * All three folio callbacks end here; the active order is read from TransactionCache, not
     * DistributorSession.
     */
    public void onFolioSelected3(int position) {
        distributorTransaction = TransactionCache.getInstance().findActiveOrder();

        // The index is stored for the current mode, so the next showUserTypeDialog call sends it
        // back.
        if (!displayPanNo) {
            selectedFolioIndex = position;
        }else {
            pendingFolioIndex= position;
        }


        // Outside PAN mode, the picked order fills the state the same way initDistributorInfo
        // does, without setting a reference or marking urgency, and the account number goes to
        // every attached child.
        if (!displayPanNo && distributorTransaction != null) {

            viewModel.accountNo.set(distributorTransaction.getTertiaryCode() + "/" + distributorTransaction.getPrimaryCode());
            viewModel.accountName.set(distributorTransaction.getFundName());

            this.viewModel.enableDownload.set(true);
            this.viewModel.enableSubmit.set(true);
            this.viewModel.enableSentTo.set(false);
            this.viewModel.enableFromDate.set(false);

            if (!TextUtils.isEmpty(distributorTransaction.getNominee())) {
                showConfirmDialog(distributorTransaction.getNominee(), (confirmDialog, which) -> {
                    confirmDialog.dismiss();
                    finishActivity();
                });

            }

            if (folioListener != null) {
                folioListener.onAccountChanged(viewModel.accountNo.get());
            }

            if (statementListener != null) {
                statementListener.onSchemeSelected(viewModel.accountNo.get());
            }

            if (capitalListener != null) {
                capitalListener.onDateTextSelected(viewModel.accountNo.get());
            }

        }else {
            // In PAN mode the order is handed to the account child without changing the state;
            // with no order, only the index is stored.
            if(displayPanNo && distributorTransaction!=null && statementListener!=null){
                statementListener.onDistributorTransaction(distributorTransaction);
            }
        }


    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the account child's listener is cleared here.
        statementListener = null;
    }


    public void onFolioSelected2(int position) {
        onFolioSelected3(position);
    }

    /**
     * Empty: this fragment takes no action on folio dialog data.
     */
    @Override
    public void onFolioDialogData(Bundle bundle) {

    }

    @Override
    public void onDateSelected(int year, int month, int day, String id) {
        // The ids from_date_capital and to_date_capital, matched ignoring case, go to the
        // DateRangeFragment child; every other id goes to the account child, which must then be
        // attached, and id must not be null.
        if (id.equalsIgnoreCase("from_date_capital") || id.equalsIgnoreCase("to_date_capital")) {
            capitalListener.onDateSelected(year, month, day, id);
        } else {
            statementListener.onDateSelected(year, month, day, id);
        }
    }

    @Override
    public boolean isAccountSelected() {
        // False for both a null and an empty account number.
        return !TextUtils.isEmpty(viewModel.accountNo.get());
    }

    @Override
    public TransactionOrder getDistributorTransaction() {

        return distributorTransaction;
    }

    @Override
    public StatementState getState() {
        return viewModel;
    }

    @Override
    public void onStoragePermissionGranted() {
        // Permission outcomes go to the account child: granted calls onTabSelected, denied calls
        // loadInitialData.
        statementListener.onTabSelected();
    }

    @Override
    public void onStoragePermissionDenied() {
        statementListener.loadInitialData();
    }

    @Override
    public void onFolioSelected(int position) {
        onFolioSelected3(position);
    }

    @Override
    public void onSchemeSelected(String selectedFolio) {
        // Scheme and restored selections go to the CapitalRangeFragment child, which must be
        // attached.
        folioListener.onFolioChanged(selectedFolio);
    }

    @Override
    public void showListDialog(Bundle dialogData) {
        // Tablets show a list dialog targeted at this fragment, skipped if the activity is gone;
        // phones hand the bundle to the host activity.
        if (DeviceUtils.isTablet(getContext())) {
            SimpleListDialogFragment newFragment = new SimpleListDialogFragment();
            newFragment.setArguments(dialogData);
            newFragment.setTargetFragment(this, 0);
            if (getActivity() != null) {
                newFragment.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
            }

        } else {
            host.onBundle(dialogData);
        }
    }

    @Override
    public void submitStatement() {
        if (folioListener != null) {
            folioListener.onAccountChanged(viewModel.accountNo.get());
        }

        if (statementListener != null) {
            statementListener.onSchemeSelected(viewModel.accountNo.get());
        }

        if (capitalListener != null) {
            capitalListener.onDateTextSelected(viewModel.accountNo.get());
        }
    }

    @Override
    public void onSchemeSelected(Bundle bundle) {
        // The scheme name is read under transaction_scheme_name_key.
        folioListener.onFolioChanged(bundle.getString("transaction_scheme_name_key"));
    }

    @Override
    public void onRestoreState(Bundle args) {
        // The restored value is read under selected_item_value.
        folioListener.onFolioChanged(args.getString("selected_item_value"));
    }

}
