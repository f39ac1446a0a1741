package com.briteTo.investortransaction.manageaccount.UpdateNominee.h;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

/**
 * Form state for up to three nominees, held as public observable fields so data binding can read
 * and write them by name. Renaming a field changes what a binding expression must reference.
 */
public class NomineeFormViewModel {
    /**
     * Only the first nominee slot starts enabled; slots two and three start off.
     */
    public ObservableBoolean nominee1Enabled = new ObservableBoolean(true);
    public ObservableField<String> nominee1Name = new ObservableField<>("");
    public ObservableField<String> nominee1Relation = new ObservableField<>("");
    public ObservableField<String> nominee1Dob = new ObservableField<>("");
    /**
     * Guardian entry starts not required; each slot has its own flag, guardian name and guardian
     * date of birth.
     */
    public ObservableBoolean nominee1GuardianRequired = new ObservableBoolean(false);
    public ObservableField<String> nominee1GuardianName = new ObservableField<>("");
    /**
     * Starts null, unlike the empty-string fields, so get() can return null here and for all three
     * percentage fields.
     */
    public ObservableField<String> nominee1Address = new ObservableField<>();
    public ObservableField<String> nominee1Percentage = new ObservableField<>();

    public ObservableBoolean nominee2Enabled = new ObservableBoolean(false);
    public ObservableField<String> nominee2Name = new ObservableField<>("");
    public ObservableField<String> nominee2Relation = new ObservableField<>("");
    public ObservableField<String> nominee2Dob = new ObservableField<>("");
    public ObservableBoolean nominee2GuardianRequired = new ObservableBoolean(false);
    public ObservableField<String> nominee2GuardianName = new ObservableField<>("");
    public ObservableField<String> nominee2Address = new ObservableField<>("");
    public ObservableField<String> nominee2Percentage = new ObservableField<>();

    public ObservableBoolean nominee3Enabled = new ObservableBoolean(false);
    public ObservableField<String> nominee3Name = new ObservableField<>("");
    public ObservableField<String> nominee3Relation = new ObservableField<>("");
    public ObservableField<String> nominee3Dob = new ObservableField<>("");
    public ObservableBoolean nominee3GuardianRequired = new ObservableBoolean(false);
    public ObservableField<String> nominee3GuardianName = new ObservableField<>("");
    public ObservableField<String> nominee3Address = new ObservableField<>("");
    public ObservableField<String> nominee3Percentage = new ObservableField<>();

    public ObservableBoolean jointHolderEnabled = new ObservableBoolean(false);
    public ObservableBoolean sectionVisible = new ObservableBoolean(true);
    /**
     * Each nominee starts editable and unconfirmed.
     */
    public ObservableBoolean nominee1Editable = new ObservableBoolean(true);
    public ObservableBoolean nominee2Editable = new ObservableBoolean(true);
    public ObservableBoolean nominee3Editable = new ObservableBoolean(true);
    public ObservableBoolean nominee1Confirmed = new ObservableBoolean(false);
    public ObservableBoolean nominee2Confirmed = new ObservableBoolean(false);
    public ObservableBoolean nominee3Confirmed = new ObservableBoolean(false);
    /**
     * Both start false and nothing in this class changes them.
     */
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    public ObservableBoolean termsAccepted = new ObservableBoolean(false);

    public ObservableField<String> nominee1Email = new ObservableField<>("");
    public ObservableField<String> nominee1Mobile = new ObservableField<>("");
    public ObservableField<String> nominee1Pan = new ObservableField<>("");
    public ObservableField<String> nominee1Pincode = new ObservableField<>("");

    public ObservableField<String> nominee2Email = new ObservableField<>("");
    public ObservableField<String> nominee2Mobile = new ObservableField<>("");
    public ObservableField<String> nominee2Pan = new ObservableField<>("");
    public ObservableField<String> nominee2Pincode = new ObservableField<>("");

    public ObservableField<String> nominee3Email = new ObservableField<>("");
    public ObservableField<String> nominee3Mobile = new ObservableField<>("");
    public ObservableField<String> nominee3Pan = new ObservableField<>("");
    public ObservableField<String> nominee3Pincode = new ObservableField<>("");

    public ObservableField<String> nominee1GuardianDob = new ObservableField<>("");
    public ObservableField<String> nominee2GuardianDob = new ObservableField<>("");
    public ObservableField<String> nominee3GuardianDob = new ObservableField<>("");
    public ObservableField<String> nominee1Ref = new ObservableField<>("");
    public ObservableField<String> nominee2Ref = new ObservableField<>("");
    public ObservableField<String> nominee3Ref = new ObservableField<>("");


}
