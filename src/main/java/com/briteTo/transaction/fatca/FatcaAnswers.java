package com.briteTo.transaction.fatca;

import com.briteTo.transaction.model.TransactionRecord;

/**
 * Thirteen answer slots, each a TransactionRecord and null until set. This class is not
 * Parcelable, so it cannot travel in Intent extras as it is.
 */
public class FatcaAnswers {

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
     * Resets only the eighth to thirteenth answers; the first seven are kept. Each setter only
     * assigns a field, so the call order has no effect.
     */
    public void clearSelectedAnswers() {
        setEighthAnswer(null);
        setTenthAnswer(null);
        setTwelfthAnswer(null);

        setNinthAnswer(null);
        setEleventhAnswer(null);
        setThirteenthAnswer(null);
    }
}
