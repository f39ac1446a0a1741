package com.briteTo.utils;

/**
 * Values and kinds shared across the app.
 */
public class AppConstants {

    /**
     * The page the video KYC session returns to, from config.json (read when this class loads).
     */
    public static final String videoKycUrl = SessionStore.getInstance().getCaption();

    /**
     * Who a FATCA or KYC form is filled for.
     */
    public enum InvestorCategory {
        INVESTOR, DISTRIBUTOR, NEW_INVESTOR
    }

    /**
     * Whose terms and compliance apply.
     */
    public enum UserType {
        INVESTOR, DISTRIBUTOR
    }

    /**
     * Actions a list screen offers on its rows.
     */
    public enum ListAction {
        EDIT, DELETE, SELECT_ALL, CANCEL
    }

    /**
     * Which login credential a reset request recovers.
     */
    public enum LoginField {
        USER_NAME, PASSWORD
    }
}
