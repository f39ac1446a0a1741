/*
 * Collects up to three nominees for a new investor, checks them, stores them in the shared
 * InvestorSession contact and submits them with contact and plan details through
 * NewInvestorService. populateFromSession copies the three stored Customer slots (fatca details,
 * risk profile, kyc details) into a bound NomineeFormState, and the build methods and saveNominees
 * copy the form back into those same slots. submitNominees then reads the slots from the session,
 * so saving must come before submitting. Birth dates are picked by the host through
 * NomineeListener.onNomineeDateSet and come back through onNomineeDateSelected, which sets the
 * LocalDate fields that drive the minor and guardian rules. Ticking the same-as-proposer checkbox
 * saves the current entries, blanks and hides the form, and lets submit skip all validation.
 */
package com.briteTo.newinvestor;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.NomineeFragmentBinding;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.StatusResult;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.disposables.Disposable;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import org.threeten.bp.format.DateTimeFormatter;

public class NomineeFragment extends BaseFragment {

    /**
     * Used both to show picked dates and to parse stored ones, so stored birth dates must be in
     * this exact form (day, short month name, four-digit year, e.g. "05-Mar-2010"). ofPattern
     * without a locale uses the default locale for the month text.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("dd-MMM-yyyy");

    /**
     * Selects which contact string getContactValue builds for the submit call.
     */
    private enum ContactType {
        EMAIL, MOBILE, OFFICE_LANDLINE, RESIDENCE_LANDLINE
    }

    /**
     * Implemented by the host activity. onNomineeDateSet passes the slot key and the current date,
     * which may be null; the chosen date only reaches this fragment when the host calls
     * onNomineeDateSelected with the same key. onNextMonth is called after a successful submit.
     */
    public interface NomineeListener {
        void onNomineeDateSet(String key, LocalDate date);

        void onNextMonth();
    }

    /**
     * Bound to the layout as its view model. resetForm swaps in a fresh instance instead of
     * clearing fields. percentage1 starts at "100", so a lone nominee passes the sum check in
     * validatePercentages without edits.
     */
    public static class NomineeFormState {
        /**
         * Cleared while same-as-proposer is ticked and set again when it is unticked.
         */
        public ObservableBoolean sectionVisible = new ObservableBoolean(true);

        public ObservableField<String> name1 = new ObservableField<>("");
        public ObservableField<String> relation1 = new ObservableField<>("");
        public ObservableField<String> birthDate1 = new ObservableField<>("");
        public ObservableBoolean hasGuardian1 = new ObservableBoolean(false);
        public ObservableField<String> guardian1 = new ObservableField<>("");
        public ObservableField<String> percentage1 = new ObservableField<>("100");

        /**
         * Decides whether slot two is validated, saved and submitted. Text left in an inactive
         * slot stays in the fields but is ignored by saveNominees.
         */
        public ObservableBoolean hasSecondNominee = new ObservableBoolean(false);
        public ObservableField<String> name2 = new ObservableField<>("");
        public ObservableField<String> relation2 = new ObservableField<>("");
        public ObservableField<String> birthDate2 = new ObservableField<>("");
        public ObservableBoolean hasGuardian2 = new ObservableBoolean(false);
        public ObservableField<String> guardian2 = new ObservableField<>("");
        public ObservableField<String> percentage2 = new ObservableField<>("");

        public ObservableBoolean hasThirdNominee = new ObservableBoolean(false);
        public ObservableField<String> name3 = new ObservableField<>("");
        public ObservableField<String> relation3 = new ObservableField<>("");
        public ObservableField<String> birthDate3 = new ObservableField<>("");
        public ObservableBoolean hasGuardian3 = new ObservableBoolean(false);
        public ObservableField<String> guardian3 = new ObservableField<>("");
        public ObservableField<String> percentage3 = new ObservableField<>("");
    }

