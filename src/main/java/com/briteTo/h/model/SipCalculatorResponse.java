package com.briteTo.h.model;

import java.util.ArrayList;

/**
 * The SIP planner's answer: the monthly SIP amounts it computed.
 */
public class SipCalculatorResponse {

    private ArrayList<SipAmount> sipCalculators;

    public ArrayList<SipAmount> getSipCalculators() {
        return sipCalculators;
    }

    public static class SipAmount {

        private String normalSipAmount;

        public String getNormalSipAmount() {
            return normalSipAmount;
        }
    }
}
