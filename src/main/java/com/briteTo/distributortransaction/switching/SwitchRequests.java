/*
 * Issues the switch-related network requests and turns their replies into state held on the active
 * DistributorSession transaction or on the TransactionSummary2 passed in, rather than passing the
 * data to callers. fetchSwitchSchemes rebuilds the order's fund-group map, keyed
 * "typeName-schemeType". fetchSwitchToSchemeTypes resets a summary's switch-to map with one empty
 * list per type, and fetchSwitchToSchemeCodes then appends Holding records to one list in that
 * map. The remaining calls check NFO status and submit the switch. Listeners are told only of
 * success or an error code, and failures go through TransactionApi.handleError.
 */
package com.briteTo.distributortransaction.switching;

import com.a.b.k;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model.Holding;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * API call is used to do all the services inside Switch
 *
 *
 */
public class SwitchRequests {

	private static final String logTag = SwitchRequests.class.getSimpleName();
	
	/**
	 * API call is used to get Switch schemes
	 *
	 *
	 */

	public static void fetchSwitchSchemes(String folioNo, final ResultListener listener) {
		AppLogger.debug(logTag, "Loading Switch To schemes Type!");
		final String token = SettingsManager.getInstance().getString("user_transaction_token", "");
		String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_SWITCH_DETAILS);
		String arn = SettingsManager.getInstance().getString("ARN_CODE", "");

