/*
 * Holds the answers to a FATCA form as thirteen TransactionRecord slots, each read and written
 * through positional getters and setters. The named accessors further down are aliases that call
 * those positional methods, so both kinds of access share the same thirteen fields.
 * clearSelectedAnswers empties only the residency and ID-type slots, while reset empties all of
 * them. The class does no validation or copying, and any slot can be null.
 */
package com.briteTo.transaction.fatca;

import com.briteTo.transaction.model.TransactionRecord;

public class FatcaAnswers {

    /**
     * Each slot is null until it is set. A named setter such as setResidency1 and its positional
     * twin setEighthAnswer write the same field.
     */
    private TransactionRecord firstAnswer, secondAnswer, thirdAnswer, fourthAnswer, fifthAnswer;
    private TransactionRecord sixthAnswer, seventhAnswer, eighthAnswer, ninthAnswer, tenthAnswer;
    private TransactionRecord eleventhAnswer, twelfthAnswer, thirteenthAnswer;

    public FatcaAnswers() {
    }

    public TransactionRecord getFirstAnswer() {
        return firstAnswer;
    }

    public void setFirstAnswer(TransactionRecord answer) {
        this.firstAnswer = answer;
    }

    public TransactionRecord getSecondAnswer() {
        return secondAnswer;
    }

    public void setSecondAnswer(TransactionRecord answer) {
        this.secondAnswer = answer;
    }

    public TransactionRecord getThirdAnswer() {
        return thirdAnswer;
    }

    public void setThirdAnswer(TransactionRecord answer) {
        this.thirdAnswer = answer;
    }

    public TransactionRecord getFourthAnswer() {
        return fourthAnswer;
    }

    public void setFourthAnswer(TransactionRecord answer) {
        this.fourthAnswer = answer;
    }

    public TransactionRecord getFifthAnswer() {
        return fifthAnswer;
    }

    public void setFifthAnswer(TransactionRecord answer) {
        this.fifthAnswer = answer;
    }

    public TransactionRecord getSixthAnswer() {
        return sixthAnswer;
    }

    public void setSixthAnswer(TransactionRecord answer) {
        this.sixthAnswer = answer;
    }

    public TransactionRecord getSeventhAnswer() {
        return seventhAnswer;
    }

    public void setSeventhAnswer(TransactionRecord answer) {
        this.seventhAnswer = answer;
    }

    public TransactionRecord getEighthAnswer() {
        return eighthAnswer;
    }

    public void setEighthAnswer(TransactionRecord answer) {
        this.eighthAnswer = answer;
    }

    public TransactionRecord getNinthAnswer() {
        return ninthAnswer;
    }

    public void setNinthAnswer(TransactionRecord answer) {
        this.ninthAnswer = answer;
    }

    public TransactionRecord getTenthAnswer() {
        return tenthAnswer;
    }

    public void setTenthAnswer(TransactionRecord answer) {
        this.tenthAnswer = answer;
    }

    public TransactionRecord getEleventhAnswer() {
        return eleventhAnswer;
    }

    public void setEleventhAnswer(TransactionRecord answer) {
        this.eleventhAnswer = answer;
    }

    public TransactionRecord getTwelfthAnswer() {
        return twelfthAnswer;
    }

    public void setTwelfthAnswer(TransactionRecord answer) {
        this.twelfthAnswer = answer;
    }

    public TransactionRecord getThirteenthAnswer() {
        return thirteenthAnswer;
    }

    public void setThirteenthAnswer(TransactionRecord answer) {
        this.thirteenthAnswer = answer;
    }

    /**
     * Nulls slots eight to thirteen, which are the three residency answers and the three ID-type
     * answers. Slots one to seven (address type through citizenship) keep their values. The calls
     * do not depend on each other, so their order has no effect.
     */
    public void clearSelectedAnswers() {
        // Residency slots: eighth, tenth and twelfth.
        setEighthAnswer(null);
        setTenthAnswer(null);
        setTwelfthAnswer(null);

        // ID-type slots: ninth, eleventh and thirteenth.
        setNinthAnswer(null);
        setEleventhAnswer(null);
        setThirteenthAnswer(null);
    }

    // The answers by the question they hold, as FatcaDetailsFragment fills them.

    public TransactionRecord getAddressType() {
        // Address type lives in slot one, so setAddressType(x) followed by getFirstAnswer()
        // returns x.
        return getFirstAnswer();
    }

    public void setAddressType(TransactionRecord addressType) {
        setFirstAnswer(addressType);
    }

    public TransactionRecord getOccupation() {
        return getSecondAnswer();
    }

    public void setOccupation(TransactionRecord occupation) {
        setSecondAnswer(occupation);
    }

    public TransactionRecord getIncome() {
        return getThirdAnswer();
    }

    public void setIncome(TransactionRecord income) {
        setThirdAnswer(income);
    }

    public TransactionRecord getSourceOfWealth() {
        return getFourthAnswer();
    }

    public void setSourceOfWealth(TransactionRecord sourceOfWealth) {
        setFourthAnswer(sourceOfWealth);
    }

    /**
     * Slot five carries the individual answer; nothing else in the class reads it.
     */
    public TransactionRecord getIndividual() {
        return getFifthAnswer();
    }

    public void setIndividual(TransactionRecord individual) {
        setFifthAnswer(individual);
    }

    public TransactionRecord getBirthCountry() {
        return getSixthAnswer();
    }

    public void setBirthCountry(TransactionRecord birthCountry) {
        setSixthAnswer(birthCountry);
    }

    public TransactionRecord getCitizenship() {
        return getSeventhAnswer();
    }

    public void setCitizenship(TransactionRecord citizenship) {
        setSeventhAnswer(citizenship);
    }

    /**
     * From slot eight on, residency and ID type alternate. Residency n is slot 6 + 2n and ID type
     * n is slot 7 + 2n. For example, residency 2 is slot 10 (tenth) and ID type 2 is slot 11
     * (eleventh).
     */
    public TransactionRecord getResidency1() {
        return getEighthAnswer();
    }

    public void setResidency1(TransactionRecord residency1) {
        setEighthAnswer(residency1);
    }

    public TransactionRecord getIdType1() {
        return getNinthAnswer();
    }

    public void setIdType1(TransactionRecord idType1) {
        setNinthAnswer(idType1);
    }

    public TransactionRecord getResidency2() {
        return getTenthAnswer();
    }

    public void setResidency2(TransactionRecord residency2) {
        setTenthAnswer(residency2);
    }

    public TransactionRecord getIdType2() {
        return getEleventhAnswer();
    }

    public void setIdType2(TransactionRecord idType2) {
        setEleventhAnswer(idType2);
    }

    public TransactionRecord getResidency3() {
        return getTwelfthAnswer();
    }

    public void setResidency3(TransactionRecord residency3) {
        setTwelfthAnswer(residency3);
    }

    public TransactionRecord getIdType3() {
        return getThirteenthAnswer();
    }

    public void setIdType3(TransactionRecord idType3) {
        setThirteenthAnswer(idType3);
    }

    /** Clears every answer. */
    public void reset() {
        // Afterwards every getter, positional or named, returns null, which is the same state as a
        // newly constructed instance.
        setFirstAnswer(null);
        setSecondAnswer(null);
        setThirdAnswer(null);
        setFourthAnswer(null);
        setFifthAnswer(null);
        setSixthAnswer(null);
        setSeventhAnswer(null);
        setEighthAnswer(null);
        setNinthAnswer(null);
        setTenthAnswer(null);
        setEleventhAnswer(null);
        setTwelfthAnswer(null);
        setThirteenthAnswer(null);
    }
}
