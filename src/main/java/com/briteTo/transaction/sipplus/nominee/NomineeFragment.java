/*
 * Edits one nominee and returns it to the hosting activity as a Customer result under the key
 * sip_plus_nominee. onActivityCreated first sets today as selectedDate and wires the birthdate row
 * and add button, then setViewModel loads any nominee passed in the arguments and binds the view
 * model. Birthdates picked through the date picker arrive in onDateSelected, which updates
 * selectedDate, the birthdate text and the guardian row. submitNominee reads the fields and
 * validates them in order: name, relation, a past birthdate, then a guardian for a minor. Only
 * then does it finish the activity with RESULT_OK. selectedDate is shared by the minor checks, and
 * birthdateSet records whether a date was picked during this session.
 */
package com.briteTo.transaction.sipplus.nominee;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.SipBindingBase;
import com.briteTo.newinvestor.model.CalendarDate;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.sip.SipFormViewModel;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NomineeFragment extends BaseFragment
        implements View.OnClickListener {
    private static final String TAG = NomineeFragment.class.getSimpleName();
    private SipBindingBase binding;
    private Customer nomineeDetails;
    /**
     * Starts as today. It is overwritten by a loaded birthdate or a picked one, and the month is
     * zero-based as in Calendar.
     */
    private CalendarDate selectedDate;
    /**
     * Becomes true only in onDateSelected. A birthdate loaded from the arguments leaves it false,
     * so getMinorStatus then returns an empty status.
     */
    private boolean birthdateSet = false;
    SipFormViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (SipBindingBase) DataBindingUtil
                .inflate(inflater, R.layout.fragment_sip_nominee, container, false);
        return binding.getRoot();
    }

    /**
     * Must run after initDefaultDate: applyBirthdate copies the loaded date only into an existing
     * selectedDate, and updateGuardianVisibility needs the view to exist.
     */
    public void setViewModel(SipFormViewModel viewModel) {
        this.viewModel = viewModel;

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.nomineeDetails = bundle.getParcelable("sip_plus_nominee");

            if (nomineeDetails != null) {
                String nomineeName = nomineeDetails.getName();
                String nomineeRelation = nomineeDetails.getRelation();
                String nomineeAddress = nomineeDetails.getAddress();
                String nomineeBirthdate = nomineeDetails.getBirthdate();
                String nomineeGuardian = nomineeDetails.getGuardian();

                // Each loaded nominee value is stored in a view-model field for the binding set
                // below.
                this.viewModel.amount.set(nomineeName);
                this.viewModel.frequency.set(nomineeRelation);
                this.viewModel.percentage.set(nomineeBirthdate);
                this.viewModel.capDate.set(nomineeGuardian);
                this.viewModel.capAmount.set(nomineeAddress);

                applyBirthdate(nomineeBirthdate);
                updateGuardianVisibility(nomineeBirthdate);
            }
        }
        this.viewModel.capEnabled.set(true);

        // binding is created in onCreateView, which runs before onActivityCreated, so on the
        // normal path it is set by the time this is called.
        if (binding != null) {
            binding.setSipInvestor(viewModel);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This call must come before setViewModel, because it creates the selectedDate that the
        // loaded birthdate is written into.
        setupClickListeners();

        setViewModel(new SipFormViewModel());
    }

    private void setupClickListeners() {
        initDefaultDate();
        if (getView() != null) {
            LinearLayout birthdateLayout = (LinearLayout) getView()
                    .findViewById(R.id.new_investor_detail_nominee_birthdate_row);
            birthdateLayout.setOnClickListener(this);

            LinearLayout addLayout = (LinearLayout) getView()
                    .findViewById(R.id.nominee_add_button);
            addLayout.setOnClickListener(this);
        }
    }

    private void initDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        selectedDate = new CalendarDate(year, month, day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_investor_detail_nominee_birthdate_row:
                // The current selectedDate is handed over as the starting date. The chosen date
                // comes back through the activity into onDateSelected.
                onItemClick2(selectedDate);
                break;
            case R.id.nominee_add_button:
                submitNominee();
                break;
        }
    }

    private void submitNominee() {
        if (getView() == null)
            return;
        EditText nomineeNameView =
                (EditText) getView().findViewById(R.id.new_investor_nominee_name_edittext);
        EditText nomineeRelationView =
                (EditText) getView().findViewById(R.id.new_investor_nominee_relation_edittext);
        EditText nomineeAddressView =
                (EditText) getView().findViewById(R.id.new_investor_nominee_address_edittext);
        EditText nomineeGuardianView =
                (EditText) getView().findViewById(R.id.new_investor_nominee_guardian_edittext);
        TextView nomineeBirthdateView =
                (TextView) getView().findViewById(R.id.new_investor_nominee_birthdate_textview);

        // The birthdate is read from the TextView's display text, in the dd-MMM-yyyy form written
        // by onDateSelected.
        validateAndSave(nomineeNameView.getText().toString(),
                nomineeRelationView.getText().toString(),
                nomineeAddressView.getText().toString(),
                nomineeBirthdateView.getText().toString(),
                nomineeGuardianView.getText().toString());
    }

    private void validateAndSave(String nomineeName, String nomineeRelation, String nomineeAddress,
                                 String nomineeBirthdate, String nomineeGuardian) {
        if (!validateNameRelation(nomineeName, nomineeRelation)) {
            return;
        }

        // An empty or unparseable birthdate also fails here, so a birthdate is required before the
        // guardian check is reached.
        if (!isPastDate(nomineeBirthdate)) {
            DialogUtils.showAlertDialog(getActivity(), R.string.valid_birthdate_msg, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            return;
        }

        // The minor check uses selectedDate rather than the text. The two agree when the text came
        // from onDateSelected. A minor nominee with an empty guardian is rejected.
        if (selectedDate != null && !TextUtils.isEmpty(nomineeBirthdate) &&
                isMinorByBirthdate(selectedDate.getYear(), selectedDate.getMonth(),
                        selectedDate.getDay()) && TextUtils.isEmpty(nomineeGuardian)) {
            DialogUtils
                    .showAlertDialog(getActivity(), R.string.guardian_name_empty_msg, R.string.ok,
                            DialogUtils.createNoOpListener(getActivity()));
            return;
        }

        hideKeyboard(getActivity());
        finishWithNominee(nomineeName, nomineeRelation, nomineeAddress, nomineeBirthdate,
                nomineeGuardian);
    }

    private boolean validateNameRelation(String nomineeName, String nomineeRelation) {
        // validate name and relation first
        String invalidStr = "";
        // Name is checked before relation, so only one message is shown at a time.
        if (TextUtils.isEmpty(nomineeName)) {
            invalidStr = getString(R.string.nominee_name_validation_msg);
        } else if (TextUtils.isEmpty(nomineeRelation)) {
            invalidStr = getString(R.string.nominee_relation_validation_msg);
        }

        if (!TextUtils.isEmpty(invalidStr)) {
            DialogUtils.showMessageAlert(getActivity(), invalidStr, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        return true;
    }

    private void finishWithNominee(String nomineeName, String nomineeRelation,
                                   String nomineeAddress, String nomineeBirthdate, String nomineeGuardian) {
        Customer nominee = new Customer();
        nominee.setName(CommonUtils.nullToEmpty(nomineeName));
        nominee.setRelation(CommonUtils.nullToEmpty(nomineeRelation));
        nominee.setAddress(CommonUtils.nullToEmpty(nomineeAddress));
        nominee.setBirthdate(CommonUtils.nullToEmpty(nomineeBirthdate));
        nominee.setGuardian(CommonUtils.nullToEmpty(nomineeGuardian));
        // This is "Y" or "N" only if a date was picked in this session; otherwise it is empty.
        String minor = getMinorStatus();
        nominee.setMinorStatus(minor);

        Intent intent = new Intent();
        intent.putExtra("sip_plus_nominee", nominee);
        // The result uses the same extra key that SipNomineeActivity.createIntent uses for its
        // input.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private String getMinorStatus() {
        String status = "";
        if (birthdateSet) {
            status = selectedDate != null && isMinorByBirthdate(selectedDate.getYear(),
                    selectedDate.getMonth(), selectedDate.getDay()) ? "Y" : "N";
        }
        AppLogger.debug(TAG, " Nominee minor status : " + status);
        return status;
    }

    private void updateGuardianVisibility(String nomineeBirthdate) {
        if (getView() != null) {
            LinearLayout guardianLayout =
                    (LinearLayout) getView().findViewById(R.id.nominee_guardina_layout);

            // This only ever makes the guardian row visible; hiding it happens in onDateSelected.
            if (selectedDate != null && !TextUtils.isEmpty(nomineeBirthdate) &&
                    isMinorByBirthdate(selectedDate.getYear(), selectedDate.getMonth(),
                            selectedDate.getDay())) {
                guardianLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyBirthdate(String loadedBirthdate) {
        if (!TextUtils.isEmpty(loadedBirthdate)) {
            // The pattern uses the default locale for month names, matching the format used by
            // isPastDate and onDateSelected.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            Date date = null;
            try {
                date = sdf.parse(loadedBirthdate);
            } catch (ParseException ignored) {
            }

            // An unparseable string leaves date null, and selectedDate then keeps its earlier
            // value.
            if (date != null && selectedDate != null) {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                selectedDate.setYear(calendar.get(Calendar.YEAR));
                selectedDate.setMonth(calendar.get(Calendar.MONTH));
                selectedDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Returns false for empty or unparseable input. The parsed date is midnight of that day, so
     * today's date counts as past once any time has passed since midnight.
     */
    private boolean isPastDate(String nomineeBirthdate) {
        boolean retVal = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Date currentDate = new GregorianCalendar().getTime();

        if (!TextUtils.isEmpty(nomineeBirthdate)) {
            Date birthdate = null;
            try {
                birthdate = sdf.parse(nomineeBirthdate);
                retVal = birthdate.before(currentDate);
            } catch (ParseException ignored) {
            }
        }
        return retVal;
    }

    /**
     * month must be zero-based (0 = January) because it goes straight into GregorianCalendar. The
     * same date is then formatted as dd-MMM-yyyy for display.
     */
    public void onDateSelected(Bundle dateBundle) {
        if (dateBundle != null) {
            int year = dateBundle.getInt("year");
            int month = dateBundle.getInt("month");
            int day = dateBundle.getInt("day");
            if (selectedDate != null) {
                selectedDate.setYear(year);
                selectedDate.setMonth(month);
                selectedDate.setDay(day);
            }
            birthdateSet = true;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedBirthdate =
                    sdf.format(new GregorianCalendar(year, month, day).getTime());

            if (getView() != null) {
                TextView birthdateTv = (TextView) getView()
                        .findViewById(R.id.new_investor_nominee_birthdate_textview);
                if (birthdateTv != null) {
                    birthdateTv.setText(formattedBirthdate);
                }

                LinearLayout guardianLayout =
                        (LinearLayout) getView().findViewById(R.id.nominee_guardina_layout);
                if (isMinorByBirthdate(year, month, day)) {
                    if (guardianLayout != null) {
                        guardianLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For an adult nominee the guardian row is hidden and its text cleared, so an
                    // earlier guardian entry is not submitted with an adult.
                    EditText guardian = (EditText) getView().
                            findViewById(R.id.new_investor_nominee_guardian_edittext);
                    if (guardianLayout != null && guardian != null) {
                        guardianLayout.setVisibility(View.GONE);
                        guardian.setText("");
                    }
                }
            }
        }
    }

    private boolean isMinorByBirthdate(int year, int month, int day) {
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTime(new GregorianCalendar(year, month, day).getTime());
        Calendar currentDate = Calendar.getInstance();
        // The year difference drops by one if this year's birthday has not yet come. For example,
        // a difference of 18 with a birth month later than the current month gives age 17, which
        // is still minor.
        int age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        if (currentDate.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)) {
            age--;
        } else if (currentDate.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)
                && currentDate.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        // A future birthdate gives a negative age and is treated as not minor.
        if (age >= 0 & age < 18) {
            AppLogger.debug(TAG, "Nominee is minor (Based on Birthdate)");
            return true;
        } else {
            AppLogger.debug(TAG, "Nominee is NOT minor (Based on Birthdate)");
            return false;
        }
    }
}
