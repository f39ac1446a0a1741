/*
 * Hosts the SIP form, bound through data binding, with a nested SipTopUpFragment in a child
 * container, and passes form events to an SIP presenter and a top-up presenter. The presenters,
 * the form model and the enabled state can arrive before or after the view exists. Each setter
 * stores its value and updates the binding only when one is present, and onCreateView replays the
 * stored values. When a scheme is selected online, the top-up section opens or closes as a toggle;
 * offline, the host activity shows the scheme detail instead. Amount edits and terms-checkbox
 * toggles schedule a delayed switch of the child's input filters.
 */
package com.briteTo.newinvestor.sip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.databinding.FragmentNewInvestorSipAddMoreBinding;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddMoreSipFragment extends BaseFragment
        implements SipTopUpFragment.TopUpListener, SipActivityCallbacks,
        TopUpContract.TopUpView, SchemeListDialogFragment.OnSchemeSelectedListener {

    /**
     * Null until onCreateView runs, so every setter checks it before touching views and relies on
     * onCreateView to replay what was stored meanwhile.
     */
    private FragmentNewInvestorSipAddMoreBinding binding;

    private TopUpContract.TopUpPresenter topUpPresenter;

    private SipContract.SipPresenter sipPresenter;

    /**
     * Captured once in onCreate and read only by showSipItem; onSchemeSelected and
     * navigateWithBundle query connectivity again on every call.
     */
    private boolean isOnline;

    /**
     * Kept even while no view exists, so onCreateView can restore the section's visibility from
     * it.
     */
    private boolean isTopUpVisible;

    /**
     * Controls whether the form fields are editable, is passed as the enable flag to every top-up
     * child that is created or refreshed, and is passed as showSubmit when a scheme detail is
     * shown offline.
     */
    private boolean isFormEnabled;
    private SipFormViewModel sipListModel;
    private SipNavigator activityListener;


    /**
     * Stores the presenter and pushes it into the binding when a view exists; onIndicatorsChanged
     * and onCreateView both route through here.
     */
    @Override
    public void onInvestorSelected(SipContract.SipPresenter presenter) {

        this.sipPresenter = presenter;

        if (binding != null) {
            binding.setSipPresenter(presenter);
        }
    }

    @Override
    public void attachTopUpPresenter(TopUpContract.TopUpPresenter presenter) {

        this.topUpPresenter = presenter;

        if (binding != null) {
            binding.setTopUpPresenter(presenter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The host activity must implement SipNavigator, or this cast throws.
        activityListener = (SipNavigator) getActivity();
        isOnline = DeviceUtils.isOnline(getContext());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Requires attachTopUpPresenter to have been called before the view is created, because
        // the presenter is used here without a null check.
        topUpPresenter.onCategorySelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_new_investor_sip_add_more, container, false);

        // Replays the values captured before the binding existed. setTopUpPresenter reads
        // sipListModel.capFund, so the form model must already be set when the view is inflated.
        onInvestorSelected(sipPresenter);
        attachTopUpPresenter(topUpPresenter);
        setTopUpPresenter(sipListModel);
        setTopUpState(isFormEnabled);

        // Must be assigned before showing or hiding, because those methods change visibility only
        // when the container is non-null.
        topUpContainer = binding.progressFrame;
        if (isTopUpVisible) {
            showTopUpSection();
        } else {
            hideTopUpSection();
        }

        binding.amountToWords.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The limit goes back to 8 on every change so it can loosen again after edits. For
                // example, typing "2" caps the field at 7; clearing it and typing "1" restores 8.
                binding.amountToWords
                        .setInputFilter(new InputFilter.LengthFilter(8));

                // Rules: a leading digit above 1 caps the field at 7 digits. A leading 1 followed
                // by any nonzero digit in positions 2 to 7 also caps it at 7. Only "1" plus six
                // zeros may take an eighth digit, and a nonzero eighth digit is replaced. For
                // example, "10000003" becomes "10000000", while "1000005" stays capped at 7.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    int first = Integer.parseInt(s.toString().substring(0, 1));
                    if (first > 1) {
                        binding.amountToWords
                                .setInputFilter(new InputFilter.LengthFilter(7));
                    } else if (first == 1) {
                        if (s.length() > 1 && Integer.parseInt(s.toString().substring(1, 2)) > 0) {
                            binding.amountToWords
                                    .setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 2 && Integer.parseInt(s.toString().substring(2, 3)) > 0) {
                            binding.amountToWords
                                    .setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 3 && Integer.parseInt(s.toString().substring(3, 4)) > 0) {
                            binding.amountToWords
                                    .setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 4 && Integer.parseInt(s.toString().substring(4, 5)) > 0) {
                            binding.amountToWords
                                    .setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 5 && Integer.parseInt(s.toString().substring(5, 6)) > 0) {
                            binding.amountToWords
                                    .setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 6 && Integer.parseInt(s.toString().substring(6, 7)) > 0) {
                            binding.amountToWords
                                    .setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 7 && Integer.parseInt(s.toString().substring(7, 8)) > 0) {
                            // setText runs this watcher again. The new text's eighth digit is 0,
                            // so no branch rewrites it and the recursion stops. The cursor is then
                            // moved to the end.
                            binding.amountToWords.setText("10000000");
                            binding.amountToWords.setSelection(
                                    binding.amountToWords.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> scheduleToggleUpdate());

        return binding.getRoot();
    }

    /**
     * new Handler() posts to the calling thread's looper. The checkbox is read when the runnable
     * runs, not when it is posted, so after several quick toggles the last run leaves the child
     * matching the final state.
     */
    private void scheduleToggleUpdate() {
        new Handler().postDelayed(() -> updateTopUpVisibility(binding.termsCheckBox.isChecked()), 100L);
    }


    /**
     * Checked applies the child's capped filters and unchecked applies its plain length filters.
     * Nothing happens while no top-up child exists.
     */
    private void updateTopUpVisibility(boolean isChecked) {
        SipTopUpFragment f = getTopUpFragment();
        if (f != null) {
            if (isChecked) {
                f.setCappedFilters();
            } else {
                f.setLengthFilters();
            }
        }

    }

    /**
     * Both callbacks recompute the total through sipPresenter whenever the cap fund or cap
     * visibility changes, and do nothing until a presenter is attached.
     */
    @Override
    public void setTopUpPresenter(SipFormViewModel absSipListModel) {

        this.sipListModel = absSipListModel;

        this.sipListModel.capFund.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sipPresenter != null) sipPresenter.updateTotalAmount();
            }
        });

        this.sipListModel.showCap.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sipPresenter != null) sipPresenter.updateTotalAmount();
            }
        });

        if (binding != null) {
            binding.setModel(absSipListModel);
        }
    }

    @Override
    public void showDayPicker(String[] days) {

        // Each list dialog is dismissed before the chosen entry is passed on; which indexes into
        // the same array that was shown.
        DialogUtils.showListDialog(getContext(), getString(R.string.pick_sip_day), days,
                (dialog, which) -> {
                    dialog.dismiss();
                    sipPresenter.showDayText(days[which]);
                });
    }

    @Override
    public void showFrequencyPicker(String[] frequency) {

        DialogUtils.showListDialog(getContext(), getString(R.string.sip_frequency_label), frequency,
                (dialog, which) -> {
                    dialog.dismiss();
                    sipPresenter.showSelectedFrequency(frequency[which]);
                });
    }

    @Override
    public void showDatePicker(String[] dates) {

        // Date picker items
        DialogUtils
                .showListDialog(getContext(), getString(R.string.custom_date_picker_dialog_title),
                        dates, (dialog, which) -> {
                            dialog.dismiss();
                            sipPresenter.setDateText(dates[which]);
                        });
    }

    @Override
    public void showSipList(List<SipTransaction> sipSchemeList) {

    }

    @Override
    public void showLoading() {

        // hideLoading later dismisses every dialog through DialogUtils, not only this progress
        // dialog.
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void hideLoading() {

        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void onIndicatorIndexChanged(int index) {

        // The index is passed to the base class as a string resource id.
        showMessageResId(index);
    }

    @Override
    public void onIndicatorNameChanged(String name) {

        showMessage(name);
    }

    public void onBrokerTypeSelected(Bundle arguments) {

        sipPresenter.restoreState(arguments);
    }

    /**
     * Online, this acts as a toggle. If the section is open it is closed and the scheme is not
     * used; otherwise the child is created or refreshed with the scheme, then shown and animated
     * open. Offline, no child is involved and the host activity shows the scheme detail.
     */
    @Override
    public void onSchemeSelected(SipTransaction scheme) {

        if (DeviceUtils.isOnline(getContext())) {
            if (isTopUpVisible) {
                hideTopUpSection();
            } else {
                if (!hasTopUpFragment()) {
                    addTopUpFragment(scheme);
                } else {
                    getTopUpFragment().refreshScheme(scheme, isFormEnabled);
                }
                showTopUpSection();
                animateTopUpSection();
            }
        } else {
            showSipItemDirectly(scheme, isFormEnabled);
        }
    }

    @Override
    public void onSchemeChanged(SipTransaction newTransaction) {
    }

    public void onDateSelected(int date, int month, int year) {

        sipPresenter.setSipDate(date, month, year);
    }

    /**
     * Skipped when the view has no window token, for example once it is detached.
     */
    private void hideKeyboard() {

        if (getView() != null && getView().getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * setText fires the amount watcher's length rules before the presenter is told about the new
     * amount.
     */
    public void applyAmount(String amount) {
        binding.amountToWords.setText(amount);
        sipPresenter.onAmountSelected();
        scheduleToggleUpdate();
    }

    public void clearTopUpDate() {
        // Clearing the text resets the watcher's limit to 8 before the presenter is told about the
        // cancel.
        binding.amountToWords.setText("");
        sipPresenter.onCancelClicked();
        scheduleToggleUpdate();
    }

    public void showSipItemDirectly(SipTransaction newScheme, boolean showSubmit) {
        activityListener.showSchemeDetail(newScheme, showSubmit);
    }

    private boolean hasTopUpFragment() {
        return getChildFragmentManager().findFragmentById(R.id.top_up_container) != null;
    }

    private SipTopUpFragment getTopUpFragment() {
        return (SipTopUpFragment) getChildFragmentManager().findFragmentById(R.id.top_up_container);
    }

    /**
     * commitNow adds the child synchronously. This matters because removeSipItem and showSipItem
     * call getTopUpFragment right after adding, and an asynchronous commit would leave that lookup
     * null. The child reports back through this fragment as its TopUpListener.
     */
    private void addTopUpFragment(SipTransaction scheme) {
        SipTopUpFragment topUpFragment = SipTopUpFragment.newInstance(scheme, isFormEnabled);
        topUpFragment.setTopUpListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.top_up_container, topUpFragment)
                .commitNow();
    }

    /**
     * Creates the child first if it is missing, so updateScheme always has a fragment to act on.
     */
    @Override
    public void removeSipItem(SipTransaction scheme) {
        if (!hasTopUpFragment()) {
            addTopUpFragment(scheme);
        }
        getTopUpFragment().updateScheme(scheme, isFormEnabled);
    }

    /**
     * Set from binding.progressFrame in onCreateView; before then, showing or hiding only updates
     * isTopUpVisible.
     */
    private FrameLayout topUpContainer;

    /**
     * Skipped unless the fragment is added. The section opens only if the device was online when
     * onCreate ran and the scheme is active; otherwise the child is refreshed but stays hidden.
     */
    @Override
    public void showSipItem(SipTransaction scheme) {

        if (isAdded()) {
            if (!hasTopUpFragment()) {
                addTopUpFragment(scheme);
            }
            getTopUpFragment().refreshScheme(scheme, isFormEnabled);
            if (isOnline && scheme.isActive()) {
                showTopUpSection();
            } else {
                hideTopUpSection();
            }
        }
    }

    /**
     * The info icon stays disabled while the top-up section is open and is re-enabled when it
     * closes.
     */
    private void showTopUpSection() {
        if (topUpContainer != null && binding != null) {
            topUpContainer.setVisibility(View.VISIBLE);
            binding.infoIcon.setEnabled(false);
        }
        isTopUpVisible = true;
    }

    private void hideTopUpSection() {
        if (topUpContainer != null && binding != null) {
            topUpContainer.setVisibility(View.GONE);
            binding.infoIcon.setEnabled(true);
        }
        isTopUpVisible = false;
    }

    /**
     * Setting the pivot at the top and scaling Y from 0 to 1 makes the section grow downward, over
     * the duration from the animation_duration integer resource.
     */
    private void animateTopUpSection() {
        topUpContainer.setPivotY(0.f);
        topUpContainer.setScaleY(0.f);

        topUpContainer.animate().scaleY(1)
                .setDuration(getResources().getInteger(R.integer.animation_duration)).start();
    }

    @Override
    public void onIndicatorsChanged(SipContract.SipPresenter presenter) {
        onInvestorSelected(presenter);
    }

    @Override
    public boolean isTopUpShown() {
        return isTopUpVisible;
    }

    @Override
    public void showLoadingInActivity(NewInvestorSIPActivity activity) {
        DialogUtils.showProgressDialogDelayed(activity, R.string.loading);
    }

    @Override
    public void clearTopUpInput() {
    }

    /**
     * With no child there is nothing to validate and submitting is allowed; otherwise the child's
     * validateAndSave decides.
     */
    @Override
    public boolean isValidForSubmit() {
        return !hasTopUpFragment() || getTopUpFragment().validateAndSave();
    }

    /**
     * The keyboard is closed before the top-up details reach the presenter.
     */
    @Override
    public void onInvestorSelected(SipTransaction.TopUp topUpDetails) {
        hideKeyboard();
        sipPresenter.applyTopUp(topUpDetails);
    }

    /**
     * The flag is stored even without a view, so onCreateView can replay it and later top-up
     * children receive it.
     */
    @Override
    public void setTopUpState(boolean enableTopUp) {
        isFormEnabled = enableTopUp;
        if (binding != null) {
            binding.amountField.setNonEditable(!enableTopUp);
            binding.unitsField.setNonEditable(!enableTopUp);
            binding.balanceField.setNonEditable(!enableTopUp);
            binding.checkboxLayout.setEnabled(enableTopUp);
            binding.amountSection.setEnabled(enableTopUp);
            binding.unitsButtonLayout.setEnabled(enableTopUp);
            binding.toggleLayout.setEnabled(enableTopUp);
        }
    }

    @Override
    public void loadTopUps() {

        // Both buttons dismiss the dialog; only the positive button calls hideTopUpList.
        new AppDialog(getContext())
                .setMessage(R.string.msg_scheme_deletion_confirm)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        topUpPresenter.hideTopUpList();
                    }
                })
                .show();
    }

    @Override
    public void dismissSipDialogs() {

    }

    @Override
    public void setStatus(byte currentStatus) {
        handleStatusCodeWithHost(currentStatus);
    }

    @Override
    public void showMessage(String message) {
        new AppDialog(getContext()).setMessageText(message).setCancelable(true).show();
    }

    /**
     * Online, a scheme-list dialog is shown with this fragment as its listener, so the choice
     * comes back through onSchemeSelected(SipTransaction). Offline, the list opens as an activity
     * instead.
     */
    @Override
    public void navigateWithBundle(Bundle args, NewInvestorSIPActivity.SipStepMarker marker) {
        if (DeviceUtils.isOnline(getContext())) {
            showSchemeListDialog(args);
        } else {
            openSchemeListActivity(args);
        }
    }

    private void showSchemeListDialog(Bundle args) {
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setListener(this);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void openSchemeListActivity(Bundle args) {
        Intent intent = new Intent(getContext(), TransactionCommonListActivity.class);
        // The whole argument bundle is nested under a single extra, and the activity is started
        // through the navigator with request code 105.
        intent.putExtra("distributor_scheme_list_args_key", args);
        activityListener.startForResult(intent, 105);
    }

    @Override
    public void pickDate(Date endMandate, NewInvestorSIPActivity.SipFlowMarker marker) {
        // Always uses the END_DATE key, so the picker gets the bounds built for that key.
        showDatePickerDialog("END_DATE", endMandate);
    }

    private void showDatePickerDialog(String dateKey, Date minimumDate) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setArguments(buildDatePickerArgs(dateKey, minimumDate));
        datePickerFragment.show(getActivity().getFragmentManager(), "DatePicker");
    }

    /**
     * Only END_DATE and CAP_DATE fill in dates; any other key leaves day, month, year and minimum
     * at -1. The maximum is -1 for every key.
     */
    private Bundle buildDatePickerArgs(String timeFrameKey, Date minimumDate) {

        long minDate;
        long maxDate;

        int day = -1;
        int month = -1;
        int year = -1;

        minDate = -1;
        maxDate = -1;

        if ("END_DATE".equals(timeFrameKey) || "CAP_DATE".equals(timeFrameKey)) {

            Calendar calendar = Calendar.getInstance();
            // The lower bound is captured before setTime, so the earliest selectable moment is
            // always now; minimumDate only sets the preselected day. For example, with minimumDate
            // in March the picker opens on that March day but allows anything from today. Months
            // are zero-based, so January is 0.
            minDate = calendar.getTimeInMillis();

            if (minimumDate != null) {
                calendar.setTime(minimumDate);
            }

            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }

        Bundle bundle = new Bundle();
        bundle.putString("date_range_key", timeFrameKey);
        bundle.putInt("day", day);
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        bundle.putLong("minimum_date", minDate);
        bundle.putLong("maximum_date", maxDate);

        return bundle;
    }

    @Override
    public void onSchemeSelected(Bundle args) {
        sipPresenter.restoreState(args);
    }

    @Override
    public void onSchemeUpdated(SipTransaction scheme) {

    }

    @Override
    public void onDataLoaded(Bundle scheme) {

    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void onNext() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFinish() {

    }
}
