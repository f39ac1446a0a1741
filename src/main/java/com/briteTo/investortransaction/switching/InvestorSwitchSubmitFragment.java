package com.briteTo.investortransaction.switching;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model.Holding;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The investor's switch form: the scheme to switch from (type, then scheme), the scheme to switch
 * to (type, then scheme), the amount, units or all units, the broker and the terms. Lists open
 * through the host activity, which hands the choice back through handleSchemeListResult.
 */
public class InvestorSwitchSubmitFragment extends BaseFragment implements View.OnClickListener,
        SchemeListDialogFragment.OnSchemeSelectedListener {

    private TransactionOrder order;
    private FragmentCallback brokerNavigator;
    private PurchaseCallback listNavigator;
    private BundleReceiver termsNavigator;

    private TransactionRecord fromSchemeType;
    private TransactionRecord fromScheme;
    private TransactionSummary2 fromHolding;
    private TransactionRecord toSchemeType;
    private TransactionRecord toScheme;
    private boolean termsAccepted;

    private View fromTypeButton;
    private View fromSchemeButton;
    private View toTypeButton;
    private View toSchemeButton;
    private TextView fromTypeText;
    private TextView fromSchemeText;
    private TextView toTypeText;
    private TextView toSchemeText;
    private TextView brokerText;
    private EditText amountInput;
    private RadioButton amountRadio;
    private RadioButton unitsRadio;
    private RadioButton allUnitsRadio;
    private RadioButton dividendRadio;
    private CheckBox termsCheckBox;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        brokerNavigator = asInvestorListener(activity);
        listNavigator = asPurchaseListener(activity);
        termsNavigator = asInvestorCommonListener(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.investortransaction_switch_submit_fragment, container, false);
        fromTypeButton = view.findViewById(R.id.switch_from_type_button);
        fromSchemeButton = view.findViewById(R.id.switch_from_scheme_button);
        toTypeButton = view.findViewById(R.id.switch_to_type_button);
        toSchemeButton = view.findViewById(R.id.switch_to_scheme_button);
        fromTypeText = (TextView) view.findViewById(R.id.switch_from_type_text);
        fromSchemeText = (TextView) view.findViewById(R.id.switch_from_scheme_text);
        toTypeText = (TextView) view.findViewById(R.id.switch_to_type_text);
        toSchemeText = (TextView) view.findViewById(R.id.switch_to_scheme_text);
        brokerText = (TextView) view.findViewById(R.id.switch_broker_text);
        amountInput = (EditText) view.findViewById(R.id.switch_amount_input);
        amountRadio = (RadioButton) view.findViewById(R.id.switch_amount_radio);
        unitsRadio = (RadioButton) view.findViewById(R.id.switch_units_radio);
        allUnitsRadio = (RadioButton) view.findViewById(R.id.switch_all_units_radio);
        dividendRadio = (RadioButton) view.findViewById(R.id.switch_dividend_radio);
        termsCheckBox = (CheckBox) view.findViewById(R.id.switch_terms_checkbox);
        fromTypeButton.setOnClickListener(this);
        fromSchemeButton.setOnClickListener(this);
        toTypeButton.setOnClickListener(this);
        toSchemeButton.setOnClickListener(this);
        view.findViewById(R.id.switch_broker_button).setOnClickListener(this);
        view.findViewById(R.id.switch_terms_button).setOnClickListener(this);
        view.findViewById(R.id.switch_submit_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        order = TransactionCache.getInstance().findActiveOrder();
        refreshBrokerDetails();
        if (order != null && order.getFundGroups() != null && order.getFundGroups().isEmpty()) {
            loadSchemes();
        }
    }

    private void loadSchemes() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SwitchTransactionService.loadSwitchSchemes(order.getTertiaryCode(), false, false, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                handleStatusCode(code);
            }
        });
    }

    /**
     * The from-scheme types, one per fund group keyed "type name-scheme type".
     */
    public ArrayList<TransactionRecord> getSchemeTypes() {
        ArrayList<TransactionRecord> types = new ArrayList<>();
        if (order != null && order.getFundGroups() != null) {
            for (String key : order.getFundGroups().keySet()) {
                if (key.contains("-")) {
                    String[] parts = key.split("-(?=[^-]*$)", -1);
                    types.add(TransactionRecord.of(parts[0], parts[1]));
                }
            }
        }
        return types;
    }

    /**
     * The schemes held under a from-scheme type.
     */
    public List<TransactionRecord> onInvestorSelected(TransactionRecord schemeType) {
        List<TransactionRecord> schemes = new ArrayList<>();
        List<TransactionSummary2> holdings = findHoldings(schemeType);
        if (holdings != null) {
            for (TransactionSummary2 holding : holdings) {
                schemes.add(TransactionRecord.of(holding.getSchemeName(), holding.getAccount()));
            }
        }
        return schemes;
    }

    private List<TransactionSummary2> findHoldings(TransactionRecord schemeType) {
        if (order == null || schemeType == null || order.getFundGroups() == null) {
            return null;
        }
        HashMap<String, List<TransactionSummary2>> groups = order.getFundGroups();
        return groups.get(schemeType.getAccountNo() + "-" + schemeType.getTransactionRef());
    }

    public TransactionSummary2 getSelectedFromHolding() {
        return fromHolding;
    }

    /**
     * The scheme types that the selected holding can switch to: its categories for a dividend
     * option, its groups otherwise, keyed "name-code".
     */
    public List<TransactionRecord> getToSchemeTypes(boolean isDividend, TransactionSummary2 summary) {
        List<TransactionRecord> types = new ArrayList<>();
        if (summary != null) {
            LinkedHashMap<String, List<Holding>> map = isDividend ? summary.getCategories() : summary.getGroups();
            for (String key : map.keySet()) {
                int split = key.indexOf('-');
                if (split > 0) {
                    types.add(TransactionRecord.of(key.substring(0, split), key.substring(split + 1)));
                }
            }
        }
        return types;
    }

    private List<TransactionRecord> getToSchemes() {
        List<TransactionRecord> schemes = new ArrayList<>();
        if (fromHolding != null && toSchemeType != null) {
            LinkedHashMap<String, List<Holding>> map = isDividend() ? fromHolding.getCategories() : fromHolding.getGroups();
            List<Holding> holdings = map.get(toSchemeType.getAccountNo() + "-" + toSchemeType.getTransactionRef());
            if (holdings != null) {
                for (Holding holding : holdings) {
                    schemes.add(TransactionRecord.of(holding.getSchemeName(), holding.getSchemeCode()));
                }
            }
        }
        return schemes;
    }

    private boolean isDividend() {
        return dividendRadio != null && dividendRadio.isChecked();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.switch_from_type_button) {
            openList(1, getString(R.string.scheme_type_title), getSchemeTypes(), fromSchemeType);
        } else if (id == R.id.switch_from_scheme_button) {
            openList(2, getString(R.string.scheme_name_title), onInvestorSelected(fromSchemeType), fromScheme);
        } else if (id == R.id.switch_to_type_button) {
            loadToSchemeTypes();
        } else if (id == R.id.switch_to_scheme_button) {
            loadToSchemes();
        } else if (id == R.id.switch_broker_button) {
            if (brokerNavigator != null) {
                brokerNavigator.onDataReady(getArguments() != null ? getArguments() : new Bundle());
            }
        } else if (id == R.id.switch_terms_button) {
            if (termsNavigator != null) {
                termsNavigator.onReceive2(new Bundle());
            }
        } else if (id == R.id.switch_submit_button) {
            submit();
        }
    }

    private void openList(int requestCode, String title, List<TransactionRecord> items, TransactionRecord selected) {
        if (items == null || items.isEmpty()) {
            showMessageResId(R.string.no_history_found);
            return;
        }
        disableSelectionButtons();
        Bundle bundle = new Bundle();
        bundle.putString("page_title", title);
        bundle.putInt("transaction_scheme_list_key", requestCode);
        bundle.putString("transaction_common_list_selected_key", selected != null ? selected.getTransactionRef() : null);
        bundle.putParcelableArrayList("distributor_scheme_list_key", new ArrayList<>(items));
        if (listNavigator != null) {
            listNavigator.handleResult(bundle);
        }
    }

    private void loadToSchemeTypes() {
        if (fromHolding == null) {
            showMessageResId(R.string.isave_select_scheme_name);
            return;
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SwitchTransactionService.loadSwitchToSchemeTypes(fromHolding, false, false, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                DialogUtils.dismissAllDialogs();
                openList(9, getString(R.string.scheme_type_title), getToSchemeTypes(isDividend(), fromHolding), toSchemeType);
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                handleStatusCode(code);
            }
        });
    }

    private void loadToSchemes() {
        if (toSchemeType == null) {
            showMessageResId(R.string.target_scheme_error);
            return;
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SwitchTransactionService.loadSwitchToSchemeCodes(fromHolding, order.getTertiaryCode(), fromHolding.getAccount(),
                toSchemeType.getTransactionRef(), isDividend() ? "D" : "R", toSchemeType.getAccountNo(), false, false,
                new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        DialogUtils.dismissAllDialogs();
                        openList(10, getString(R.string.scheme_name_title), getToSchemes(), toScheme);
                    }

                    @Override
                    public void onError(byte code) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCode(code);
                    }
                });
    }

    /** A tablet's list dialog hands its choice here. */
    @Override
    public void onSchemeSelected(Bundle data) {
        handleSchemeListResult(data);
    }

    /**
     * Takes the choice made in a scheme list, keyed by the list's request code.
     */
    public void handleSchemeListResult(Bundle data) {
        enableSelectionButtons();
        if (data == null) {
            return;
        }
        switch (data.getInt("transaction_scheme_list_key")) {
            case 1:
                fromSchemeType = (TransactionRecord) data.getParcelable("transaction_scheme_type_key");
                fromScheme = null;
                fromHolding = null;
                clearTarget();
                break;
            case 2:
                fromScheme = (TransactionRecord) data.getParcelable("transaction_scheme_name_key");
                fromHolding = findHolding(fromScheme);
                clearTarget();
                break;
            case 9:
                toSchemeType = (TransactionRecord) data.getParcelable("transaction_to_scheme_type_key");
                toScheme = null;
                break;
            case 10:
                toScheme = (TransactionRecord) data.getParcelable("transaction_to_scheme_name_key");
                break;
            default:
                break;
        }
        showSelections();
    }

    private TransactionSummary2 findHolding(TransactionRecord scheme) {
        List<TransactionSummary2> holdings = findHoldings(fromSchemeType);
        if (holdings != null && scheme != null) {
            for (TransactionSummary2 holding : holdings) {
                if (scheme.getTransactionRef() != null && scheme.getTransactionRef().equals(holding.getAccount())) {
                    return holding;
                }
            }
        }
        return null;
    }

    private void clearTarget() {
        toSchemeType = null;
        toScheme = null;
    }

    private void showSelections() {
        fromTypeText.setText(fromSchemeType != null ? fromSchemeType.getAccountNo() : "");
        fromSchemeText.setText(fromScheme != null ? fromScheme.getAccountNo() : "");
        toTypeText.setText(toSchemeType != null ? toSchemeType.getAccountNo() : "");
        toSchemeText.setText(toScheme != null ? toScheme.getAccountNo() : "");
    }

    /**
     * Shows the broker code kept on the order after the broker details screen.
     */
    public void refreshBrokerDetails() {
        if (brokerText != null && order != null) {
            brokerText.setText(TextUtils.isEmpty(order.getBrokerCode())
                    ? getString(R.string.default_broker_details_text) : order.getBrokerCode());
        }
    }

    public void onTcResult(Bundle data) {
        termsAccepted = data != null && data.getBoolean("is_tc_accepted", false);
        termsCheckBox.setChecked(termsAccepted);
    }

    public void enableSelectionButtons() {
        enableClick(fromTypeButton);
        enableClick(fromSchemeButton);
        enableClick(toTypeButton);
        enableClick(toSchemeButton);
    }

    private void disableSelectionButtons() {
        disableClick(fromTypeButton);
        disableClick(fromSchemeButton);
        disableClick(toTypeButton);
        disableClick(toSchemeButton);
    }

    private void submit() {
        String input = amountInput.getText().toString().trim();
        if (fromScheme == null) {
            showMessageResId(R.string.isave_select_scheme_name);
        } else if (toScheme == null) {
            showMessageResId(R.string.target_scheme_error);
        } else if (!allUnitsRadio.isChecked() && TextUtils.isEmpty(input)) {
            showMessageResId(unitsRadio.isChecked() ? R.string.redeem_unit_required_msg : R.string.redeem_amt_required_msg);
        } else if (!termsCheckBox.isChecked()) {
            showMessageResId(R.string.investor_terms_condition_str);
        } else if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            String amount = amountRadio.isChecked() ? input : "";
            String units = unitsRadio.isChecked() ? input : "";
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // In the order RedeemSubmitFragment's switch sends them: folio, check digit, from and to
            // scheme, option, amount, units, broker, sub-broker, EUIN, all units, EUIN flags,
            // e-mail, mobile, exit load tick and amount, limit and source.
            SwitchTransactionService.submitSwitch(order.getTertiaryCode(), order.getPrimaryCode(),
                    fromScheme.getTransactionRef(), toScheme.getTransactionRef(), isDividend() ? "D" : "R",
                    amount, units, order.getBrokerCode() != null ? order.getBrokerCode() : "", "", "",
                    allUnitsRadio.isChecked() ? "Y" : "N", "", "N", CommonUtils.nullToEmpty(order.getSecondaryCode()),
                    CommonUtils.nullToEmpty(order.getAccountNo()), "N", "", "", "",
                    new ExtendedListener() {
                        @Override
                        public void onSuccess(Object result) {
                            DialogUtils.dismissAllDialogs();
                            new AppDialog(getActivity())
                                    .setMessage(R.string.succeful_transaction_submition)
                                    .setCancelable(false)
                                    .setOnClickListener((dialog, which) -> {
                                        dialog.dismiss();
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }).show();
                        }

                        @Override
                        public void onError(byte code) {
                            DialogUtils.dismissAllDialogs();
                            handleStatusCode(code);
                        }

                        @Override
                        public void onStatus(SchemeStatus status) {
                            new AppDialog(getContext()).setMessage(status.getStatus()).setCancelable(true).show();
                        }
                    });
        }
    }
}
