/*
 * Static gender lookups shared by the form fragments, mapping radio button ids to codes and codes
 * to display names, and a helper that gives the user type used when creating RequestHelper.
 */
package com.briteTo.newinvestor.ekyc;

import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.request.model.AadhaarDetails;

import java.util.HashMap;
import java.util.Map;

public class EKycUtils {

    /**
     * Both maps are filled once in the static block below and are public and mutable.
     */
    public static final Map<Integer, String> RADIO_GENDER_CODES = new HashMap<>();
    public static final Map<String, String> GENDER_NAMES = new HashMap<>();

    static {
        RADIO_GENDER_CODES.put( R.id.radio_male, "M" );
        RADIO_GENDER_CODES.put( R.id.radio_female, "F" );
        RADIO_GENDER_CODES.put( R.id.radio_other, "T" );

        GENDER_NAMES.put( "M", "Male");
        GENDER_NAMES.put("F", "Female");
        GENDER_NAMES.put("T", "Other");
    }

    public static String getGenderName(AadhaarDetails aadhaarDetails) {
        final String gender = GENDER_NAMES.get(aadhaarDetails.getGender());
        // An unknown code falls back to the raw code, so "X" is shown as "X". A null gender
        // returns null.
        return TextUtils.isEmpty(gender) ? aadhaarDetails.getGender() : gender;
    }

    public static String getUserType(){
        // Distributor users get the session's version string. Everyone else gets "INVESTOR".
        if(NewInvestorService.isDistributorUser()){
          return DistributorSession.getInstance().getVersion();
        }else{
            return "INVESTOR";
        }
    }


}
