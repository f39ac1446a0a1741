/*
 * Holds the observable state of a form for up to three nominees, for Android data binding. Layouts
 * bind to these public fields, and each set() on them updates the bound views. Every nominee gets
 * the same group of text fields, plus flags for expanded, minor, editable and confirmed, contact
 * fields, a guardian date of birth, a reference, a title and hint texts. Screen-level flags cover
 * the visibility of the second and third sections, the no-nominee and add-nominee states, edit
 * mode, terms acceptance and the submit button. The class holds no logic and no field is derived
 * from another, so the code that writes these fields must keep them consistent.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.h;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class NomineeFormViewModel {
    /**
     * Only the first nominee section starts expanded; the second and third start collapsed.
     */
    public ObservableBoolean firstNomineeExpanded = new ObservableBoolean(true);
    public ObservableField<String> firstNomineeName = new ObservableField<>("");
    public ObservableField<String> firstNomineeRelation = new ObservableField<>("");
    public ObservableField<String> firstNomineeDobText = new ObservableField<>("");
    /**
     * Minor starts false, and nothing in this class links it to the guardian fields, so code that
     * sets it must handle the guardian values itself.
     */
    public ObservableBoolean firstNomineeMinor = new ObservableBoolean(false);
    public ObservableField<String> firstNomineeGuardian = new ObservableField<>("");
    /**
     * Unlike most text fields here, address and percentage start as null rather than an empty
     * string, so get() returns null until a value is set.
     */
    public ObservableField<String> firstNomineeAddress = new ObservableField<>();
    public ObservableField<String> firstNomineePercentage = new ObservableField<>();

    public ObservableBoolean secondNomineeExpanded = new ObservableBoolean(false);
    public ObservableField<String> secondNomineeName = new ObservableField<>("");
    public ObservableField<String> secondNomineeRelation = new ObservableField<>("");
    public ObservableField<String> secondNomineeDobText = new ObservableField<>("");
    public ObservableBoolean secondNomineeMinor = new ObservableBoolean(false);
    public ObservableField<String> secondNomineeGuardian = new ObservableField<>("");
    public ObservableField<String> secondNomineeAddress = new ObservableField<>("");
    /**
     * Percentage starts null for each of the three nominees, so any sum over the three get()
     * values must treat null as missing.
     */
    public ObservableField<String> secondNomineePercentage = new ObservableField<>();

    public ObservableBoolean thirdNomineeExpanded = new ObservableBoolean(false);
    public ObservableField<String> thirdNomineeName = new ObservableField<>("");
    public ObservableField<String> thirdNomineeRelation = new ObservableField<>("");
    public ObservableField<String> thirdNomineeDobText = new ObservableField<>("");
    public ObservableBoolean thirdNomineeMinor = new ObservableBoolean(false);
    public ObservableField<String> thirdNomineeGuardian = new ObservableField<>("");
    public ObservableField<String> thirdNomineeAddress = new ObservableField<>("");
    public ObservableField<String> thirdNomineePercentage = new ObservableField<>();

    /**
     * At start the joint holder flag is off, nominee details are shown and all three nominees are
     * editable.
     */
    public ObservableBoolean jointHolderEnabled = new ObservableBoolean(false);
    public ObservableBoolean nomineeDetailsVisible = new ObservableBoolean(true);
    public ObservableBoolean firstNomineeEditable = new ObservableBoolean(true);
    public ObservableBoolean secondNomineeEditable = new ObservableBoolean(true);
    public ObservableBoolean thirdNomineeEditable = new ObservableBoolean(true);
    /**
     * The confirmed, submit and terms flags all start false, and submitEnabled is never computed
     * from the others here; outside code must set it.
     */
    public ObservableBoolean nominee1Confirmed = new ObservableBoolean(false);
    public ObservableBoolean nominee2Confirmed = new ObservableBoolean(false);
    public ObservableBoolean nominee3Confirmed = new ObservableBoolean(false);
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    public ObservableBoolean termsAccepted = new ObservableBoolean(false);

    /**
     * Email, mobile, PAN and pincode for each nominee start as empty strings.
     */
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

    /**
     * Guardian date of birth and reference, one per nominee, all start empty.
     */
    public ObservableField<String> nominee1GuardianDob = new ObservableField<>("");
    public ObservableField<String> nominee2GuardianDob = new ObservableField<>("");
    public ObservableField<String> nominee3GuardianDob = new ObservableField<>("");
    public ObservableField<String> nominee1Ref = new ObservableField<>("");
    public ObservableField<String> nominee2Ref = new ObservableField<>("");
    public ObservableField<String> nominee3Ref = new ObservableField<>("");

    /**
     * Titles start empty, and the second and third sections start hidden, so a fresh form shows
     * only the first nominee.
     */
    public ObservableField<String> firstNomineeTitle = new ObservableField<>("");
    public ObservableField<String> secondNomineeTitle = new ObservableField<>("");
    public ObservableField<String> thirdNomineeTitle = new ObservableField<>("");
    public ObservableBoolean secondNomineeSectionVisible = new ObservableBoolean(false);
    public ObservableBoolean thirdNomineeSectionVisible = new ObservableBoolean(false);
    /**
     * Both the no-nominee and add-nominee states start hidden, and edit mode starts off.
     */
    public ObservableBoolean noNomineeVisible = new ObservableBoolean(false);
    public ObservableBoolean addNomineeVisible = new ObservableBoolean(false);
    public ObservableBoolean editMode = new ObservableBoolean(false);
    /**
     * One hint per input (name, relation, percentage, guardian, date of birth) for each nominee;
     * address has no hint field.
     */
    public ObservableField<String> firstNomineeNameHint = new ObservableField<>("");
    public ObservableField<String> firstNomineeRelationHint = new ObservableField<>("");
    public ObservableField<String> firstNomineePercentageHint = new ObservableField<>("");
    public ObservableField<String> firstNomineeGuardianHint = new ObservableField<>("");
    public ObservableField<String> firstNomineeDobHint = new ObservableField<>("");
    public ObservableField<String> secondNomineeNameHint = new ObservableField<>("");
    public ObservableField<String> secondNomineeRelationHint = new ObservableField<>("");
    public ObservableField<String> secondNomineePercentageHint = new ObservableField<>("");
    public ObservableField<String> secondNomineeGuardianHint = new ObservableField<>("");
    public ObservableField<String> secondNomineeDobHint = new ObservableField<>("");
    public ObservableField<String> thirdNomineeNameHint = new ObservableField<>("");
    public ObservableField<String> thirdNomineeRelationHint = new ObservableField<>("");
    public ObservableField<String> thirdNomineePercentageHint = new ObservableField<>("");
    public ObservableField<String> thirdNomineeGuardianHint = new ObservableField<>("");
    public ObservableField<String> thirdNomineeDobHint = new ObservableField<>("");
}
