/*
 * Builds the from, to and switch-type choice lists for SIP pairs from a TransactionOrder, and
 * finds the detail behind a chosen pair. Every lookup uses the boolean flag to choose either the
 * multi-pair or the single-pair keys and map. Each lookup rebuilds the map key as account number,
 * dash, transaction reference from the from-pair, which is the same form getFromPairs splits
 * apart. A from-pair produced by getFromPairs therefore feeds the other methods. The switch-type
 * choices also depend on the switch types held by the TransactionCache singleton.
 */
package com.briteTo.investortransaction.sip;

import android.text.TextUtils;

import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.service.response.SwitchType;
import com.briteTo.transaction.sip.oldcode.SipTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SipPairUtils {
	/**
	 * Example: the key "1234-SCH9" yields a record with account number 1234 and reference SCH9.
	 * Empty keys and keys without a dash are skipped, and any text after a second dash is dropped.
	 * A null key set gives an empty list, and records follow the set's iteration order.
	 */
	static ArrayList<TransactionRecord> getFromPairs(TransactionOrder order, boolean isMultiPairsAvailable) {
		ArrayList<TransactionRecord> sipPairList = new ArrayList<>();

		Set<String> set;

		if (isMultiPairsAvailable) {
			set = order.getMultiPairKeys();
		} else {
			set = order.getPairKeys();
		}

		if (set != null) {

			for (String key : set) {

				TransactionRecord pair = new TransactionRecord();

				if (TextUtils.isEmpty(key) || !key.contains("-")) continue;

				// The -1 limit keeps trailing empty parts, so a key like "1234-" still splits into
				// two parts and yields an empty reference rather than an index error.
				String[] keySplit = key.split("-", -1);
				pair.setTransactionRef(keySplit[1]);
				pair.setAccountNo(keySplit[0]);

				sipPairList.add(pair);
			}
		}
		return sipPairList;
	}

	static ArrayList<TransactionRecord> getToPairs(TransactionOrder order, boolean isMultiPairsAvailable, TransactionRecord fromPair) {

		ArrayList<TransactionRecord> sipPairList = new ArrayList<>();

		// Rebuilds the map key in the same account-dash-reference form that getFromPairs parsed.
		String key = fromPair.getAccountNo() + "-" + fromPair.getTransactionRef();

		List<TransactionDetail> transList;

		if (isMultiPairsAvailable) {
			transList = order.getMultiPairMap().get(key);
		} else {
			transList = order.getPairMap().get(key);
		}

		if (transList != null) {

			// Each detail becomes a record that holds the detail's reference and, in the account
			// number field, its period. An empty value leaves that field unset, and a missing key
			// gives an empty list.
			for (TransactionDetail item : transList) {

				TransactionRecord pair = new TransactionRecord();

				if (!TextUtils.isEmpty(item.getTransactionRef())) {
					pair.setTransactionRef(item.getTransactionRef());
				}
				if (!TextUtils.isEmpty(item.getPeriod())) {
					pair.setAccountNo(item.getPeriod());
				}

				sipPairList.add(pair);
			}
		}
		return sipPairList;
	}

	/**
	 * Only the first detail whose reference equals the to-pair's reference decides the result, by
	 * its switch flag and mode. Flag N offers switch types coded Z. Flag Y with mode Y offers code
	 * Y, mode P offers code N, and any other mode offers both Y and N. Any other flag, a missing
	 * key or no cached switch types gives an empty list. Each record stores the type code as its
	 * reference and the type name as its account number.
	 */
	static ArrayList<TransactionRecord> getSwitchTypePairs(TransactionOrder order, boolean isMultiPairsAvailable, TransactionRecord fromPair, TransactionRecord toPair) {

		ArrayList<TransactionRecord> sipPairList = new ArrayList<>();

		if (fromPair == null || toPair == null) {
			return sipPairList;
		}

		String key = fromPair.getAccountNo() + "-" + fromPair.getTransactionRef();

		List<TransactionDetail> transList;

		if (isMultiPairsAvailable) {
			transList = order.getMultiPairMap().get(key);
		} else {
			transList = order.getPairMap().get(key);
		}

		// Switch types come from the shared cache, so they must be loaded before this call or the
		// result is empty.
		ArrayList<SwitchType> switchTypeList = TransactionCache.getInstance().getSwitchTypes();

		if (transList != null && switchTypeList != null) {

			for (TransactionDetail item : transList) {

				if (!item.getTransactionRef().equals(toPair.getTransactionRef())) continue;

				if (!TextUtils.isEmpty(item.getSwitchFlag()) && item.getSwitchFlag().equals("N")) {

					for (SwitchType switchType : switchTypeList) {

						if (!TextUtils.isEmpty(switchType.getCode()) && switchType.getCode().equals("Z")) {
							TransactionRecord pair = new TransactionRecord();

							if (!TextUtils.isEmpty(switchType.getCode())) {
								pair.setTransactionRef(switchType.getCode());
							}
							if (!TextUtils.isEmpty(switchType.getName())) {
								pair.setAccountNo(switchType.getName());
							}

							sipPairList.add(pair);
						}
					}
					return sipPairList;

				} else if (!TextUtils.isEmpty(item.getSwitchFlag()) && item.getSwitchFlag().equals("Y")) {

					if (!TextUtils.isEmpty(item.getSwitchMode()) && item.getSwitchMode().equals("Y")) {

						for (SwitchType switchType : switchTypeList) {

							if (!TextUtils.isEmpty(switchType.getCode()) && switchType.getCode().equals("Y")) {

								TransactionRecord pair = new TransactionRecord();

								if (!TextUtils.isEmpty(switchType.getCode())) {
									pair.setTransactionRef(switchType.getCode());
								}
								if (!TextUtils.isEmpty(switchType.getName())) {
									pair.setAccountNo(switchType.getName());
								}

								sipPairList.add(pair);
							}
						}
						return sipPairList;

					} else if (!TextUtils.isEmpty(item.getSwitchMode()) && item.getSwitchMode().equals("P")) {

						for (SwitchType switchType : switchTypeList) {

							if (!TextUtils.isEmpty(switchType.getCode()) && switchType.getCode().equals("N")) {

								TransactionRecord pair = new TransactionRecord();

								if (!TextUtils.isEmpty(switchType.getCode())) {
									pair.setTransactionRef(switchType.getCode());
								}
								if (!TextUtils.isEmpty(switchType.getName())) {
									pair.setAccountNo(switchType.getName());
								}

								sipPairList.add(pair);
							}
						}
						return sipPairList;

					} else {

						for (SwitchType switchType : switchTypeList) {

							if (!TextUtils.isEmpty(switchType.getCode()) && (switchType.getCode().equals("Y") || switchType.getCode().equals("N"))) {

								TransactionRecord pair = new TransactionRecord();

								if (!TextUtils.isEmpty(switchType.getCode())) {
									pair.setTransactionRef(switchType.getCode());
								}
								if (!TextUtils.isEmpty(switchType.getName())) {
									pair.setAccountNo(switchType.getName());
								}

								sipPairList.add(pair);
							}
						}
					}
				}
				// only the first matching detail is considered
				break;
			}
		}
		return sipPairList;
	}

	/**
	 * Returns the first detail under the from-pair's key that is marked selected. It returns null
	 * when no detail is selected, or when the from-pair or the map is null.
	 */
	static TransactionDetail getSelectedDetail(TransactionOrder order, boolean isMultiPairsAvailable, TransactionRecord fromPair) {

		if (fromPair != null) {

			Map<String, List<TransactionDetail>> transMap;

			if (isMultiPairsAvailable) {
				transMap = order.getMultiPairMap();
			} else {
				transMap = order.getPairMap();
			}

			if (transMap != null) {
				String key = fromPair.getAccountNo() + "-" + fromPair.getTransactionRef();
				List<TransactionDetail> transList = transMap.get(key);

				for (TransactionDetail item : transList) {
					if (item.isSelected() == true) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the detail whose reference equals the to-pair's reference. It returns null for a
	 * null from-pair, a null map, a missing key or no match. The to-pair must be non-null once a
	 * detail list is found.
	 */
	static TransactionDetail getDetail(TransactionOrder order, boolean isMultiPairsAvailable, TransactionRecord fromPair, TransactionRecord toPair) {

		if (fromPair != null) {

			Map<String, List<TransactionDetail>> transMap;

			if (isMultiPairsAvailable) {
				transMap = order.getMultiPairMap();
			} else {
				transMap = order.getPairMap();
			}

			if (transMap != null) {
				String key = fromPair.getAccountNo() + "-" + fromPair.getTransactionRef();
				List<TransactionDetail> transList = transMap.get(key);

				if (transList == null) return null;

				for (TransactionDetail item : transList) {
					if (item.getTransactionRef().equals(toPair.getTransactionRef())) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * An unmatched pair gives an empty string instead of null, so the result can be set straight
	 * on a view.
	 */
	static String getDetailText(TransactionOrder order, boolean isMultiPairsAvailable, TransactionRecord fromPair, TransactionRecord toPair) {

		TransactionDetail transactionDetail = getDetail(order, isMultiPairsAvailable, fromPair, toPair);

		if (transactionDetail == null) {
			return "";
		} else {
			return transactionDetail.getDetailText();
		}
	}

	/**
	 * Keeps one entry per transaction in input order, with null wherever getDetail finds no match,
	 * so indexes line up with the input list.
	 */
	static List<TransactionDetail> getDetails(TransactionOrder order, boolean isMultiPairsAvailable, List<SipTransaction> sipTransactions) {

		List<TransactionDetail> detailList = new ArrayList<>();

		for (SipTransaction tranObj : sipTransactions) {
			detailList.add(getDetail(order, isMultiPairsAvailable, tranObj.getFromPair(), tranObj.getToPair()));
		}

		return detailList;
	}

	/**
	 * Returns true as soon as any transaction's scheme has both the primary and the secondary flag
	 * set. Null transactions and null schemes are skipped, and an empty list gives false.
	 */
	static boolean hasBothFlags(List<SipTransaction> sipTransactions) {

		for (SipTransaction tranObj : sipTransactions) {
			if (tranObj != null && tranObj.getScheme() != null && tranObj.getScheme().isPrimaryFlagSet() && tranObj.getScheme().isSecondaryFlagSet()) {
				return true;
			}
		}

		return false;
	}
}