    /**
     * Stays null if the host does not implement NomineeListener; every use is null-checked.
     */
    private NomineeListener listener;
    private NomineeFormState formState;
    private NomineeFragmentBinding binding;

    /**
     * Parsed birth dates kept beside the display strings. Validation and the minor checks read
     * these fields, not the strings; null means no date has been set.
     */
    private LocalDate firstBirthDate;
    private LocalDate secondBirthDate;
    private LocalDate thirdBirthDate;
    /**
     * Mirrors the checkbox and is updated only by the subscription in onCreateView.
     */
    private boolean sameAsProposer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NomineeListener) {
            listener = (NomineeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before populateFromSession and the click handlers touch its
        // views.
        binding = DataBindingUtil.inflate(inflater, R.layout.nominee_fragment, container, false);
        formState = new NomineeFormState();
        binding.setViewModel(formState);

        // Views are used by their layout ids: dateLabel adds or removes the second nominee,
        // flagView the third, nextView submits and resetView clears everything.
        binding.dateLabel.setOnClickListener((view) -> toggleSecondNominee());
        binding.flagView.setOnClickListener((view) -> toggleThirdNominee());
        binding.nextView.setOnClickListener((view -> onSubmitClicked()));
        binding.resetView.setOnClickListener((view) -> clearAllNominees());

        // Each of these three views asks the host for a birth-date picker for one slot. The
        // handlers read the date fields when clicked, so they see later changes.
        binding.valueView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onNomineeDateSet("FIRST_NOMINEE", firstBirthDate);
            }
        });

        binding.titleView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onNomineeDateSet("SECOND_NOMINEE", secondBirthDate);
            }
        });

        binding.percentLabel.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onNomineeDateSet("THIRD_NOMINEE", thirdBirthDate);
            }
        });

        // Runs before the checkbox subscription. RxCompoundButton.checkedChanges emits the current
        // checked state as soon as it is subscribed, so the restored flag goes straight through
        // onSameAsProposerChanged: a ticked box saves and hides the form, and an unticked one
        // reloads and shows it.
        populateFromSession(true);

        Disposable checkedChangesDisposable = RxCompoundButton.checkedChanges(this.binding.checkbox).subscribe((checked) -> {
            sameAsProposer = checked;
            onSameAsProposerChanged();
        });

        // Registered in the disposables container inherited from BaseFragment.
        disposables.add(checkedChangesDisposable);

        return binding.getRoot();
    }

    /**
     * bindEvent only controls whether the checkbox is set from the stored flag. The unticking path
     * passes false so that reloading does not tick the box again. A null slot leaves its form
     * fields and active flag as they are. Guardian visibility comes from the parsed date, not from
     * whether guardian text was stored.
     */
    private void populateFromSession(boolean bindEvent) {
        Customer firstNomineeData = InvestorSession.getInstance().getContact().getFatcaDetails();
        if (firstNomineeData != null) {
            if (bindEvent) {
                binding.checkbox.setChecked("Y".equals(firstNomineeData.getSameAsProposer()));
            }
            formState.name1.set(firstNomineeData.getName());
            formState.relation1.set(firstNomineeData.getRelation());
            formState.birthDate1.set(firstNomineeData.getBirthDate());
            formState.guardian1.set(firstNomineeData.getGuardian());
            formState.percentage1.set(firstNomineeData.getPercentage());
            // A stored date that does not match DATE_FORMATTER makes parsing throw here.
            firstBirthDate = parseBirthDate(firstNomineeData.getBirthDate());
            formState.hasGuardian1.set(firstBirthDate != null && isMinor(firstBirthDate));
        }

        Customer secondNomineeData = InvestorSession.getInstance().getContact().getRiskProfile();
        if (secondNomineeData != null) {
            formState.name2.set(secondNomineeData.getName());
            formState.relation2.set(secondNomineeData.getRelation());
            formState.birthDate2.set(secondNomineeData.getBirthDate());
            formState.guardian2.set(secondNomineeData.getGuardian());
            formState.percentage2.set(secondNomineeData.getPercentage());
            secondBirthDate = parseBirthDate(secondNomineeData.getBirthDate());
            formState.hasGuardian2.set(secondBirthDate != null && isMinor(secondBirthDate));
            // A stored second nominee turns slot two on and switches its label to the remove form.
            showRemoveLabel(binding.dateLabel, R.string.remove_second_nominee);
            formState.hasSecondNominee.set(true);
        }

        Customer thirdNomineeData = InvestorSession.getInstance().getContact().getKycDetails();
        
        if (thirdNomineeData != null) {
            formState.name3.set(thirdNomineeData.getName());
            formState.relation3.set(thirdNomineeData.getRelation());
            formState.birthDate3.set(thirdNomineeData.getBirthDate());
            formState.guardian3.set(thirdNomineeData.getGuardian());
            formState.percentage3.set(thirdNomineeData.getPercentage());
            thirdBirthDate = parseBirthDate(thirdNomineeData.getBirthDate());
            formState.hasGuardian3.set(thirdBirthDate != null && isMinor(thirdBirthDate));
            showRemoveLabel(binding.flagView, R.string.remove_third_nominee);
            formState.hasThirdNominee.set(true);
        }
    }

    /**
     * Removing slot two hands its place to an active third nominee. Adding it requires the first
     * nominee to pass validation. Only an untouched "100" share is split; for example, with the
     * first share edited to 70, percentage2 keeps its current value (empty at first) and must be
     * filled in.
     */
    private void toggleSecondNominee() {
        if (formState.hasSecondNominee.get()) {
            showAddLabel(binding.dateLabel, R.string.add_second_nominee);
            formState.hasSecondNominee.set(false);
            moveThirdNomineeToSecond();
        } else if (validateFirstNominee()) {
            showRemoveLabel(binding.dateLabel, R.string.remove_second_nominee);
            formState.hasSecondNominee.set(true);

            // Even split for two nominees: "100" becomes 50 and 50, which still sums to 100.
            if ("100".equals(formState.percentage1.get())) {
                formState.percentage1.set("50");
                formState.percentage2.set("50");
            }
        }
    }

    /**
     * Adding slot three requires validateSecondNominee to pass. Removing it clears the slot's
     * details through clearThirdNominee.
     */
    private void toggleThirdNominee() {
        if (formState.hasThirdNominee.get()) {
            showAddLabel(binding.flagView, R.string.add_third_nominee);
            formState.hasThirdNominee.set(false);
            clearThirdNominee();
        } else if (validateSecondNominee()) {
            showRemoveLabel(binding.flagView, R.string.remove_third_nominee);
            formState.hasThirdNominee.set(true);

            // Only the exact 50/50 split from adding slot two is redistributed: 34 + 33 + 33 =
            // 100. Any other split is left for the user to adjust.
            if ("50".equals(formState.percentage1.get())
                    && "50".equals(formState.percentage2.get())) {
                formState.percentage1.set("34");
                formState.percentage2.set("33");
                formState.percentage3.set("33");
            }
        }
    }

    /**
     * With same-as-proposer ticked, submit skips validation and sends whatever the session holds,
     * which onSameAsProposerChanged saved when the box was ticked. Otherwise each active slot is
     * checked in order and the chain stops at the first failure, which shows its own message. The
     * percentage check runs last, and saving precedes submitting because submitNominees reads from
     * the session.
     */
    private void onSubmitClicked() {
        if (sameAsProposer) {
            submitNominees();
        } else if (validateFirstNominee()) {
            if (!formState.hasSecondNominee.get() || validateSecondNominee()) {
                if (!formState.hasThirdNominee.get() || validateThirdNominee()) {
                    if (validatePercentages()) {
                        saveNominees();
                        submitNominees();
                    }
                }
            }
        }
    }

    /**
     * Writes all three slots and sets inactive ones to null, so a removed nominee left in the
     * session is not submitted. The first slot is always built, even when the form is blank.
     */
    private void saveNominees() {
        Customer firstNominee = buildFirstNominee();
        InvestorSession.getInstance().getContact().setFatcaDetails(firstNominee);
        Customer secondNominee = formState.hasSecondNominee.get() ? buildSecondNominee() : null;
        InvestorSession.getInstance().getContact().setRiskProfile(secondNominee);
        Customer thirdNominee = formState.hasThirdNominee.get() ? buildThirdNominee() : null;
        InvestorSession.getInstance().getContact().setKycDetails(thirdNominee);
    }

    /**
     * Only the first nominee carries the same-as-proposer flag. Minor is "" when no date is set
     * and "Y" or "N" otherwise. Guardian text is kept only while the guardian field is shown, so a
     * guardian typed for someone later dated as an adult is dropped.
     */
    private Customer buildFirstNominee() {
        Customer firstNominee = new Customer();
        firstNominee.setSameAsProposer(sameAsProposer ? "Y" : "N");
        firstNominee.setName(formState.name1.get());
        firstNominee.setRelation(formState.relation1.get());
        firstNominee.setBirthDate(formState.birthDate1.get());

        if (firstBirthDate == null) {
            firstNominee.setMinor("");
        } else {
            firstNominee.setMinor(isMinor(firstBirthDate) ? "Y" : "N");
        }
        firstNominee.setGuardian(formState.hasGuardian1.get() ? formState.guardian1.get() : "");
        firstNominee.setPercentage(formState.percentage1.get());
        return firstNominee;
    }

    /**
     * Same mapping as buildFirstNominee, without the same-as-proposer flag.
     */
    private Customer buildSecondNominee() {
        Customer secondNominee = new Customer();
        secondNominee.setName(formState.name2.get());
        secondNominee.setRelation(formState.relation2.get());
        secondNominee.setBirthDate(formState.birthDate2.get());
        if (secondBirthDate == null) {
            secondNominee.setMinor("");
        } else {
            secondNominee.setMinor(isMinor(secondBirthDate) ? "Y" : "N");
        }
        secondNominee.setGuardian(formState.hasGuardian2.get() ? formState.guardian2.get() : "");
        secondNominee.setPercentage(formState.percentage2.get());
        return secondNominee;
    }

    /**
     * Same mapping as buildSecondNominee, for slot three.
     */
    private Customer buildThirdNominee() {
        Customer thirdNominee = new Customer();
        thirdNominee.setName(formState.name3.get());
        thirdNominee.setRelation(formState.relation3.get());
        thirdNominee.setBirthDate(formState.birthDate3.get());
        if (thirdBirthDate == null) {
            thirdNominee.setMinor("");
        } else {
            thirdNominee.setMinor(isMinor(thirdBirthDate) ? "Y" : "N");
        }
        thirdNominee.setGuardian(formState.hasGuardian3.get() ? formState.guardian3.get() : "");
        thirdNominee.setPercentage(formState.percentage3.get());
        return thirdNominee;
    }

    /**
     * Clears the stored slots before resetting the form. Unticking a ticked checkbox in resetForm
     * fires the subscription, whose reload then finds only null slots and leaves the blank form
     * visible.
     */
    private void clearAllNominees() {
        InvestorSession.getInstance().getContact().setFatcaDetails((Customer) null);
        InvestorSession.getInstance().getContact().setRiskProfile((Customer) null);
        InvestorSession.getInstance().getContact().setKycDetails((Customer) null);
        resetForm(true);
    }

    /**
     * Replaces the whole view model and rebinds it, which drops every field at once and shows the
     * section again. The click handlers read formState each time, so they pick up the new
     * instance. The callers from the checkbox path pass false so that resetting does not fire the
     * checkbox subscription again.
     */
    private void resetForm(boolean resetSameAsProposer) {
        formState = new NomineeFormState();
        binding.setViewModel(formState);

        if (resetSameAsProposer) {
            binding.checkbox.setChecked(false);
        }
        showAddLabel(binding.dateLabel, R.string.add_second_nominee);
        showAddLabel(binding.flagView, R.string.add_third_nominee);
        firstBirthDate = null;
        secondBirthDate = null;
        thirdBirthDate = null;
    }

    /**
     * Ticked: the current entries are saved unvalidated so they can be restored, then the form is
     * blanked and hidden. Hiding must follow resetForm, because the new NomineeFormState starts
     * with sectionVisible true. Unticked: the saved entries are reloaded without touching the
     * checkbox.
     */
    private void onSameAsProposerChanged() {
        if (sameAsProposer) {
            saveNominees();
            resetForm(false);
            hideNomineeSection();
        } else {
            populateFromSession(false);
            showNomineeSection();
        }
    }

    private void showNomineeSection() {
        formState.sectionVisible.set(true);
    }

    private void hideNomineeSection() {
        formState.sectionVisible.set(false);
    }

    /**
     * Sets the label text and the add icon as the right-hand drawable; 0 means no drawable on that
     * side.
     */
    private void showAddLabel(TextView textView, int textResId) {
        textView.setText(textResId);
        textView.setCompoundDrawablesWithIntrinsicBounds(
                0 /* left */,
                0 /* top */,
                R.drawable.add_selector /* right */,
                0 /* bottom */
        );
    }

    /**
     * Same as showAddLabel but with the remove icon.
     */
    private void showRemoveLabel(TextView textView, int textResId) {
        textView.setText(textResId);
        textView.setCompoundDrawablesWithIntrinsicBounds(
                0 /* left */,
                0 /* top */,
                R.drawable.new_investor_remove_button_selector /* right */,
                0 /* bottom */
        );
    }

    /**
     * percentage3 keeps its value; only hasThirdNominee being false keeps it out of validation and
     * saving.
     */
    private void clearThirdNominee() {
        formState.name3.set("");
        formState.relation3.set("");
        formState.birthDate3.set("");
        formState.guardian3.set("");
        formState.hasGuardian3.set(false);
        thirdBirthDate = null;
    }

    /**
     * Always blanks slot two first; toggleSecondNominee has already cleared hasSecondNominee. For
     * example, with A 40, B 30 and C 30, removing B leaves A 40 and C 30 in slot two, a sum of 70
     * that submit rejects until it is adjusted. With no third nominee, percentage2 is not cleared.
     */
    private void moveThirdNomineeToSecond() {
        formState.name2.set("");
        formState.relation2.set("");
        formState.birthDate2.set("");
        formState.guardian2.set("");
        formState.hasGuardian2.set(false);
        secondBirthDate = null;
        // A remaining third nominee takes over the freed second slot
        if (formState.hasThirdNominee.get()) {
            showRemoveLabel(binding.dateLabel, R.string.remove_second_nominee);
            formState.hasSecondNominee.set(true);

            formState.name2.set(formState.name3.get());
            formState.relation2.set(formState.relation3.get());
            formState.birthDate2.set(formState.birthDate3.get());
            formState.guardian2.set(formState.guardian3.get());
            formState.hasGuardian2.set(formState.hasGuardian3.get());
            formState.percentage2.set(formState.percentage3.get());
            secondBirthDate = thirdBirthDate;

            showAddLabel(binding.flagView, R.string.add_third_nominee);
            formState.hasThirdNominee.set(false);

            clearThirdNominee();
        }
    }

    /**
     * Assumes firstBirthDate is non-null; the formatter rejects null. The guardian field follows
     * the new date.
     */
    private void updateFirstNomineeFields() {
        formState.birthDate1.set(DATE_FORMATTER.format(firstBirthDate));
        formState.hasGuardian1.set(isMinor(firstBirthDate));
    }

    private void updateSecondNomineeFields() {
        formState.birthDate2.set(DATE_FORMATTER.format(secondBirthDate));
        formState.hasGuardian2.set(isMinor(secondBirthDate));
    }

    private void updateThirdNomineeFields() {
        formState.birthDate3.set(DATE_FORMATTER.format(thirdBirthDate));
        formState.hasGuardian3.set(isMinor(thirdBirthDate));
    }

    /**
     * Entry point for the host's date picker. The key must be one of the three strings sent
     * through onNomineeDateSet; any other key throws. Each branch stores the date first because
     * the update helpers read the field.
     */
    public void onNomineeDateSelected(String key, LocalDate selectedDate) {
        switch (key) {
            case "FIRST_NOMINEE":
                firstBirthDate = selectedDate;
                updateFirstNomineeFields();
                break;
            case "SECOND_NOMINEE":
                secondBirthDate = selectedDate;
                updateSecondNomineeFields();
                break;
            case "THIRD_NOMINEE":
                thirdBirthDate = selectedDate;
                updateThirdNomineeFields();
                break;
            default:
                throw new IllegalStateException("Unknown key " + key);
        }
    }

    /**
     * Null or empty text gives null, which the callers treat as no date. Text in any other format
     * throws during parsing.
     */
    private LocalDate parseBirthDate(String date) {
        return TextUtils.isEmpty(date) ? null : LocalDate.from(DATE_FORMATTER.parse(date));
    }

    /**
     * Counts whole years only: one day short of the 18th birthday gives 17 and counts as a minor,
     * while on the birthday it gives 18. A future date gives a negative count and also counts as a
     * minor, but the validators reject future dates first.
     */
    private boolean isMinor(LocalDate birthDate) {
        long years = Period.between(birthDate, LocalDate.now()).getYears();
        return years < 18;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown, through the inherited
     * showMessage3. The birth date is optional, since null skips both date checks. A guardian is
     * required only for a dated minor. The percentage is only checked for presence here; its range
     * is checked in validatePercentages.
     */
    private boolean validateFirstNominee() {
        if (TextUtils.isEmpty(formState.name1.get())) {
            showMessage3(getString(R.string.nominee_enter_name, getString(R.string.str_first)));
        } else if (TextUtils.isEmpty(formState.relation1.get())) {
            showMessage3(getString(R.string.nominee_enter_relation, getString(R.string.str_first)));
        } else if (firstBirthDate != null && firstBirthDate.isAfter(LocalDate.now())) {
            showMessage3(getString(R.string.nominee_birthdate_invalid, getString(R.string.str_first)));
        } else if (firstBirthDate != null
                && isMinor(firstBirthDate)
                && TextUtils.isEmpty(formState.guardian1.get())) {
            showMessage3(getString(R.string.nominee_enter_guardian, getString(R.string.str_first)));
        } else if (TextUtils.isEmpty(formState.percentage1.get())) {
            showMessage3(getString(R.string.nominee_enter_percentage, getString(R.string.str_first)));
        } else {
            return true;
        }

        return false;
    }

    /**
     * Same rules as validateFirstNominee, applied to slot two with the "second" wording.
     */
    private boolean validateSecondNominee() {
        if (TextUtils.isEmpty(formState.name2.get())) {
            showMessage3(getString(R.string.nominee_enter_name, getString(R.string.str_second)));
        } else if (TextUtils.isEmpty(formState.relation2.get())) {
            showMessage3(getString(R.string.nominee_enter_relation, getString(R.string.str_second)));
        } else if (secondBirthDate != null && secondBirthDate.isAfter(LocalDate.now())) {
            showMessage3(getString(R.string.nominee_birthdate_invalid, getString(R.string.str_second)));
        } else if (secondBirthDate != null
                && isMinor(secondBirthDate)
                && TextUtils.isEmpty(formState.guardian2.get())) {
            showMessage3(getString(R.string.nominee_enter_guardian, getString(R.string.str_second)));
        } else if (TextUtils.isEmpty(formState.percentage2.get())) {
            showMessage3(getString(R.string.nominee_enter_percentage, getString(R.string.str_second)));
        } else {
            return true;
        }

        return false;
    }

    /**
     * Same rules as validateFirstNominee, applied to slot three with the "third" wording.
     */
    private boolean validateThirdNominee() {
        if (TextUtils.isEmpty(formState.name3.get())) {
            showMessage3(getString(R.string.nominee_enter_name, getString(R.string.str_third)));
        } else if (TextUtils.isEmpty(formState.relation3.get())) {
            showMessage3(getString(R.string.nominee_enter_relation, getString(R.string.str_third)));
        } else if (thirdBirthDate != null && thirdBirthDate.isAfter(LocalDate.now())) {
            showMessage3(getString(R.string.nominee_birthdate_invalid, getString(R.string.str_third)));
        } else if (thirdBirthDate != null
                && isMinor(thirdBirthDate)
                && TextUtils.isEmpty(formState.guardian3.get())) {
            showMessage3(getString(R.string.nominee_enter_guardian, getString(R.string.str_third)));
        } else if (TextUtils.isEmpty(formState.percentage3.get())) {
            showMessage3(getString(R.string.nominee_enter_percentage, getString(R.string.str_third)));
        } else {
            return true;
        }

        return false;
    }

    /**
     * Each active slot needs at least 1 and inactive slots count as 0; the total must be exactly
     * 100. For example, 34 + 33 + 33 passes, 50 + 40 fails with the invalid-total message, and an
     * empty share parses to 0 and fails the minimum check.
     */
    private boolean validatePercentages() {
        int percentage = 0;
        int percentage1 = parsePercentage(formState.percentage1.get());
        if (percentage1 < 1) {
            showMessageResId(R.string.nominee_percentage_minimum);
        } else {
            int percentage4;
            if (formState.hasSecondNominee.get()) {
                percentage4 = parsePercentage(formState.percentage2.get());
                if (percentage4 < 1) {
                    showMessageResId(R.string.nominee_percentage_minimum);
                    return false;
                }
            } else {
                percentage4 = 0;
            }

            int percentage5;
            if (formState.hasThirdNominee.get()) {
                percentage5 = parsePercentage(formState.percentage3.get());
                if (percentage5 < 1) {
                    showMessageResId(R.string.nominee_percentage_minimum);
                    return false;
                }
            } else {
                percentage5 = 0;
            }

            percentage = percentage1 + percentage4 + percentage5;
            if (percentage != 100) {
                showMessageResId(R.string.nominee_percentages_invalid);
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Empty text counts as 0. Text that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int parsePercentage(String percentage) {
        return TextUtils.isEmpty(percentage) ? 0 : Integer.parseInt(percentage);
    }

    /**
     * Without a connection nothing is sent and a network error is shown. The progress dialog
     * opened here is dismissed in both callbacks. The nominees are read back from the session, not
     * from the form.
     */
    private void submitNominees() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.submitNewInvestorDetails(
                    InvestorSession.getInstance().getContact().getFatcaDetails(),
                    InvestorSession.getInstance().getContact().getRiskProfile(),
                    InvestorSession.getInstance().getContact().getKycDetails(),
                    getPolicyHolderName(),
                    getAccountType(),
                    getSameAsProposerValue(),
                    getContactValue(ContactType.EMAIL),
                    getContactValue(ContactType.MOBILE),
                    getContactValue(ContactType.OFFICE_LANDLINE),
                    getContactValue(ContactType.RESIDENCE_LANDLINE),
                    getBankDetail(),
                    new ResultListener<StatusResult>() {
                        @Override
                        public void onSuccess(StatusResult result) {
                            onSubmitResult(result);
                        }

                        // Closes the progress dialog, then hands the byte error code to the
                        // inherited status handler.
                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleStatusCodeWithHost(errorCode);
                        }
                    }
            );
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * The result is not inspected. The host is told to move on, and with same-as-proposer ticked
     * the saved nominee slots are then cleared from the session.
     */
    private void onSubmitResult(StatusResult result) {
        DialogUtils.dismissAllDialogs();
        if (listener != null) {
            listener.onNextMonth();
        }

        if (sameAsProposer) {
            InvestorSession.getInstance().getContact().setFatcaDetails((Customer) null);
            InvestorSession.getInstance().getContact().setRiskProfile((Customer) null);
            InvestorSession.getInstance().getContact().setKycDetails((Customer) null);
        }
    }

    /**
     * Uses the mandate id when present; otherwise it sends "".
     */
    private String getPolicyHolderName() {
        String policyHolder = "";
        if (InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse mandateData = InvestorSession.getInstance().getContact().getMandate();
            if (mandateData != null && !TextUtils.isEmpty(mandateData.getId())) {
                policyHolder = mandateData.getId();
            }
        }
        return policyHolder;
    }

    /**
     * Reads the investor names of the second and third plans; a missing profile or plan leaves
     * that name empty.
     */
    private String getAccountType() {
        String secondInvestor = "";
        String thirdInvestor = "";
        InvestorProfile investorProfile = InvestorSession.getInstance().getContact();
        if (investorProfile != null) {
            if (investorProfile.getSecondPlan() != null) {
                secondInvestor = investorProfile.getSecondPlan().getInvestorName();
            }
            if (investorProfile.getThirdPlan() != null) {
                thirdInvestor = investorProfile.getThirdPlan().getInvestorName();
            }
        }

        // "SI" when no further investor is named, "AS" otherwise
        if (TextUtils.isEmpty(secondInvestor)
                && TextUtils.isEmpty(thirdInvestor)) {
            return "SI";
        } else {
            return "AS";
        }
    }

    private String getSameAsProposerValue() {
        return sameAsProposer ? "Y" : "N";
    }

    /**
     * A missing contact or address details gives "". Mobile is the country code joined directly to
     * the number; landlines put "+" between the STD code and the number, so 22 and 1234 give
     * "22+1234". Either part missing leaves the value "".
     */
    private String getContactValue(ContactType type) {
        String result = "";
        if (InvestorSession.getInstance().getContact() != null) {
            ContactInfo contact = InvestorSession.getInstance().getContact().getAddressDetails();
            if (contact != null) {
                switch (type) {
                    case EMAIL:
                        result = contact.getEmail();
                        break;
                    case MOBILE:
                        if (!(TextUtils.isEmpty(contact.getMobileNumber()) || TextUtils.isEmpty(contact.getMobileCountryCode()))) {
                            result = contact.getMobileCountryCode() + contact.getMobileNumber();
                        }
                        break;
                    case OFFICE_LANDLINE:
                        if (!(TextUtils.isEmpty(contact.getOfficeStdCode()) || TextUtils.isEmpty(contact.getOfficeNumber()))) {
                            result = contact.getOfficeStdCode() + "+" + contact.getOfficeNumber();
                        }
                        break;
                    case RESIDENCE_LANDLINE:
                        if (!(TextUtils.isEmpty(contact.getResidenceStdCode()) || TextUtils.isEmpty(contact.getResidenceNumber()))) {
                            result = contact.getResidenceStdCode() + "+" + contact.getResidenceNumber();
                        }
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Sends the investor name of the first plan, or "" when the profile or plan is missing.
     */
    private String getBankDetail() {
        String bankDetail = "";
        if (InvestorSession.getInstance().getContact() != null) {
            NewInvestorData bank = InvestorSession.getInstance().getContact().getFirstPlan();
            if (bank != null) {
                bankDetail = bank.getInvestorName();
            }
        }
        return bankDetail;
    }
}
