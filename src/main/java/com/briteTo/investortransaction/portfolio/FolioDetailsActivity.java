/*
 * Shows one folio from the cached portfolio. onCreate reads the corporate-user flag from the
 * launch extras. It then places a PortfolioDetailsFragment, built from those extras, in the phone
 * container, or on tablets binds the landscape summary text views and uses the list container
 * instead. Fragment and pie-slice callbacks come back here to open scheme, fund-list and
 * scheme-detail screens, as dialogs on tablets or as child activities on phones, and every child
 * activity is started with request code 103. onSummaryChanged and configuration changes switch the
 * pie graph headers and list margins to match the current orientation.
 */
package com.briteTo.investortransaction.portfolio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.piechart.PieGraph;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows the details of a selected folio.
 */
public class FolioDetailsActivity extends DistributorBaseActivity implements
		PortfolioDetailsListener, PieGraph.PieSliceListener {
	
	/**
	 * Set only inside showFolioListFragment when both the cached portfolio and the launch extras
	 * exist; otherwise it stays false, and onNextMonth forwards that false.
	 */
	private boolean fromDistributor;
	/**
	 * Bound only by initTabletViews, so on phones this field and currentValueText stay null.
	 */
	private TextView amountInvestedText;
	private TextView currentValueText;
	/**
	 * Read before any fragment is built, so its value can be copied into fragment arguments,
	 * dialogs and child intents.
	 */
	private boolean corporateUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addContentLayout(R.layout.activity_investor_portfolio);
		showPortfolioBack();
		
		// The header back icon takes the same onBackPressed path that a child's "is_clicked"
		// result uses.
		findViewById(R.id.portfolio_back_icn).setOnClickListener(v -> onBackPressed());
		// Must run before showFolioListFragment, which copies corporateUser into the fragment
		// arguments.
		getInitialIntentParameters();
		
		// Tablets put the details fragment in list_view_container next to the landscape summary;
		// phones use view_portfolio_container.
		if (ScreenUtils.isTablet((Context) this)) {
			initTabletViews();
		} else {
			showFolioListFragment(R.id.view_portfolio_container);
		}
	}
	
	/**
	 * Get initial intent parameters.
	 */
	private void getInitialIntentParameters() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A launch without this key leaves the user treated as non-corporate.
			corporateUser = bundle.getBoolean("IS_CORPORATE_USER", false);
		}

	}

	private void showFolioListFragment(final int containerId) {
		final Bundle bundle = getIntent().getExtras();
		final PortfolioSummary portfolio = TransactionCache.getInstance().getPortfolio();
		// Without a cached portfolio or launch extras no fragment is added.
		if (portfolio != null && bundle != null) {
			List<TransactionOrder> folioList = portfolio.getTransactions();
			// A missing "position" extra reads as 0; a value outside the transaction list makes
			// List.get throw.
			int position = bundle.getInt("position");

			formatAmount(folioList.get(position).getInvestedAmount());
		
			PortfolioDetailsFragment fragment = new PortfolioDetailsFragment();
			Bundle b = new Bundle();
			b.putByte("list_item_type", (byte) 1);
			b.putString("folio_number", bundle.getString("folio_number"));
			b.putInt("position", bundle.getInt("position"));
			fromDistributor = bundle.getBoolean("from_distributor");
			b.putBoolean("from_distributor", fromDistributor);
			b.putBoolean("IS_CORPORATE_USER", corporateUser);
			fragment.setArguments(b);

			FragmentNavigator.replaceFragment(this, containerId, fragment);
		}
	}

	private void initTabletViews() {
		amountInvestedText = (TextView) findViewById(R.id.amount_invested_value_text_view_landscape);
		currentValueText = (TextView) findViewById(R.id.current_value_text_view_landscape);

		// The text views are bound before the fragment is added, so they exist before the fragment
		// can report a summary.
		showFolioListFragment(R.id.list_view_container);
	}

	/**
	 * Move user to PortfolioSchemeDetailsActivity.
	 */
	@Override
	public void onOpenFolioDetails(final Bundle bundle) {
		if (bundle != null) {
			Intent innerActivity = new Intent(this, PortfolioSchemeDetailsActivity.class);
			innerActivity.putExtra("scheme_detail", bundle);
			innerActivity.putExtra("IS_CORPORATE_USER", corporateUser);
			// Request code 103 is what onActivityResult checks before it closes this screen.
			startActivityForResult(innerActivity, 103);
		}
	}

	@Override
	public void onFolioSelected(final byte folioType, final int position) {
		// Folio types other than 1 are ignored.
		if (folioType == 1) {
			showSchemeSummary(position);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration configuration) {
		// Layout visibility is recomputed from the current resources' orientation before the
		// superclass handles the change.
		updatePieGraphForOrientation();
		super.onConfigurationChanged(configuration);
	}
	
	@Override
	public void onClick(final View view) {
		// Only the distributor back button is handled; clicks from any other view id do nothing.
		switch (view.getId()) {
		case R.id.distributor_back_btn:
			finish();
			break;
		}
	}
	
	private void showSchemeSummary(final int position) {
		if (ScreenUtils.isTablet((Context) this)){
			PortfolioSummary summary = TransactionCache.getInstance().getPortfolio();
			// Scheme names come from the redemption holdings of summary.findFirstActive(). A null
			// or empty list returns without opening a dialog, and position must index into that
			// list.
			List<Holding> schemes = summary.findFirstActive().getRedemptions();
			if (schemes == null || schemes.size() == 0) {
				return;
			}
			
			String fundName = schemes.get(position).getName();
			
			Bundle account = new Bundle();
			account.putString("scheme_type", fundName);
			account.putBoolean("IS_CORPORATE_USER", corporateUser);
			PurchaseSchemeListDialog purchase = new PurchaseSchemeListDialog();
			purchase.setArguments(account);
			purchase.show(getSupportFragmentManager(), "pie_graph_fragment_tag");
		}else {
			// Phones pass only the position, not the resolved scheme name.
			Intent activity = new Intent(this, PortfolioSchemeListActivity.class);
			activity.putExtra("scheme_position", position);
			activity.putExtra("IS_CORPORATE_USER", corporateUser);
			startActivityForResult(activity, 103);
		}
	}

	@Override
	public void onError(final byte errorCode) {

	}

	/**
	 * The pattern has no fraction part, so the result is a whole number. DecimalFormat groups by
	 * the interval after the last separator, which is 3, so 1234567 formats as "1,234,567".
	 */
	private String formatAmount(final Double amount) {
		DecimalFormat formatter = new DecimalFormat("##,##,##,###");
		return formatter.format(EmployeeIdUtils.roundHalfEven(amount));
	}

	@Override
	public void onListTypeChanged(final byte listType) {
		// The list type chosen in the fragment is handed on to the pie fragment in
		// piegraph_container.
		showPieGraphFragment(R.id.piegraph_container, listType);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSummaryChanged(final double amountInvested, final double currentValue, final String type,
			final boolean isOnlyRes, final boolean isSuborid) {
		// The orientation layout is refreshed before the header values are written.
		updatePieGraphForOrientation();
		Typeface rupeeFont = Typeface.createFromAsset(getAssets(), "rupee.ttf");
		// When isOnlyRes is true, the rupee views lose the rupee font and both values show the
		// "not available" text instead of formatted amounts.
		if (!isOnlyRes) {
			((TextView) findViewById(R.id.current_value_rupee_view_landscape)).setTypeface(rupeeFont);
			((TextView) findViewById(R.id.amount_invested_rupee_view_landscape)).setTypeface(rupeeFont);
		} else {
			((TextView) findViewById(R.id.current_value_rupee_view_landscape)).setTypeface(null);
			((TextView) findViewById(R.id.amount_invested_rupee_view_landscape)).setTypeface(null);
		}
		
		((TextView) findViewById(R.id.amount_invested_label_landscape)).setText(getString(R.string.pie_graph_header_title_amount_invested));
		((TextView) findViewById(R.id.current_value_label_landscape)).setText(getString(R.string.pie_graph_header_title_current_value));
		if (!isOnlyRes) {
			amountInvestedText.setText(formatAmount(amountInvested));
			currentValueText.setText(formatAmount(currentValue));
		} else {
			amountInvestedText.setText(getString(R.string.not_available));
			currentValueText.setText(getString(R.string.not_available));
		}
	}
	
	private void updatePieGraphForOrientation() {
		// When DialogUtils.isLayoutFixed() returns true, visibility and margins are left as they
		// are.
		if (DialogUtils.isLayoutFixed()) {
			return;
		}
		
		// Only list_view_container is searched, and only the tablet path puts the fragment there;
		// on phones this lookup finds nothing and the null checks skip it.
		PortfolioDetailsFragment fragment = (PortfolioDetailsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.list_view_container);
		// In landscape the activity's own pie graph parent and landscape header are shown and the
		// fragment hides its pie graph; in portrait all these activity views are hidden and the
		// fragment shows its pie graph instead.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.pie_graph_header).setVisibility(View.GONE);
			findViewById(R.id.pie_graph_header_landscape).setVisibility(View.VISIBLE);
			findViewById(R.id.pie_graph_parent).setVisibility(View.VISIBLE);
			setLandscapeListMargins();
			if (fragment != null) {
				fragment.hidePieGraph();
			}
		} else {
			findViewById(R.id.pie_graph_header_landscape).setVisibility(View.GONE);
			findViewById(R.id.pie_graph_header).setVisibility(View.GONE);
			findViewById(R.id.pie_graph_parent).setVisibility(View.GONE);
			setPortraitListMargins();
			if (fragment != null) {
				fragment.showPieGraph();
			}
		}
	}

	private void setLandscapeListMargins() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.list_view_container).getLayoutParams();
		// The margins are changed on the existing params object, and they apply when the container
		// is next laid out.
		params.leftMargin = (int) getResources().getDimension(R.dimen.iprumf_common_double_margin);
		params.rightMargin = (int) getResources().getDimension(R.dimen.iprumf_common_double_margin);
	}
	
	private void setPortraitListMargins() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.list_view_container).getLayoutParams();
		// Portrait uses a different dimension for both side margins.
		params.leftMargin = (int) getResources().getDimension(R.dimen.login_password_margin_top);
		params.rightMargin = (int) getResources().getDimension(R.dimen.login_password_margin_top);
	}

	@Override
	public void onNoFolios() {
		// Replaces the tab layout with the empty-folio view.
		findViewById(R.id.view_portfolio_tab_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_folio_list).setVisibility(View.VISIBLE);
	}

	@Override
	public void onNextMonth() {
		// The all-funds view opens as a dialog on tablets and as a child activity on phones; both
		// forward fromDistributor and corporateUser.
		if (ScreenUtils.isTablet((Context) this)){
			ViewAllSchemesDialog dialog = new ViewAllSchemesDialog();
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_CORPORATE_USER", corporateUser);
			bundle.putBoolean("from_distributor", fromDistributor);
			dialog.setArguments(bundle);
			dialog.show(getSupportFragmentManager(), "VIEW_ALL_FUNDS");
		} else {
			
			Intent activity = new Intent(this,PortfolioViewAllFundsActivity.class);
			activity.putExtra("from_distributor", fromDistributor);
			activity.putExtra("IS_CORPORATE_USER", corporateUser);
			startActivityForResult(activity, 103);
		}
		
	}

	@Override
	public void onPreviousMonth() {

	}

	private void showPieGraphFragment(final int containerId, final byte listType) {
		PortfolioPieFragment portfolioListFragment = (PortfolioPieFragment) getSupportFragmentManager()
				.findFragmentByTag("pie_graph_fragment_tag");
		// A fragment already registered under this tag is reused as it is, so a new listType is
		// not applied to it.
		if (portfolioListFragment == null) {
			Bundle b = new Bundle();
			b.putByte("list_item_type", listType);
			portfolioListFragment = new PortfolioPieFragment();
			portfolioListFragment.setArguments(b);
		}
		FragmentNavigator.replaceFragment(this, containerId, portfolioListFragment);
	}

	@Override
	public void onRequestCallBack() {

	}

	@Override
	public void onClick(final int position) {
		// A position of -1 is ignored and opens nothing.
		if (position != -1) {
			showSchemeSummary(position);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		 // Only a RESULT_OK reply with extras is handled. All three child screens are started
		 // with request code 103, so any of them returning "is_clicked" true also closes this
		 // screen.
		 if (resultCode == RESULT_OK) {
	            if (data != null) {
	                if(requestCode == 103){
	                	// A reply without "is_clicked" reads as false and leaves this screen open.
	                	if(data.getExtras().getBoolean("is_clicked")){
	            				 onBackPressed();
	            				
	            	}
	            }
	         }
	       }
	}

}
