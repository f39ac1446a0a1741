/*
 * Holds a label, five string values and an enabled flag as plain accessor pairs, with no logic or
 * checks.
 */
package com.briteTo.transaction.model;

public class TransactionSummary3 {

    /**
     * Every string starts null and enabled starts false until its setter is called; valueThree to
     * valueFive are declared after the accessors but work the same way as the others.
     */
    private String valueTwo;
    private String valueOne;
    private boolean enabled;
    private String label;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValueOne() {
        return valueOne;
    }

    public void setValueOne(String valueOne) {
        this.valueOne = valueOne;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    public void setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
    }

    public String getValueThree() {
        return valueThree;
    }

    public void setValueThree(String valueThree) {
        this.valueThree = valueThree;
    }

    public String getValueFour() {
        return valueFour;
    }

    public void setValueFour(String valueFour) {
        this.valueFour = valueFour;
    }

    public String getValueFive() {
        return valueFive;
    }

    public void setValueFive(String valueFive) {
        this.valueFive = valueFive;
    }

    private String valueThree;
    private String valueFour;
    private String valueFive;


}
