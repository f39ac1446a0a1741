package com.briteTo.h.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIP calculator's schemes, as the server lists them and SipSchemeTable stores them.
 */
public class SipSchemes {

    private List<SipScheme> content;

    public List<SipScheme> getContent() {
        return content;
    }

    public class SipScheme {

        private int schemeCode;
        private String schemeName;
        private int indexCode;
        private String indexName;
        private String inceptionDate;
        private String sipEndDate;
        private ArrayList<SipDay> sipDays;

        public int getSchemeCode() {
            return schemeCode;
        }

        public void setSchemeCode(int schemeCode) {
            this.schemeCode = schemeCode;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public int getIndexCode() {
            return indexCode;
        }

        public void setIndexCode(int indexCode) {
            this.indexCode = indexCode;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public String getInceptionDate() {
            return inceptionDate;
        }

        public void setInceptionDate(String inceptionDate) {
            this.inceptionDate = inceptionDate;
        }

        public String getSipEndDate() {
            return sipEndDate;
        }

        public void setSipEndDate(String sipEndDate) {
            this.sipEndDate = sipEndDate;
        }

        public ArrayList<SipDay> getSipDays() {
            return sipDays;
        }

        public void setSipDays(ArrayList<SipDay> sipDays) {
            this.sipDays = sipDays;
        }
    }

    /**
     * A day of the month on which the scheme takes SIP instalments.
     */
    public class SipDay {

        private int days;

        public int getDays() {
            return days;
        }
    }
}
