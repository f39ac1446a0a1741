/*
 * Screen that hosts the investor make-transaction fragment, titled for SIP or lumpsum from the
 * start_sip extra, with the launching extras forwarded as the fragment's arguments. Folio choices
 * reach the fragment two ways: directly through onFolioSelected, or through
 * InvestorFolioListActivity, which is started with request code 102 and read back in
 * onActivityResult. Any successful result with data first clears the plan, branch, dealer, agent
 * and bank fields on the active cached order. On tablets the content panel is narrowed to a
 * fraction of the screen width, recomputed on each configuration change. onDestroy resets the
 * active order's selections, payment data and stored amount preferences.
 */
package com.briteTo.investortransaction.transact;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.List;

/**
 * Hosts the investor make-transaction flow (lumpsum or SIP) and clears the cached order state when it is destroyed.
 */
public class InvestorTransactActivity extends DistributorBaseActivity implements FolioSelectionListener, FatcaKycListener {

    private static final String TAG = InvestorTransactActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.investor_transact_activity);

        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key both mean a lumpsum flow.
        boolean isSip = bundle != null ? bundle.getBoolean("start_sip", false) : false;
        setPageTitle(getString(isSip ? R.string.sip_transaction_title : R.string.investor_make_transaction_header));

        showBackButton();
        // The bundle may be null here; it is passed unchanged as the fragment's arguments.
        setupContent(bundle);

    }

    private void setupContent(Bundle bundle) {
        setPanelWidth(R.id.investor_make_transaction_tab_layout);
        addMakeTransactionFragment(bundle);
    }

    //Setting the panel width
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The panel fraction depends on orientation, so the width is recomputed on every
        // configuration change.
        setPanelWidth(R.id.investor_make_transaction_tab_layout);
    }

    // Adds the make transaction fragment to its container.
    private void addMakeTransactionFragment(Bundle bundle) {
        InvestorTransactionFragment makeTransactionFragment = new InvestorTransactionFragment();
        makeTransactionFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.make_transaction_fragment_container, makeTransactionFragment);
    }

    // Opens the investor's folio list for selection.
    @Override
    public void onFolioDialogData(Bundle bundle) {
        FolioListDialog folioListDialog = new FolioListDialog();
        Intent intent = new Intent(this, InvestorFolioListActivity.class);
        intent.putExtras(bundle);

        // Request code 102 is the value onActivityResult checks before reading the chosen folio
        // index.
        startActivityForResult(intent, 102);
    }

    // Resets the buffer values and passes the selected folio to the fragment.
    @Override
    public void onFolioSelected(int position) {
        PreferenceManager manager = PreferenceManager.getInstance();
        // Both buffer preferences go back to 0 whenever a folio is picked this way.
        manager.putInt("buffer_value", 0);
        manager.putInt("non_otm_buffer_value", 0);
        // On phones the top back stack entry is popped synchronously before the lookup, so the
        // container is checked after that entry is gone.
        if (!ScreenUtils.isTablet(this)) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.make_transaction_fragment_container);
        // If another fragment occupies the container, the selection is skipped without error.
        if (f != null && f instanceof InvestorTransactionFragment) {
            InvestorTransactionFragment fragment = (InvestorTransactionFragment) f;
            fragment.selectFolio(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any progress dialog still showing is dismissed, whatever the result.
        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }
        if (resultCode == RESULT_OK && data != null) {
            // These fields are cleared for every successful result with data, before the request
            // code is examined.
            if (TransactionCache.getInstance().findActiveOrder() != null) {
                TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
                order.setPlanName(null);
                order.setPlanCode(null);
                order.setBranchName(null);
                order.setDealerCode(null);
                order.setAgentCode(null);
                order.setBankName(null);
            }
            if (requestCode == 102) {
                // The index is stored under an empty-string key; Bundle.getInt returns 0 when the
                // key is absent, which selects the first folio.
                int index = data.getExtras().getInt("");
                InvestorTransactionFragment f = (InvestorTransactionFragment) getSupportFragmentManager().findFragmentById(R.id.make_transaction_fragment_container);
                if (f != null) {
                    f.selectFolio(index);
                }
            } else if (requestCode == 4) {
                // Nothing to do for this request.
            } else if (requestCode == 5) {
                // Request code 5 closes this screen only when the returned is_success flag is
                // true.
                finishIfSuccess(data);
            }

        }
    }

    private void finishIfSuccess(Intent data) {
        // getBoolean defaults to false, so a result without the flag leaves the screen open.
        boolean success = data.getExtras().getBoolean("is_success");
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("is_success", success);
            // The success flag is passed on, so the caller of this activity receives the same
            // outcome.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Sets the panel width on tablets.
    @Override
    protected void setPanelWidth(int containerId) {
        if (!ScreenUtils.isTablet(this)) {
            return;
        }

        RelativeLayout fragmentContainer = (RelativeLayout) findViewById(containerId);
        fragmentContainer.setBackgroundColor(Color.WHITE);
        int width = ScreenUtils.getScreenWidth(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 1200-pixel-wide tablet gets a 960-pixel panel in portrait and a 600-pixel
            // panel in landscape; the int cast drops any fraction.
            width = (int) (width * 0.8);
        } else {
            width = (int) (width * 0.5);
        }

        // The cast requires the container's parent to be a LinearLayout; the width is written into
        // the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragmentContainer.getLayoutParams();
        params.width = width;
    }

    // Resets the active order's selections and the stored transaction values.
    private void resetActiveOrder() {
        TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();
        if (activeOrder != null) {
            // Type code and channel code are captured first: the channel code is the key for the
            // selection groups cleared below, and it may itself be cleared at the end.
            byte orderType = activeOrder.getTypeCode();
            String channelCode = activeOrder.getChannelCode();
            activeOrder.setApproved(false);
            activeOrder.setPlanCode(null);
            activeOrder.setPlanName(null);

            // Holding items selection.
            if (!TextUtils.isEmpty(channelCode)) {
                // Unselect previous selections.
                clearHoldingSelections(activeOrder, channelCode);
            }
            // Scheme items selection.
            activeOrder.setApproved(false);
            // Without a channel code there is no group key, so group selections are left as they
            // are.
            if (!TextUtils.isEmpty(channelCode)) {
                // Unselect previous selections.
                clearSchemeSelections(activeOrder, channelCode);
            }
            // Branch, agent and bank are cleared after the group selections, followed by approval
            // and the plan fields once more.
            activeOrder.setBranchCode(null);
            activeOrder.setAgentCode(null);
            activeOrder.setBankName(null);
            activeOrder.setApproved(false);

            activeOrder.setPlanCode(null);
            activeOrder.setPlanName(null);

            activeOrder.setClientRef(null);
            activeOrder.setBranchName(null);
            activeOrder.setDealerCode(null);
            if (!TextUtils.isEmpty(channelCode)) { // Unselect previous selections.
                clearFundSelections(activeOrder, channelCode);
            }
            // Payment items reset.
            activeOrder.resetPaymentInfo();
            activeOrder.setCharges(null);
            // Orders with type code 0 keep their channel code; every other type loses it.
            if (orderType != 0) {
                activeOrder.setChannelCode(null);
            }

            final PreferenceManager manager = PreferenceManager.getInstance();
            // Only when an active order exists are the stored amount and units reset to the string
            // "0" and the transaction option to 1.
            manager.putString("transaction_amount", "0");
            manager.putString("transaction_units", "0");
            manager.putByte("transaction_option", (byte) 1);
        }

        // This runs even with no active order, and clears the urgent flag on every cached order.
        List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (TransactionOrder order : orders) {
                order.setUrgent(false);
            }
        }

    }
    
    /**
     * Clears the selected flag and remark of the first selected item in the channel's fund group.
     * The lookup and loop run twice over the same group, so at most two selected items are cleared
     * per call.
     */
    private void clearSchemeSelections(TransactionOrder order, String channelCode) {
        List<TransactionSummary2> selections = order.getFundGroups().get(channelCode);
        if (selections != null && selections.size() > 0) {
            for (TransactionSummary2 summaryItem : selections) {
                if (summaryItem.isSelected()) {
                    summaryItem.setSelected(false);
                    summaryItem.setRemark(null);
                    break;
                }
            }
        }

        selections = order.getFundGroups().get(channelCode);
        if (selections != null && selections.size() > 0) {
            for (TransactionSummary2 summaryItem : selections) {
                if (summaryItem.isSelected()) {
                    summaryItem.setSelected(false);
                    summaryItem.setRemark(null);
                    break;
                }
            }
        }
    }
    
  /**
   * Clears only the first selected statement in the channel's scheme group; a missing group does
   * nothing and an empty one loops zero times.
   */
  private void clearHoldingSelections(TransactionOrder order, String channelCode) {
      List<TransactionStatement> selections = order.getSchemeGroups().get(channelCode);
      if (selections != null) {
          for (TransactionStatement holdingItem : selections) {
              if (holdingItem.isSelected()) {
                  holdingItem.setSelected(false);
                  break;
              }
          }
      }
  }

  /**
   * Clears the first selected detail, and its channel value, in the channel's folio group and then
   * in its order group; each group is handled separately and may be missing.
   */
  private void clearFundSelections(TransactionOrder order, String channelCode) {
      List<TransactionDetail> selections = order.getFolioGroups().get(channelCode);
      if (selections != null && selections.size() > 0) {
          for (TransactionDetail fundItem : selections) {
              if (fundItem.isSelected()) {
                  fundItem.setSelected(false);
                  fundItem.setChannelValue(null);
                  break;
              }
          }
      }

      selections = order.getOrderGroups().get(channelCode);
      if (selections != null && selections.size() > 0) {
          for (TransactionDetail item : selections) {
              if (item.isSelected()) {
                  item.setSelected(false);
                  item.setChannelValue(null);
                  break;
              }
          }
      }
  }

    // Clears the cached order state before the screen goes away.
    @Override
    protected void onDestroy() {
        // Resetting here means that however the screen closes, the cached order selections and
        // stored amounts do not carry over to the next flow.
        resetActiveOrder();
        super.onDestroy();
    }

    @Override
    public void onKycResult(Bundle bundle) {        // Navigate to result screen.
        // Started without a request code, so nothing comes back from the summary screen; the
        // is_investor extra is added to the KYC bundle.
        Intent intent = new Intent(this, FatcaSummaryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("is_investor", true);
        startActivity(intent);
    }
}
