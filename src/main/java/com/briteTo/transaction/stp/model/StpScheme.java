/*
 * Plain holder for one STP scheme choice: its name, option, code, amount, frequency, remark, note
 * and status as strings, plus five folio records. No field is validated or derived from another,
 * so each getter returns exactly what its setter last stored, and every field is null until set.
 */
package com.briteTo.transaction.stp.model;

import com.briteTo.transaction.model.TransactionRecord;

public class StpScheme {

    private String schemeName;

    private String option;

    private String code;

    /**
     * sourceFolio, targetFolio, fromFolio, toFolio and extraFolio are separate fields; setting one
     * never fills another, so code reading fromFolio sees null even when sourceFolio is set.
     */
    private TransactionRecord sourceFolio;

    private TransactionRecord targetFolio;

    private TransactionRecord fromFolio;

    private TransactionRecord toFolio;

    private String remark;

    private String note;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    /**
     * Amount is stored as text and is not parsed or range-checked in this class.
     */
    private String amount;

    private String frequency;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public TransactionRecord getToFolio() {
        return toFolio;
    }

    public void setToFolio(TransactionRecord toFolio) {
        this.toFolio = toFolio;
    }

    public TransactionRecord getFromFolio() {
        return fromFolio;
    }

    public void setFromFolio(TransactionRecord fromFolio) {
        this.fromFolio = fromFolio;
    }

    public TransactionRecord getTargetFolio() {
        return targetFolio;
    }

    public void setTargetFolio(TransactionRecord targetFolio) {
        this.targetFolio = targetFolio;
    }

    public TransactionRecord getExtraFolio() {
        return extraFolio;
    }

    public void setExtraFolio(TransactionRecord extraFolio) {
        this.extraFolio = extraFolio;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the rest.
     */
    private TransactionRecord extraFolio;

    public TransactionRecord getSourceFolio() {
        return sourceFolio;
    }

    public void setSourceFolio(TransactionRecord sourceFolio) {
        this.sourceFolio = sourceFolio;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


}
