/*
 * Mutable holder for one switch: source and target amounts for fund, fee and tax, the identifiers
 * and status of the request, the switch mode and fund codes, and a second group holding the form's
 * field values. Every field starts at null, 0 or false and changes only through its setter; no
 * method checks or derives a value, so any rule on the amounts or codes has to be kept by the
 * caller.
 */
package com.briteTo.transaction.switching.model;

import com.briteTo.transaction.model.TransactionRecord;

public class SwitchDetails {

    /**
     * Each amount comes as a source and target pair of TransactionRecord; getters return the
     * stored record itself, so a caller's change to it shows in this object.
     */
    private TransactionRecord sourceFundAmount;
    private TransactionRecord targetFundAmount;

    private TransactionRecord sourceFeeAmount;
    private TransactionRecord targetFeeAmount;

    private TransactionRecord sourceTaxAmount;
    private TransactionRecord targetTaxAmount;

    /**
     * Identifier strings are stored as given, with no check for null or format.
     */
    private String transactionId;
    private String requestId;
    private String referenceNo;
    private String channelCode;
    /**
     * A byte, so any value set must fit in -128 to 127; this class attaches no meaning to the
     * number.
     */
    private byte statusCode;
    private String statusMessage;

    /**
     * Like statusCode, a raw byte that only the caller interprets.
     */
    private byte switchMode;
    private String sourceFundCode;
    private String targetFundCode;

    private String remarks;
    /**
     * False until setConfirmed(true) is called.
     */
    private boolean confirmed;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public TransactionRecord getSourceFundAmount() {
        return sourceFundAmount;
    }

    public void setSourceFundAmount(TransactionRecord sourceFundAmount) {
        this.sourceFundAmount = sourceFundAmount;
    }

    public TransactionRecord getTargetFundAmount() {
        return targetFundAmount;
    }

    public void setTargetFundAmount(TransactionRecord targetFundAmount) {
        this.targetFundAmount = targetFundAmount;
    }

    public TransactionRecord getSourceFeeAmount() {
        return sourceFeeAmount;
    }

    public void setSourceFeeAmount(TransactionRecord sourceFeeAmount) {
        this.sourceFeeAmount = sourceFeeAmount;
    }

    public TransactionRecord getTargetFeeAmount() {
        return targetFeeAmount;
    }

    public void setTargetFeeAmount(TransactionRecord targetFeeAmount) {
        this.targetFeeAmount = targetFeeAmount;
    }

    public TransactionRecord getSourceTaxAmount() {
        return sourceTaxAmount;
    }

    public void setSourceTaxAmount(TransactionRecord sourceTaxAmount) {
        this.sourceTaxAmount = sourceTaxAmount;
    }

    public TransactionRecord getTargetTaxAmount() {
        return targetTaxAmount;
    }

    public void setTargetTaxAmount(TransactionRecord targetTaxAmount) {
        this.targetTaxAmount = targetTaxAmount;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public byte getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(byte statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public byte getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(byte switchMode) {
        this.switchMode = switchMode;
    }

    public String getSourceFundCode() {
        return sourceFundCode;
    }

    public void setSourceFundCode(String sourceFundCode) {
        this.sourceFundCode = sourceFundCode;
    }

    public String getTargetFundCode() {
        return targetFundCode;
    }

    public void setTargetFundCode(String targetFundCode) {
        this.targetFundCode = targetFundCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    // The switch form as it was left, restored when the screen comes back.
    private String amount;
    /**
     * amount and amountText are two separate strings; setting one leaves the other unchanged.
     */
    private String amountText;
    private String arnCode;
    private String fromFolio;
    /**
     * The from side is three records: scheme, option and type, each set on its own.
     */
    private TransactionRecord fromScheme;
    private TransactionRecord fromSchemeOption;
    private TransactionRecord fromSchemeType;
    /**
     * otmOption and transactionOption are raw bytes like statusCode, defaulting to 0.
     */
    private byte otmOption;
    private String status;
    /**
     * switchUnits and units are held separately, and unitsVisible is a flag of its own; none of
     * the three changes when another is set.
     */
    private String switchUnits;
    /**
     * toFolio and fromFolio are independent strings with no link between them.
     */
    private String toFolio;
    /**
     * The to side is three records: scheme, scheme code and option.
     */
    private TransactionRecord toScheme;
    private TransactionRecord toSchemeCode;
    private TransactionRecord toSchemeOption;
    private byte transactionOption;
    private String units;
    private boolean unitsVisible;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getArnCode() {
        return arnCode;
    }

    public void setArnCode(String arnCode) {
        this.arnCode = arnCode;
    }

    public String getFromFolio() {
        return fromFolio;
    }

    public void setFromFolio(String fromFolio) {
        this.fromFolio = fromFolio;
    }

    public TransactionRecord getFromScheme() {
        return fromScheme;
    }

    public void setFromScheme(TransactionRecord fromScheme) {
        this.fromScheme = fromScheme;
    }

    public TransactionRecord getFromSchemeOption() {
        return fromSchemeOption;
    }

    public void setFromSchemeOption(TransactionRecord fromSchemeOption) {
        this.fromSchemeOption = fromSchemeOption;
    }

    public TransactionRecord getFromSchemeType() {
        return fromSchemeType;
    }

    public void setFromSchemeType(TransactionRecord fromSchemeType) {
        this.fromSchemeType = fromSchemeType;
    }

    public byte getOtmOption() {
        return otmOption;
    }

    public void setOtmOption(byte otmOption) {
        this.otmOption = otmOption;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSwitchUnits() {
        return switchUnits;
    }

    public void setSwitchUnits(String switchUnits) {
        this.switchUnits = switchUnits;
    }

    public String getToFolio() {
        return toFolio;
    }

    public void setToFolio(String toFolio) {
        this.toFolio = toFolio;
    }

    public TransactionRecord getToScheme() {
        return toScheme;
    }

    public void setToScheme(TransactionRecord toScheme) {
        this.toScheme = toScheme;
    }

    public TransactionRecord getToSchemeCode() {
        return toSchemeCode;
    }

    public void setToSchemeCode(TransactionRecord toSchemeCode) {
        this.toSchemeCode = toSchemeCode;
    }

    public TransactionRecord getToSchemeOption() {
        return toSchemeOption;
    }

    public void setToSchemeOption(TransactionRecord toSchemeOption) {
        this.toSchemeOption = toSchemeOption;
    }

    public byte getTransactionOption() {
        return transactionOption;
    }

    public void setTransactionOption(byte transactionOption) {
        this.transactionOption = transactionOption;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public boolean isUnitsVisible() {
        return unitsVisible;
    }

    /**
     * Only stores the flag; nothing in this class acts on it.
     */
    public void setUnitsVisible(boolean unitsVisible) {
        this.unitsVisible = unitsVisible;
    }
}