		RequestHandler.getInstance().sendRequestWithBody(1, url,
				RequestParams.buildFolioArnAltParams(folioNo, arn, token).toString(),
				new TypeToken<ArrayList<SchemeDetails2>>() {
				}.getType(),
				(ArrayList<SchemeDetails2> schemes) -> {
					// A null or empty reply leaves the existing fund groups untouched, yet the
					// listener still gets onSuccess; callers read the results from the session,
					// not from the callback.
					if (schemes != null && schemes.size() > 0) {
						populateSchemeMap(schemes);
					}
					listener.onSuccess(null);

				},
				error -> {
					AppLogger.debug(logTag, "Switch To Scheme Type error response ");
					TransactionApi.handleError(error, listener);

				});
	}

	/**
	 * Adds an empty list for each scheme whose type name and scheme type are both present, keyed
	 * like "Equity-G". Existing keys keep their lists, and schemes with either value null get no
	 * key.
	 */
	private static void addEmptySchemeEntries(ArrayList<SchemeDetails2> schemes){
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		// Generate Empty data for schemes from the transaction blob.
		HashMap<String, List<TransactionSummary2>> blob = order.getFundGroups();

		for(SchemeDetails2 scheme: schemes) {
			if(null != scheme.getTypeName() && null != scheme.getSchemeType()) {
				String key = scheme.getTypeName() + "-" + scheme.getSchemeType();
				if (blob != null && !blob.containsKey(key)) {
					// Not found. Add an empty record to the map.
					blob.put(key, new ArrayList<>());
				}
			}
		}
	}

	/**
	 * Clears the order's fund groups, creates the keys through addEmptySchemeEntries, then
	 * replaces each key's list with freshly copied TransactionSummary2 items. The same blob object
	 * is changed by both steps, so the clear has to happen first or old keys would survive.
	 */
	private static void populateSchemeMap(ArrayList<SchemeDetails2> schemes){
		// Get the map and populate all the lists belonging to each scheme.
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		HashMap<String, List<TransactionSummary2>> blob = order.getFundGroups();
		blob.clear();

		// Add all the empty entries to the blob.
		addEmptySchemeEntries(schemes);

		// Populate all schemes to the blob.
		for (HashMap.Entry<String, List<TransactionSummary2>> entry : blob.entrySet()) {
			String key = entry.getKey();
			// Keys from addEmptySchemeEntries always contain "-", so this check passes for every
			// key created in this method.
			if (key.contains("-")) {
				// The scheme type is the last part, since type names may contain "-". For example,
				// "Short-Term-D" splits into three parts and the last one is "D".
				String[]   keySplits = key.split("-");
				List<TransactionSummary2> schemeList = new ArrayList<>();
				for (SchemeDetails2 item : schemes) {
					// Compare the scheme type
					if (keySplits[keySplits.length - 1].equals(item.getSchemeType())) {
						String schemeCode  = item.getSchemeCode();
						String schemeName  = item.getSchemeName();
						String cutOffTime  = item.getCutOff();
						String status	   = item.getStatus();
						String isRedeem    = item.getAllowRedeem();
						double aum    = item.getAum();
						double balance    = item.getBalance();
						double minimumRedemption    = item.getMredAmount();
						double nav    = item.getNav();
						String navDate    = item.getNavDate();
						String rdmFromDay    = item.getRedeemFromDay();
						String rdmToDay    = item.getRedeemToDay();
						String rdmAllowed    = item.getRedeemAllowed();
						String schemeInfo    = item.getTaxBasedScheme();
						String typeName    = item.getTypeName();
						String type       = item.getSchemeType();

						String nfo_scheme= item.getAllowNfoSwitch();
						String nfo_rplc= item.getAllowSwitchOut();
						String sch_type= item.getNfoSwitch();
						TransactionSummary2 schemeItem = new TransactionSummary2();
						schemeItem.setCutOffTime(cutOffTime);
						schemeItem.setStatus(status);
						schemeItem.setAllowRedeem(isRedeem);
						schemeItem.setAum(aum);
						schemeItem.setBalance(balance);
						schemeItem.setMredAmount(minimumRedemption);
						schemeItem.setNav(nav);
						schemeItem.setNavDate(navDate);
						schemeItem.setRedeemFromDay(rdmFromDay);
						schemeItem.setRedeemToDay(rdmToDay);
						schemeItem.setRedeemAllowed(rdmAllowed);
						schemeItem.setTaxBasedScheme(schemeInfo);
						schemeItem.setTypeName(typeName);

						schemeItem.setSchemeCode(schemeCode);
						schemeItem.setSchemeName(schemeName);
						schemeItem.setSchemeType(type);

						schemeItem.setAllowNfoSwitch(nfo_scheme);
						schemeItem.setAllowSwitchOut(nfo_rplc);
						schemeItem.setNfoSwitch(sch_type);

						schemeList.add(schemeItem);
					}
				}
				// Replaces only the value of an existing key, so the map's key set is not altered
				// while it is being iterated.
				blob.put(key, schemeList);
			}
		}
	}

	/**
	 * API call is used to get Switch to scheme type list
	 *
	 * */

	public static void fetchSwitchToSchemeTypes(TransactionSummary2 transactionSummary, final ResultListener listener) {
		String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_SWITCH_TO_SCHEME_TYPE);
		final String token = SettingsManager.getInstance().getString("user_transaction_token", "");

		// With a null listener no request is sent, and the stored switch-to map is not reset.
		if(listener != null) {
			RequestHandler.getInstance().sendRequestWithBody(1, url,
					RequestParams.buildEquitySchemeParams("T", transactionSummary.getSchemeCode(), "","TRUE","","",
							"R",token).toString(),
					new TypeToken<ArrayList<SchemeType>>() {
					}.getType(),
					(ArrayList<SchemeType> schemeTypes) -> {

						storeSchemeTypes(transactionSummary, schemeTypes);

						listener.onSuccess(null);
					},
					error -> TransactionApi.handleError(error, listener));
		}
	}
	
	/**
	 * The switch-to map is cleared whenever an active order exists, so a null reply leaves it
	 * empty. Each returned type then gets an empty list keyed "typeName-typeCode", in reply order,
	 * because the map is a LinkedHashMap.
	 */
	private static void storeSchemeTypes(TransactionSummary2 summary, ArrayList<SchemeType> list) {
		
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		if (order != null) {
			LinkedHashMap<String, List<Holding>> blob = summary.getSwitchToSchemes();
			blob.clear();
			if (list == null) {
				return;
			}
			for(SchemeType type: list) {
				blob.put(type.getTypeName() + "-" + type.getTypeCode(), new ArrayList<>());
			}
		}
	}

	/**
	 * API call is used to get Switch to scheme codes
	 *
	 * */

	public static void fetchSwitchToSchemeCodes(TransactionSummary2 transactionSummary, 
			String amc, String type, String schemeCode,String euin, final ResultListener listener) {
		
		String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_SWITCH_TO_SCHEME_CODE);
		final String token = SettingsManager.getInstance().getString("user_transaction_token", "");

		if(listener != null) {
			RequestHandler.getInstance().sendRequestWithBody(1, url,
					RequestParams.buildFolioSchemeParams("S", type, "Y", "R", schemeCode, "R", amc,
							token).toString(),
					new TypeToken<ArrayList<PurchaseRules>>() {
					}.getType(),
					(ArrayList<PurchaseRules> rulesList) -> {

						// The euin argument is passed as the first part of the lookup key in
						// storeSchemeCodes.
						storeSchemeCodes(transactionSummary, euin, schemeCode, rulesList);

						listener.onSuccess(null);
					},
					error -> TransactionApi.handleError(error, listener));
		}
	}
	
	/**
	 * Builds the key from typeCode and schemeCode joined by "-" and appends one Holding per rule
	 * to the list stored under it in the summary's switch-to map. Repeated calls add to that list
	 * rather than replace it, until storeSchemeTypes clears the map.
	 */
	private static void storeSchemeCodes(TransactionSummary2 summary,
			String typeCode, String schemeCode, ArrayList<PurchaseRules> list) {
		
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		if (order != null) {
			String key = typeCode + "-" + schemeCode;
			List<Holding> blob = summary.getSwitchToSchemes().get(key);
			for(PurchaseRules rules: list) {
				Holding holding = new Holding();

				holding.setRedeemToDay(rules.getRedeemToDay());
				holding.setCutOffTime(rules.getCutOffTime());
				holding.setBalance(rules.getBalance());
				holding.setAllowRedeem(rules.getAllowRedeem());
				holding.setNav(rules.getNav());
				holding.setNfoSwitch(rules.getNfoSwitch());
				holding.setAum(rules.getAum());
				holding.setAllowNfoSwitch(rules.getAllowNfoSwitch());
				holding.setNavDate(rules.getNavDate());
				holding.setRedeemFromDay(rules.getRedeemFromDay());
				holding.setMinimumAmount(rules.getMinimumAmount());
				holding.setSchemeCode(rules.getSchemeCode());
				holding.setSchemeName(rules.getSchemeName());
				holding.setSchemeType(rules.getSchemeType());
				holding.setStatus(rules.getStatus());
				holding.setRedeemAllowed(rules.getRedeemAllowed());
				holding.setTaxBasedScheme(rules.getTaxBasedScheme());

				blob.add(holding);
			}
		}
	}

	/**
	 * API call is used to get Switch NFO details
	 *
	 *
	 */

	public static void fetchSwitchNfoDetails(String amcCode, final ResultListener listener) {
		final String token = SettingsManager.getInstance().getString("user_transaction_token", "");
		String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_SWITCH_NFO_DETAILS);
		RequestHandler.getInstance().sendRequestWithBody(1, url,
				RequestParams.buildSchemeStatusParams(amcCode, token).toString(),
				StatusResponse2.class,
				(StatusResponse2 response) -> {

					// Only status "1" counts as success. Another status gives error 46, and a null
					// status or null response gives 21, the code that SwitchActivity's disclaimer
					// error handler shows as a server internal error.
					if (response != null) {
						String status = response.getStatus();
						if (status != null) {
							if (status.equals("1")) {
								listener.onSuccess(null);
							} else {
								listener.onError((byte) 46);
							}
						} else {
							listener.onError((byte) 21);
						}
					} else {
						listener.onError((byte) 21);
					}
				},
				error -> TransactionApi.handleError(error, listener)
		);
	}

	/**
	 * API call is used to Submit Switch
	 *
	 *
	 */
	public static void submitSwitch(String amcCode, String currentScheme, String currentOption, String switchperiod, String switchType, String amount,
									 String period, String frequency, String channel, String euin,
									 String optin, String declaredValue, String remarks, String initiator,
									 String sessionId, String ucn, String paymode, final ExtendedListener<SchemeItem> listener) {
		final String token = SettingsManager.getInstance().getString("user_transaction_token", "");
		String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.SWITCH_SUBMIT);
		// An empty string is passed between remarks and token. The raw response is handed to
		// TransactionApi.parseResponse, which delivers it to the listener typed as a SchemeItem.
		RequestHandler.getInstance().sendRequestWithBody(1, url,
				RequestParams.buildSwitchParams(amcCode, currentScheme, currentOption, switchperiod, switchType, amount, period, frequency, channel, euin, optin, declaredValue, remarks, "", token, initiator, sessionId, ucn,paymode).toString(),
				k.class,
				(k response) -> TransactionApi.parseResponse(response, listener, new TypeToken<SchemeItem>() {
				}),

				error -> {
					AppLogger.debug(logTag, "Switch Submit error response ");
					TransactionApi.handleError(error, listener);
				}
		);
	}
	
}
