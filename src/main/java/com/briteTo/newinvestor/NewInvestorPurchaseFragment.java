package com.briteTo.newinvestor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * First purchase of a new investor: the schemes chosen so far with their amounts, the broker, the
 * terms and, for a non-resident investor, the FIRC declaration. The schemes live in the session's
 * TransactionData, where PurchaseConfirmationActivity reads them. Adding or editing a scheme goes
 * through the host, which stacks SchemeDetailsFragment on top and hands the entry back.
 */
public class NewInvestorPurchaseFragment extends BaseFragment implements View.OnClickListener {

    /** Request code of the terms screen; the host hands its reply to onRestoreState2. */
    private static final int TERMS_REQUEST = 5;

    private ConfirmationCallback host;
    private PurchaseListener purchaseListener;

    private LinearLayout schemeList;
    private TextView totalText;
    private TextView brokerText;
    private CheckBox termsCheck;
    private CheckBox fircCheck;

    /** Position of the scheme opened for editing, or -1 while a new one is being added. */
    private int editingIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = asNewInvestorListener(context);
        purchaseListener = (PurchaseListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newinvestor_purchase_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        schemeList = view.findViewById(R.id.newinvestor_purchase_scheme_list);
        totalText = view.findViewById(R.id.newinvestor_purchase_total);
        brokerText = view.findViewById(R.id.newinvestor_purchase_broker_text);
        termsCheck = view.findViewById(R.id.newinvestor_purchase_terms);
        fircCheck = view.findViewById(R.id.newinvestor_purchase_firc);
        view.findViewById(R.id.newinvestor_purchase_add_scheme).setOnClickListener(this);
        view.findViewById(R.id.newinvestor_purchase_broker).setOnClickListener(this);
        view.findViewById(R.id.newinvestor_purchase_proceed).setOnClickListener(this);
        termsCheck.setOnClickListener(this);
        fircCheck.setOnClickListener(this);
        fircCheck.setVisibility(NewInvestorService.isNri() ? View.VISIBLE : View.GONE);
        showSchemes();
        showBroker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newinvestor_purchase_add_scheme:
                editingIndex = -1;
                purchaseListener.onPurchaseChanged(null, isDirect(), false);
                break;
            case R.id.newinvestor_purchase_broker:
                host.onResult(5, new Bundle());
                break;
            case R.id.newinvestor_purchase_terms:
                // The box is ticked only by the reply of the terms screen.
                termsCheck.setChecked(false);
                openTerms();
                break;
            case R.id.newinvestor_purchase_firc:
                fircCheck.setChecked(false);
                ((NewInvestorPurchaseActivity) getActivity()).openFircTermsAndConditions();
                break;
            case R.id.newinvestor_purchase_proceed:
                proceed();
                break;
            default:
                // A scheme row: open it for editing.
                if (v.getTag() instanceof Integer) {
                    editingIndex = (Integer) v.getTag();
                    purchaseListener.onPurchaseChanged(getPurchases().get(editingIndex), isDirect(), false);
                }
                break;
        }
    }

    public void addSelectedScheme(PurchaseEntry2 purchaseEntry) {
        getPurchases().add(purchaseEntry);
        showSchemes();
    }

    /** The scheme opened for editing was changed; its new values replace the old entry. */
    public void updateSelectedScheme(PurchaseEntry2 purchaseEntry) {
        if (editingIndex >= 0 && editingIndex < getPurchases().size()) {
            getPurchases().set(editingIndex, purchaseEntry);
        }
        editingIndex = -1;
        showSchemes();
    }

    /** The scheme opened for editing was deleted. */
    public void removeSelectedScheme(PurchaseEntry2 purchaseEntry) {
        if (editingIndex >= 0 && editingIndex < getPurchases().size()) {
            getPurchases().remove(editingIndex);
        }
        editingIndex = -1;
        showSchemes();
    }

    /** A choice made on the simple list screen may have changed the session's schemes. */
    public void onSelectionResult(Bundle result) {
        showSchemes();
    }

    public void onBrokerSelected() {
        showBroker();
    }

    /** Reply of the terms screen: the box is ticked when the terms were accepted there. */
    public void onRestoreState2(Bundle result) {
        termsCheck.setChecked(result != null && result.getBoolean("is_tc_accepted", false));
    }

    /** Reply of the FIRC terms screen. */
    public void restoreFircCheckbox(Bundle result) {
        fircCheck.setChecked(result != null && result.getBoolean("is_tc_accepted", false));
    }

    /** A touch outside the focused input field ends editing and hides the keyboard. */
    public void handleTouchOutside(MotionEvent event) {
        View focused = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focused instanceof EditText) {
            Rect bounds = new Rect();
            focused.getGlobalVisibleRect(bounds);
            if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                focused.clearFocus();
                hideKeyboard(getActivity());
            }
        }
    }

    private void openTerms() {
        Bundle args = new Bundle();
        args.putString("user_type", "New_Investor");
        args.putSerializable("COMPLIANCE", NewInvestorService.isDistributorUser()
                ? TncType.NEW_INVESTOR_DISTRIBUTOR_TERMS_CONDITION_ID : TncType.NEW_INVESTOR_PURCHASE_TERMS_CONDITION_ID);
        Intent intent = new Intent(getActivity(), TransactionTermsAndConditionActivity.class);
        intent.putExtras(args);
        getActivity().startActivityForResult(intent, TERMS_REQUEST);
    }

    private void proceed() {
        if (getPurchases().isEmpty()) {
            showMessageResId(R.string.newinvestor_purchase_add_scheme_msg);
        } else if (!termsCheck.isChecked()) {
            showMessageResId(R.string.newinvestor_purchase_accept_terms_msg);
        } else if (fircCheck.getVisibility() == View.VISIBLE && !fircCheck.isChecked()) {
            showMessageResId(R.string.newinvestor_purchase_accept_firc_msg);
        } else {
            Bundle args = new Bundle();
            args.putString("FIRC_VALUE", fircCheck.isChecked() ? "Y" : "N");
            host.onResult(8, args);
        }
    }

    /** A purchase goes direct unless a broker was entered on the broker screen. */
    private boolean isDirect() {
        TransactionData data = getTransactionData();
        return data == null || TextUtils.isEmpty(data.getStartDate());
    }

    private void showSchemes() {
        if (schemeList == null) {
            return;
        }
        schemeList.removeAllViews();
        List<PurchaseEntry2> purchases = getPurchases();
        long total = 0;
        for (int i = 0; i < purchases.size(); i++) {
            PurchaseEntry2 purchase = purchases.get(i);
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.newinvestor_purchase_scheme_row, schemeList, false);
            row.setText(getString(R.string.new_investor_sip_transaction_item,
                    String.valueOf(purchase.getAmount()), purchase.getSchemeCode()));
            row.setTag(i);
            row.setOnClickListener(this);
            schemeList.addView(row);
            total += purchase.getAmount();
        }
        totalText.setText(String.valueOf(total));
    }

    private void showBroker() {
        TransactionData data = getTransactionData();
        if (brokerText != null) {
            brokerText.setText(data == null || TextUtils.isEmpty(data.getStartDate())
                    ? getString(R.string.new_investor_broker_direct) : data.getStartDate());
        }
    }

    private TransactionData getTransactionData() {
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        return contact != null ? contact.getNomineeDetails() : null;
    }

    /** The session's scheme list, created on first use. */
    private List<PurchaseEntry2> getPurchases() {
        TransactionData data = getTransactionData();
        if (data == null) {
            return new ArrayList<>();
        }
        if (data.getPurchases() == null) {
            data.setPurchases(new ArrayList<PurchaseEntry2>());
        }
        return data.getPurchases();
    }
}
