/*
 * Fetches portfolio data from the server and copies it into the shared TransactionCache, which the
 * portfolio screens then read. The consolidated fetch rebuilds the cached portfolio's totals, its
 * asset-allocation slices and one order per folio. The two folio-detail fetches, one for investors
 * and one for distributors, rebuild the slices, totals and scheme list of the portfolio's first
 * active order. Each success callback dismisses open dialogs and writes the cache before it calls
 * the listener, so listeners see updated data; a null response reports error code 21 instead.
 * Slice colours come from pickSliceColor, which is fed a fresh fallback list for each response.
 */
package com.briteTo.investortransaction.portfolio;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.investortransaction.model.Holding;

import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.AssetAllocation;
import com.briteTo.investortransaction.folio.FolioHolding;
import com.briteTo.investortransaction.folio.PortfolioOverview;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds no state: every method is static, and they share data only through TransactionCache and
 * PreferenceManager.
 */
public class PortfolioLoader {

	/**
	 * Sends the cached remark, encrypted with TransactionApi.encryptPkcs1, as the folio number,
	 * together with the stored user token. Nothing is sent when the listener is null, so a caller
	 * that wants the cache filled must pass one.
	 */
	public static void fetchConsolidatedPortfolio(final Context context, final ResultListener listener) {
		String folioNumber = TransactionCache.getInstance().getRemark();
		// An absent token yields an empty string, which is still sent.
		String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
		if (null != listener) {
			RequestHandler.getInstance().sendRequestWithBody(1,
					com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.VIEW_PORTFOLIO_CONSOLIDATED),
					TransactionRequests.buildUserTokenRequest(TransactionApi.encryptPkcs1(folioNumber), userId).toString(),
					PortfolioOverview.class,
					(PortfolioOverview response) -> {
						// Dialogs are dismissed before the null check, so a loading dialog closes
						// on both outcomes.
						DialogUtils.dismissAllDialogs();
						if (null != response) {
							applyConsolidatedData(context, response);
							listener.onSuccess(response.toString());
						} else {
							listener.onError((byte) 21);
						}
					},
					error -> TransactionApi.handleError(error, listener));
		}
	}

	/**
	 * Each pie-chart entry becomes a Holding whose amount holds the percentage as a fraction and
	 * whose quantity holds the slice colour. Each folio becomes a TransactionOrder. Results reach
	 * the cache only through the cached portfolio; if that is null, the lists are built and then
	 * dropped.
	 */
	private static void applyConsolidatedData(final Context context, PortfolioOverview response) {
		// Eight colours in a fixed order that pickSliceColor reads by position; reordering this
		// array changes which asset class gets which colour.
		final int[] allocationColors = {
				ContextCompat.getColor(context, R.color.legend_equity), ContextCompat.getColor(context, R.color.legend_debt), ContextCompat.getColor(context, R.color.legend_advisor),
				ContextCompat.getColor(context, R.color.legend_balance_hybrid), ContextCompat.getColor(context, R.color.legend_short_term_debt),
				ContextCompat.getColor(context, R.color.hybrid), ContextCompat.getColor(context, R.color.solution_oriented), ContextCompat.getColor(context, R.color.others)
		};

		List<Holding> allocations = new ArrayList<>();
		List<TransactionOrder> transactions = new ArrayList<>();
		// One fallback list per response, consumed as unknown classes appear, so unknown classes
		// within one response get distinct colours until the list runs out.
		List<Integer> fallbackColors = loadFallbackColors(context);

		List<AssetAllocation> assetAllocations = response.getPieChart();
		if (null != assetAllocations) {
			for (AssetAllocation alloc : assetAllocations) {
				Holding holding = new Holding();
				holding.setName(alloc.getAssetClass());
				holding.setAmount(alloc.getPercentage());
				holding.setQuantity(pickSliceColor(alloc, allocationColors, fallbackColors));

				allocations.add(holding);
			}
		}

		List<FolioHolding> folioHoldings = response.getFolioDetails();
		if (null != folioHoldings) {
			TransactionOrder transaction;
			for (FolioHolding folio : folioHoldings) {
				transaction = new TransactionOrder();
				// The folio number goes into the tertiary code; applyFolioDetail and the pie
				// fragment later read it back from there.
				transaction.setTertiaryCode(folio.getFolioNo());
				transaction.setSourceAccount(folio.getName());
				transaction.setPrimaryCode((folio.getChkDigit()));
				transaction.setDailyLimit(folio.getMarketValue());
				transaction.setInvestorCode(folio.getLastUpdStatus());
				// The response lacks the active flag, holding type, nominee, address, phone, the
				// investor's name, mobile and e-mail, so these are copied from the cached order with
				// the same folio number. A new folio starts inactive, with empty holding type and nominee.
				TransactionOrder existing = TransactionCache.getInstance().findOrderById(folio.getFolioNo());
				transaction.setActive(null != existing && existing.isActive());
				transaction.setHoldingType((null == existing) ? "" : existing.getHoldingType());
				transaction.setNominee((null == existing) ? "" : existing.getNominee());
				if (existing != null) {
					transaction.setInvestorAddress(existing.getInvestorAddress());
					transaction.setInvestorPhone(existing.getInvestorPhone());
					transaction.setFundName(existing.getFundName());
					transaction.setAccountNo(existing.getAccountNo());
					transaction.setSecondaryCode(existing.getSecondaryCode());
				}
				transactions.add(transaction);
			}
		}

		// The name is fully qualified because the folio package's PortfolioSummary is imported
		// too. The holdings and transactions set below replace the previous lists wholesale rather
		// than merging with them.
		com.briteTo.investortransaction.model.PortfolioSummary portfolio = TransactionCache.getInstance().getPortfolio();
		if (null != portfolio) {
			portfolio.setTotalCost(response.getMarketValue());
			portfolio.setTotalValue(response.getCostValue());
			portfolio.setHoldings(allocations);
			portfolio.setTransactions(transactions);
		}
	}

	/**
	 * Each string of legend_fallback_colors goes through Color.parseColor, which throws
	 * IllegalArgumentException on a malformed entry. The returned list is new and mutable, and
	 * pickSliceColor shrinks it.
	 */
	public static List<Integer> loadFallbackColors(Context context) {
		final List<Integer> colors = new ArrayList<>();
		final String[] colorStrings = context.getResources().getStringArray(R.array.legend_fallback_colors);
		for (String color : colorStrings) {
			colors.add(Color.parseColor(color));
		}
		return colors;
	}

	// Known asset classes get a fixed colour; others take the next fallback colour, or a random one
	public static int pickSliceColor(AssetAllocation allocation, int[] factoryColors, List<Integer> fallbackColors) {
		int quantity;

		// The order of these checks settles overlaps, and matching is case-sensitive: "Short Term
		// Debt" contains "Debt" but is excluded from the second branch and lands on index 4, while
		// "Hybrid Debt" matches the Debt branch first and gets index 1.
		if (allocation.getAssetClass().contains("Equity")) {

			quantity = factoryColors[0];

		} else if (allocation.getAssetClass().contains("Debt") && !allocation.getAssetClass().contains("Short Term")) {

			quantity = factoryColors[1];

		} else if (allocation.getAssetClass().contains("Advisor")) {

			quantity = factoryColors[2];

		} else if (allocation.getAssetClass().contains("Short Term")) {

			quantity = factoryColors[4];

		} else if (allocation.getAssetClass().contains("Hybrid")) {

			quantity = factoryColors[5];

		} else if (allocation.getAssetClass().contains("Solution")) {

			quantity = factoryColors[6];

		} else if (allocation.getAssetClass().equalsIgnoreCase("OTHERS")) {

			// Only this exact word counts, in any letter case; "Other Funds" falls through to the
			// fallback.
			quantity = factoryColors[7];

		} else {

			if (!fallbackColors.isEmpty()) {
				// remove(0) changes the caller's list, so the next unknown class gets the next
				// colour.
				quantity = fallbackColors.remove(0);
			} else {
				// Once the list is empty, each further unknown class gets a new random opaque
				// colour, so its colour can differ between loads.
				Random rnd = new Random();
				quantity = Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
			}

		}
		return quantity;
	}

	/**
	 * For distributor users the account code comes from DistributorSession, otherwise from the
	 * cached remark. It is encrypted and sent with the folio number and user token to the
	 * PortalAction folio-detail endpoint.
	 */
	public static void fetchFolioDetail(final Context context, final String folioNumber, final ResultListener listener) {
		String accountCode = NewInvestorService.isDistributorUser() ? DistributorSession.getInstance().getVersion() : TransactionCache.getInstance().getRemark();
		String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
		if (null != listener) {
			RequestHandler.getInstance().sendRequestWithBody(1,
					com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.VIEW_PORTFOLIO_FOLIO_DETAIL),
					TransactionRequests.buildUserFolioRequest(TransactionApi.encryptPkcs1(accountCode), folioNumber, userId).toString(),
					PortfolioSummary.class,
					(PortfolioSummary response) -> {
						DialogUtils.dismissAllDialogs();
						if (null != response) {
							applyFolioDetail(context, response);
							listener.onSuccess(response.toString());
						} else {
							listener.onError((byte) 21);
						}
					},
					error -> TransactionApi.handleError(error, listener));
		}
	}

	/**
	 * Uses the id saved from the login response as the account code, adds the scheme code, and
	 * posts to the ArnAction endpoint built by ApiUrls; the response is then applied exactly as in
	 * fetchFolioDetail.
	 */
	public static void fetchDistributorFolioDetail(final Context context, final String folioNumber, final String schemeCode, final ResultListener listener) {
		String accountCode = PreferenceManager.getInstance().getString("user_id_login_response", "");
		String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
		if (null != listener) {
			RequestHandler.getInstance().sendRequestWithBody(1,
					ApiUrls.buildUrl(ServiceEndpoints.ArnAction.VIEW_PORTFOLIO_FOLIO_DETAIL),
					TransactionRequests.buildPanRequest(TransactionApi.encryptPkcs1(accountCode), folioNumber, userId, schemeCode).toString(),
					PortfolioSummary.class,
					(PortfolioSummary response) -> {
						DialogUtils.dismissAllDialogs();
						if (null != response) {
							applyFolioDetail(context, response);
							listener.onSuccess(response.toString());
						} else {
							listener.onError((byte) 21);
						}
					},
					error -> TransactionApi.handleError(error, listener));
		}
	}

	/**
	 * Writes one folio's detail onto the cached portfolio's first active order, whose active flag
	 * applyConsolidatedData copied from the cached order. When the cache has no portfolio or no
	 * active order, the built lists are discarded, yet the listener still gets onSuccess.
	 */
	private static void applyFolioDetail(final Context context, PortfolioSummary response) {
		final int[] allocationColors = {
				ContextCompat.getColor(context, R.color.legend_equity), ContextCompat.getColor(context, R.color.legend_debt), ContextCompat.getColor(context, R.color.legend_advisor),
				ContextCompat.getColor(context, R.color.legend_balance_hybrid), ContextCompat.getColor(context, R.color.legend_short_term_debt),
				ContextCompat.getColor(context, R.color.hybrid), ContextCompat.getColor(context, R.color.solution_oriented), ContextCompat.getColor(context, R.color.others)
		};

		final ArrayList<Holding> allocations = new ArrayList<>();
		List<AssetAllocation> assets = response.getPieChart();
		List<Integer> fallbackColors = loadFallbackColors(context);

		if (null != assets) {
			for (AssetAllocation alloc : assets) {
				Holding holding = new Holding();
				holding.setName(alloc.getAssetClass());
				holding.setAmount(alloc.getPercentage());
				holding.setQuantity(pickSliceColor(alloc, allocationColors, fallbackColors));

				allocations.add(holding);

			}
		}

		// Stays null when the response has no scheme list, so the order's tags are then set to
		// null rather than to an empty list.
		List<String> tags = null;
		final ArrayList<PortfolioScheme> switches = new ArrayList<>();
		List<SchemeHolding> schemeHoldings = response.getSingleFolioDetails();

		if (null != schemeHoldings) {
			tags = new ArrayList<>();
			PortfolioScheme portfolioScheme;
			for (SchemeHolding scheme : schemeHoldings) {
				// Each SchemeHolding is copied field by field, so a field added to the response
				// type is lost unless it is also copied here.
				portfolioScheme = new PortfolioScheme();
				portfolioScheme.setAssetClass(scheme.getAssetClass());
				portfolioScheme.setAllowPurchase(scheme.getAllowPurchase());
				portfolioScheme.setAllowRedeem(scheme.getAllowRedeem());
				portfolioScheme.setAllowSwitch(scheme.getAllowSwitch());
				portfolioScheme.setRolloverAllowed(scheme.getRolloverAllowed());
				portfolioScheme.setBalanceUnits(scheme.getBalanceUnits());
				portfolioScheme.setCostValue(scheme.getCostValue());
				portfolioScheme.setCurrentValue(scheme.getCurrentValue());
				portfolioScheme.setDividendsReinvested(scheme.getDividendsReinvested());
				portfolioScheme.setDividendPaid((scheme.getDividendPaid()));
				portfolioScheme.setGainLoss(scheme.getGainLoss());
				portfolioScheme.setGainLossIndicator(scheme.getGainLossIndicator());
				portfolioScheme.setNav(scheme.getNav());
				portfolioScheme.setSchemeCode(scheme.getSchemeCode());
				portfolioScheme.setSchemeName(scheme.getSchemeName());
				portfolioScheme.setSchemeType(scheme.getSchemeType());
				portfolioScheme.setSipAllowed(scheme.getSipAllowed());
				portfolioScheme.setStpAllowed(scheme.getStpAllowed());
				portfolioScheme.setOtmFlag(scheme.getOtmFlag());
				portfolioScheme.setXirr(scheme.getXirr());
				portfolioScheme.setSchBrokType(scheme.getSchBrokType());
				portfolioScheme.setMinorFolio(scheme.getMinorFolio());
				portfolioScheme.setCurrentNav(scheme.getCurrentNav());
				portfolioScheme.setPanLink(scheme.getPanLink());
				portfolioScheme.setPanAvailable(scheme.getPanAvailable());

				switches.add(portfolioScheme);

				// Tags hold the scheme codes in the same order as switches, one for one.
				tags.add(scheme.getSchemeCode());
			}
		}

		if (null != TransactionCache.getInstance().getPortfolio()) {
			TransactionOrder temp = TransactionCache.getInstance().getPortfolio().findFirstActive();
			if (null != temp) {
				// Each scheme carries the PAN and mobile that the investor's login gave for the folio.
				TransactionOrder investor = TransactionCache.getInstance().findOrderById(temp.getTertiaryCode());
				// The lookup uses the active order's tertiary code, which holds the folio number;
				// if no cached order matches, PAN and mobile stay unset.
				if (null != investor) {
					for (PortfolioScheme held : switches) {
						held.setPan(investor.getClientName());
						held.setMobile(investor.getAccountNo());
					}
				}
				// The daily and monthly limit fields carry the folio's market and cost values; the
				// pie fragment reads redemptions as this folio's slices.
				temp.setDailyLimit(response.getMarketValue());
				temp.setMonthlyLimit(response.getCostValue());
				temp.setRedemptions(allocations);
				temp.setSwitches(switches);
				temp.setTags(tags);
			}
		}

	}

}
