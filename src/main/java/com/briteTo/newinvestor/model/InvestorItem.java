package com.briteTo.newinvestor.model;

/**
 * An applicant of the personal details form whose PAN is not seeded with Aadhaar: an entry of the
 * list that the form hands to the Aadhaar seeding screen.
 */
public class InvestorItem extends AadhaarInvestor {

    public InvestorItem(String name, String pan, String status) {
        super(name, pan, status);
    }
}
