package com.briteTo.h.model;

import java.util.ArrayList;

/**
 * The SIP return calculator's report: one record per period.
 */
public class SipReport {

    private ArrayList<SipRecord> contents;

    public ArrayList<SipRecord> getContents() {
        return contents;
    }

    public static class SipRecord {

        private String period;
        private String sipStartDate;
        private String totalAmountInvested;
        private String schemeMarketValue;
        private String schemeSipReturn;
        private String benchmarkMarketValue;
        private String benchmarkSipReturn;

        public String getPeriod() {
            return period;
        }

        public String getSipStartDate() {
            return sipStartDate;
        }

        public String getTotalAmountInvested() {
            return totalAmountInvested;
        }

        public String getSchemeMarketValue() {
            return schemeMarketValue;
        }

        public String getSchemeSipReturn() {
            return schemeSipReturn;
        }

        public String getBenchmarkMarketValue() {
            return benchmarkMarketValue;
        }

        public String getBenchmarkSipReturn() {
            return benchmarkSipReturn;
        }
    }
}
