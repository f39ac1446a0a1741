/*
 * Runs the new-investor SIP form screen. It inflates the form, passes user edits to a
 * SipContract.SipPresenter, and draws whatever the presenter asks for through the
 * SipContract.SipView methods. The presenter comes in through onInvestorSelected(SipPresenter) and
 * the SipFormViewModel through setTopUpPresenter. onCreateView reads the view model directly, so
 * setTopUpPresenter must run before the view is inflated. A child SipTopUpFragment in the top-up
 * container holds per-scheme top-up input: on tablets it opens inline with a scale animation,
 * while on phones scheme screens open through the SipNavigator host, which also receives activity
 * results under codes 101 and 105.
 */
package com.briteTo.newinvestor.sip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.databinding.SipFormBinding3;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.newinvestor.BrokerTypeDialogFragment;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipOptionMapper;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewInvestorSipFragment extends BaseFragment implements View.OnFocusChangeListener, BrokerTypeDialogFragment.BrokerTypeSelectListener,
        SipTopUpFragment.TopUpListener, SipActivityCallbacks, SipContract.SipView, SchemeListDialogFragment.OnSchemeSelectedListener {

    /**
     * Frame that holds the child top-up fragment. Its visibility changes only in
     * showTopUpContainer and hideTopUpContainer, which also keep topUpShown in step.
     */
    private FrameLayout topUpContainer;
    private SipFormBinding3 binding;
    /**
     * True while the inline top-up panel is visible. onSchemeSelected uses it to toggle the panel,
     * and isTopUpShown reports it to callers.
     */
    private boolean topUpShown;
    private final int viewMode = 2;
    private String userType = "";

    private NewInvestorSIPActivity.SipStepMarker activityCallback;
    /**
     * Owning activity, cast in onCreate. Every navigation call goes through it, so the activity
     * must implement SipNavigator or onCreate throws ClassCastException.
     */
    private SipNavigator host;
    /**
     * Created in onCreate so it exists before onCreateView attaches it to the recycler view.
     */
    private SchemeListAdapter<SipTransaction> adapter;
    /**
     * Set only through onInvestorSelected(SipPresenter). Listeners null-check it because they can
     * fire before injection. Direct calls such as saveDraft and the dialog callbacks need it to be
     * set already.
     */
    private SipContract.SipPresenter presenter;
    /**
     * Set by setTopUpPresenter. It must be non-null before onCreateView, which reads showAmount
     * and selectedCapType from it.
     */
    private SipFormViewModel viewModel;


    /**
     * Reads settings on every call and returns an empty string when no type is stored.
     */
    public static String getCurrentUserType() {
        return SettingsManager.getInstance().getString("current_user_type", "");
    }

    public NewInvestorSipFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SchemeListAdapter<>();
        host = (SipNavigator) getActivity();
        adapter.setOnItemClickListener(new SchemeListAdapter.OnItemClickListener() {
            @Override
            public <T extends SipTransaction> void onItemClick(T item) {
                // Tapping a row asks the presenter to remove that SIP. The list on screen is
                // redrawn only when showSipList is called.
                presenter.removeSip(item);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate so that the request callback's getContext, which
        // returns getActivity(), has an activity.
        loadEtfDate();
    }

    /**
     * Hands the bundle to the presenter's showSchemeList; nothing is stored by this fragment.
     */
    public void saveDraft(Bundle b) {
        presenter.showSchemeList(b);
    }

    /**
     * Stores a server-supplied long under CurrentDateForEtf. A missing value, or the status
     * callback, falls back to the device's current time, so the key is written on every reply
     * path. Both paths first dismiss all open dialogs. The value is cast to Long, so a reply of
     * another type throws ClassCastException.
     */
    public void loadEtfDate() {
        ApiCallback callBack = new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> valueHolder) {
                DialogUtils.dismissAllDialogs();
                if (valueHolder != null && valueHolder.value != null) {
                    long currentDateForEtf = (Long) valueHolder.value;
                    SettingsManager.getInstance().putLong("CurrentDateForEtf", currentDateForEtf);
                } else {
                    SettingsManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
                }
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                DialogUtils.dismissAllDialogs();
                SettingsManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
            }

            @Override
            public Context getContext() {
                return NewInvestorSipFragment.this.getActivity();
            }
        };
        RequestProcessor.process(RequestProvider.buildUserIdRequest(callBack));
    }

    /**
     * Case-insensitive match against Distributor or New_Investor_Distributor. An empty stored type
     * gives false.
     */
    public boolean isDistributor() {
        return getCurrentUserType().equalsIgnoreCase("Distributor") ||
                getCurrentUserType().equalsIgnoreCase("New_Investor_Distributor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root view is returned at the end.
        binding = (SipFormBinding3) DataBindingUtil.inflate(inflater, R.layout.fragment_new_investor_sip, container, false);
        // Nested scrolling is off so the list moves with the outer form instead of scrolling on
        // its own.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);
        topUpContainer = binding.frameLayout;
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cap field is read-only for relationship managers.
        binding.capField.setNonEditable(NewInvestorService.isRelationshipManager());
        // The checkbox and radio group start from the view model. SipOptionMapper turns the stored
        // cap type into a radio button id.
        binding.termsCheckBox.setChecked(viewModel.showAmount.get());
        binding.radioGroup.check(SipOptionMapper.optionToRadio(viewModel.selectedCapType.get()));
        // Rebinds the current presenter to the new binding. If the presenter was injected before
        // the view existed, its bindTopUpModel call was skipped.
        onInvestorSelected(presenter);
        binding.bindInvestmentModel(viewModel);
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);
        // Checking the percent option re-enables SIP editing; unchecking does nothing.
        binding.radioPercentButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (presenter != null && compoundButton.isChecked()) {
                presenter.enableSipEditing();
            }
        });

        binding.totalInWords.setInputFilter(new InputFilter.LengthFilter(9));

        // onFocusChange acts only when the view id is broker_details_ria_code. This field must
        // carry that id for its caret and label handling to run.
        binding.amountField.setOnFocusChangeListener(this);

        // Top-up follows the amount option only for an existing SIP. When a new SIP is selected,
        // top-up is forced off whatever the check state.
        binding.amountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (presenter != null) {
                    if (!presenter.isNewSipSelected()) {
                        presenter.setTopUpEnabled(isChecked);
                    } else {
                        presenter.setTopUpEnabled(false);
                    }
                }
            }
        });

        binding.amountInWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Caps the amount at 10000000: one more digit is allowed only while the value can still stay within it
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each change resets the limit to 8 characters, then tightens it to 7 once the
                // digits so far show that an 8-digit value would pass 10000000. For example, "2"
                // gives 7 at once, "15" gives 7, and "1000" keeps 8.
                binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(8));

                if (!android.text.TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 0) {
                        int firstLetter = Integer.parseInt(charSequence.toString().substring(0, 1));

                        // A leading digit from 2 to 9 already makes any 8-digit number larger than
                        // 10000000.
                        if (firstLetter > 1) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (firstLetter == 1) {
                            // With a leading 1, any nonzero digit in positions 2 to 7 drops the
                            // limit to 7. "1000005" stops at seven digits, while "1000000" still
                            // allows an eighth.
                            if (charSequence.length() > 1) {
                                int restLetter = Integer.parseInt(charSequence.toString().substring(1, 2));
                                if (restLetter > 0) {
                                    binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                                } else if (charSequence.length() > 2) {
                                    int nextLetter = Integer.parseInt(charSequence.toString().substring(2, 3));
                                    if (nextLetter > 0) {
                                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                                    } else if (charSequence.length() > 3) {
                                        int letter3 = Integer.parseInt(charSequence.toString().substring(3, 4));
                                        if (letter3 > 0) {
                                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                                        } else if (charSequence.length() > 4) {
                                            int letter4 = Integer.parseInt(charSequence.toString().substring(4, 5));
                                            if (letter4 > 0) {
                                                binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                                            } else if (charSequence.length() > 5) {
                                                int letter5 = Integer.parseInt(charSequence.toString().substring(5, 6));
                                                if (letter5 > 0) {
                                                    binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                                                } else if (charSequence.length() > 6) {
                                                    int letter6 = Integer.parseInt(charSequence.toString().substring(6, 7));
                                                    if (letter6 > 0) {
                                                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                                                    } else if (charSequence.length() > 7) {
                                                        int letter7 = Integer.parseInt(charSequence.toString().substring(7, 8));
                                                        if (letter7 > 0) {
                                                            // Only "1000000" plus a nonzero eighth digit reaches
                                                            // here, and the text becomes exactly 10000000 with
                                                            // the caret at the end. setText runs this watcher
                                                            // again, but the eighth digit is now 0, so it does
                                                            // not repeat.
                                                            binding.amountInWords.setText("10000000");
                                                            binding.amountInWords.setSelection(binding.amountInWords.getText().length());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (presenter != null) {
                    // Runs after every edit, including the forced reset to 10000000 and clearing
                    // the field in clearAmount.
                    presenter.onAmountChanged(String.valueOf(editable));
                }
            }
        });

        // Toggling the checkbox reapplies the top-up filters after a short delay.
        binding.termsCheckBox.setOnCheckedChangeListener((compoundButton, b) -> scheduleTopUpUpdate());

        return binding.getRoot();
    }

    /**
     * true applies the child's capped filters and false its plain length filters. Nothing happens
     * when no top-up fragment is attached.
     */
    private void setTopUpEditable(boolean val) {
        SipTopUpFragment fragment = getTopUpFragment();
        if (fragment != null) {
            if (val) {
                fragment.setCappedFilters();
            } else {
                fragment.setLengthFilters();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTopUpPresenter(SipFormViewModel viewModel) {
        this.viewModel = viewModel;
        this.viewModel.selectedCapType.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null) {
                    presenter.onSubmit();
                }
            }
        });
        this.viewModel.amountText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null) {
                    presenter.onBackPressed2();
                }
            }
        });
        this.viewModel.capFund.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null) {
                    presenter.updateTotalAmount();
                }
            }
        });
        this.viewModel.showCap.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null) {
                    presenter.updateTotalAmount();
                }
            }
        });
        // Binds at once only if the view already exists; otherwise onCreateView binds it.
        if (binding != null) {
            binding.bindInvestmentModel(viewModel);
        }
    }

    @Override
    public void showLoading() {
        // hideLoading closes this dialog by dismissing every dialog, not just this one.
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void onIndicatorIndexChanged(int index) {
        showMessageResId(index);
    }

    @Override
    public void onIndicatorNameChanged(String name) {
        showMessage3(name);
    }

    @Override
    public void showFrequencyPicker(String[] items) {
        DialogUtils.showListDialog(getContext(), getString(R.string.sip_frequency_label),
                items, (dialogInterface, which) -> {
                    // The chosen label, not its index, goes to the presenter, and the dialog
                    // closes after the presenter call.
                    presenter.onFrequencySelected(items[which]);
                    dialogInterface.dismiss();
                });
    }

    @Override
    public void showDayPicker(String[] days) {
        DialogUtils.showListDialog(getContext(), getString(R.string.pick_sip_day), days, (dialogInterface, i) -> {
            presenter.showDayText(days[i]);
            dialogInterface.dismiss();
        });
    }

    @Override
    public void showDatePicker(String[] dates) {
        DialogUtils.showListDialog(getContext(), getString(R.string.custom_date_picker_dialog_title), dates, (dialogInterface, i) -> {
            presenter.setDateText(dates[i]);
            dialogInterface.dismiss();
        });
    }

    /**
     * On tablets the panel toggles. If it is open it is hidden and the item is ignored. Otherwise
     * the child fragment is created with the item, or refreshed with it, then shown and animated
     * open. On phones the host opens the scheme detail with a callback requested.
     */
    @Override
    public void onSchemeSelected(SipTransaction item) {
        if (ScreenUtils.isTablet(getContext())) {
            if (topUpShown) {
                hideTopUpContainer();
            } else {
                if (!hasTopUpFragment()) {
                    addTopUpFragmentNow(item);
                } else {
                    getTopUpFragment().refreshScheme(item, true);
                }
                showTopUpContainer();
                animateTopUpIn();
            }
        } else {
            requestItem(item, true);
        }
    }

    @Override
    public void onSchemeChanged(SipTransaction item) {
        if (ScreenUtils.isTablet(getContext())) {
            if (!topUpShown) {
                if (!hasTopUpFragment()) {
                    addTopUpFragmentNow(item);
                } else {
                    getTopUpFragment().refreshScheme(item, true);
                }
                showTopUpContainer();
                animateTopUpIn();
            }
        } else {
            requestItem(item, true);
        }
    }

    @Override
    public void onSchemeUpdated(SipTransaction s) {
        dispatchSelection(s);
    }

    @Override
    public void onDataLoaded(Bundle bundle) {
        String userType = SettingsManager.getInstance().getString("User_Type", "");
        if (NewInvestorService.isDistributorUser() || (!TextUtils.isEmpty(userType) &&
                userType.equalsIgnoreCase("Investor") && (SettingsManager.getInstance().getBoolean2("is_app_referral_install", false)))) {
            openBrokerDetailActivity(bundle);
        } else {
            showBrokerTypeDialog(bundle);
        }
    }

    @Override
    public void clearSelection() {
        // Opens broker details with a null extra.
        openBrokerDetailActivity(null);
    }

    @Override
    public void onNext() {
        Bundle b = new Bundle();
        b.putString("user_type", "New_Investor");
        b.putInt("section", 13);
        if (host != null) {
            host.openTermsAndConditions(7, b);
        }
    }

    @Override
    public void onRetry() {
        Bundle b = new Bundle();
        b.putString("user_type", "New_Investor");
        b.putInt("section", 12);
        if (host != null) {
            host.openTermsAndConditions(7, b);
        }
    }

    @Override
    public void onFinish() {
        Bundle b = new Bundle();
        b.putString("user_type", "New_Investor");
        b.putInt("section", 14);
        if (host != null) {
            host.openTermsAndConditions(7, b);
        }
    }

    private void openBrokerDetailActivity(Bundle b) {
        // The bundle, which may be null, travels as the transaction_type_key extra; the result
        // returns to the host under request code 101.
        Intent activityIntent = new Intent(getActivity(), SIPBrokerDetailActivity.class);
        activityIntent.putExtra("transaction_type_key", b);
        host.startForResult(activityIntent, 101);
    }

    private void showBrokerTypeDialog(Bundle b) {
        // Writes into the caller's bundle, so b must be non-null. This fragment is the dialog's
        // target with code 101, and the choice comes back through onBrokerTypeSelected.
        b.putParcelableArrayList("data_list", buildBrokerTypes());
        BrokerTypeDialogFragment dialog = new BrokerTypeDialogFragment();
        dialog.setTargetFragment(this, 101);
        dialog.setArguments(b);
        dialog.show(getActivity().getSupportFragmentManager(), "broker_type_dialog");
    }

    /**
     * Two fixed choices in display order: code D for direct and code R for through a broker.
     */
    private ArrayList<TransactionRecord> buildBrokerTypes() {
        ArrayList<TransactionRecord> modelList = new ArrayList<>();
        TransactionRecord directModel = new TransactionRecord();
        directModel.setCode("D");
        directModel.setName(getString(R.string.new_investor_broker_direct));
        TransactionRecord brokerModel = new TransactionRecord();
        brokerModel.setCode("R");
        brokerModel.setName(getString(R.string.new_investor_through_broker));
        modelList.add(directModel);
        modelList.add(brokerModel);
        return modelList;
    }

    private void dispatchSelection(SipTransaction item) {
        host.showConfirmFragment(item, this);
    }

    /**
     * Starts the container squashed to zero height at its top edge (pivot 0). It then grows to
     * full height over the animation_duration resource.
     */
    private void animateTopUpIn() {
        float targetY = 0;
        topUpContainer.setPivotY(targetY);
        topUpContainer.setScaleY(targetY);

        float animatedY = 1;
        topUpContainer.animate().scaleY(animatedY)
                .setDuration(getResources().getInteger(R.integer.animation_duration))
                .start();
    }

    private void showTopUpContainer() {
        topUpContainer.setVisibility(View.VISIBLE);
        // The arrow stays disabled while the panel is open and is re-enabled on hide.
        binding.arrowIcon.setEnabled(false);
        topUpShown = true;
    }

    private void hideTopUpContainer() {
        topUpContainer.setVisibility(View.GONE);
        binding.arrowIcon.setEnabled(true);
        topUpShown = false;
    }

    public void requestItem(SipTransaction item, boolean requestCallBack) {
        host.showSchemeDetail(item, requestCallBack);
    }

    private boolean hasTopUpFragment() {
        // Looks up the child fragment manager on each call; nothing is cached.
        return getChildFragmentManager().findFragmentById(R.id.top_up_container) != null;
    }

    private SipTopUpFragment getTopUpFragment() {
        return (SipTopUpFragment) getChildFragmentManager().findFragmentById(R.id.top_up_container);
    }

    private void addTopUpFragmentNow(SipTransaction item) {
        // commitNow adds the child synchronously, so getTopUpFragment finds it right after this
        // returns. showSipItem and removeSipItem rely on that.
        SipTopUpFragment fragment = SipTopUpFragment.newInstance(item, true);
        fragment.setTopUpListener(this);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.top_up_container, fragment)
                .commitNow();
    }

    @Override
    public void clearTopUpInput() {
        // Does nothing when no top-up fragment has been added yet.
        if (hasTopUpFragment()) {
            getTopUpFragment().clearInputs();
        }
    }

    @Override
    public void onIndicatorsChanged(SipContract.SipPresenter presenter) {
        // Routes to the presenter injection, which swaps the presenter and rebinds it.
        onInvestorSelected(presenter);
    }

    @Override
    public boolean isTopUpShown() {
        return topUpShown;
    }

    @Override
    public void showSipItem(SipTransaction scheme) {
        if (isAdded()) {
            if (!hasTopUpFragment()) {
                addTopUpFragmentNow(scheme);
            }
            getTopUpFragment().refreshScheme(scheme, true);
            if (ScreenUtils.isTablet(getContext()) && scheme.hasTopUp()) {
                showTopUpContainer();
            } else {
                hideTopUpContainer();
            }
        }
    }

    @Override
    public void removeSipItem(SipTransaction item) {
        if (!hasTopUpFragment()) {
            addTopUpFragmentNow(item);
        }
        getTopUpFragment().updateScheme(item, true);
    }

    @Override
    public void showLoadingInActivity(NewInvestorSIPActivity activity) {
        DialogUtils.showProgressDialogDelayed(activity, R.string.loading);
    }

    public void onRequestCallBack() {
        // Casts straight to NewInvestorSIPActivity, so a different host activity throws
        // ClassCastException.
        NewInvestorSIPActivity activity = (NewInvestorSIPActivity) getActivity();
        activity.onRequestCallBack();
    }

    @Override
    public boolean isValidForSubmit() {
        if (!hasTopUpFragment()) {
            return true;
        }
        SipTopUpFragment topUpFragment = getTopUpFragment();
        return topUpFragment.validateAndSave();
    }

    @Override
    public void onInvestorSelected(SipTransaction.TopUp topUp) {
        hideKeyboard();
        presenter.setTopUp(topUp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Needs an attached view with a window token; before layout or after detach the call is
        // skipped.
        if (getView() != null && getView().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onInvestorSelected(SipContract.SipPresenter v) {
        // Replaces the presenter and binds it to the layout if the view exists. onCreateView
        // repeats the bind for the case where this runs first.
        presenter = v;
        if (binding != null) {
            binding.bindTopUpModel(v);
        }
    }

    @Override
    public void showSipList(List<SipTransaction> items) {
        // The adapter is made in onCreate, so the null check only matters for calls before that.
        // The whole list is redrawn.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismissSipDialogs() {
        new AppDialog(getContext())
                .setTitle(R.string.sip_transaction_title)
                .setMessage(R.string.sip_top_up_not_selected)
                .setPositiveText(R.string.sip_continue_with_topup)
                .setNegativeText(R.string.sip_continue_without_topup)
                .setTwoButtons(true)
                .setCancelable(true)
                .setClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.setFormEnabled(true);
                    } else {
                        presenter.setFormEnabled(false);
                    }
                }).show();
    }

    @Override
    public void setStatus(byte s) {
        switch (s) {
            case -1:
                DialogUtils.showNetworkError(getContext());
                break;
            case 0:
                break;
            case 27:
                DialogUtils.showNetworkError(getContext());
                break;
            case 21:
                showMessageResId(R.string.server_internal_error);
                break;
            case 20:
                if (isDistributor()) {
                    openLoginWithUserType("Distributor");
                } else {
                    handleStatusCodeWithHost((byte) 20);
                }
                break;
            case 47:
                showMessageResId(R.string.error_communicating_to_server);
                break;
            default:
                showMessageResId(R.string.server_internal_error);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        new AppDialog(getContext())
                .setText(message)
                .setCancelable(true)
                .show();
    }

    @Override
    public void navigateWithBundle(Bundle bundle, NewInvestorSIPActivity.SipStepMarker listener) {
        this.activityCallback = listener;
        if (ScreenUtils.isTablet(getContext())) {
            showSchemeListDialog(bundle);
        } else {
            openSchemeListActivity(bundle);
        }
    }

    @Override
    public void pickDate(Date date, NewInvestorSIPActivity.SipFlowMarker listener) {
        // Always opens the END_DATE mode, preselecting the given date.
        openDatePicker("END_DATE", date);
    }

    private void openDatePicker(String mode, Date val) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle dateBundle = buildDatePickerArgs(mode, val);
        datePickerFragment.setArguments(dateBundle);
        // Shown on the activity's framework fragment manager, not the support one.
        datePickerFragment.show(getActivity().getFragmentManager(), "DatePicker");
    }

    private Bundle buildDatePickerArgs(String dateRange, Date minDate) {
        // For END_DATE or CAP_DATE the minimum is the current time, read before minDate is
        // applied, so a past minDate still gets a minimum of now. Day, month and year come from
        // minDate, or from today when it is null, with month zero-based as Calendar returns it.
        // Any other mode gets -1 for all three and for the minimum. The maximum is always -1.
        int day, month, year;
        long minimumDate = -1;

        if ("END_DATE".equals(dateRange) || "CAP_DATE".equals(dateRange)) {
            Calendar calendar = Calendar.getInstance();
            minimumDate = calendar.getTimeInMillis();
            if (minDate != null) {
                calendar.setTime(minDate);
            }
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        } else {
            year = day = month = -1;
        }

        Bundle b = new Bundle();
        b.putString("date_range_key", dateRange);
        b.putInt("day", day);
        b.putInt("month", month);
        b.putInt("year", year);
        b.putLong("minimum_date", minimumDate);
        b.putLong("maximum_date", -1);
        return b;
    }

    public void openLoginWithUserType(String userTypeSelected) {
        Intent loginAct = new Intent(getContext(), LoginActivity.class);
        // CLEAR_TOP removes activities above an existing login instance. The extras mark the
        // session as expired and preselect the user type.
        loginAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginAct.putExtra("sessionExpired", true);
        loginAct.putExtra("user_type_selected_key", userTypeSelected);
        startActivity(loginAct);
    }

    private void showSchemeListDialog(Bundle b) {
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setListener(this);
        dialog.setArguments(b);
        // Shown on the child manager with this fragment as its selection listener.
        dialog.show(getChildFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void openSchemeListActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", bundle);
        host.startForResult(intent, 105);
    }

    @Override
    public void onSchemeSelected(Bundle bundle) {
        // Scheme chosen in the tablet dialog. submitPayload passes its bundle to the same
        // restoreState.
        presenter.restoreState(bundle);
    }

    public void cancelSelection() {
        presenter.clearSelection2();
    }

    public void submitPayload(Bundle bundle) {
        presenter.restoreState(bundle);
    }

    public void onDateSet(int year, int month, int day) {
        // The presenter takes the order day, month, year; the values are passed through unchanged.
        presenter.setSipDate(day, month, year);
    }

    @Override
    public void onBrokerTypeSelected(Bundle b) {
        presenter.onBrokerTypeSelected(b);
    }

    public void restoreSchemeArgs(Bundle args) {
        presenter.restoreSchemeArgs(args);
    }

    public void resetForm() {
        presenter.showNextStep();
    }

    public void clearAmount() {
        // Clearing the text already sends an empty amount to the presenter through the watcher,
        // before onCancelClicked runs.
        binding.amountInWords.setText("");
        presenter.onCancelClicked();
        scheduleTopUpUpdate();
    }

    private void scheduleTopUpUpdate() {
        // Runs 100 ms later on the looper of the thread that made the Handler. It reads the
        // checkbox at that moment: checked applies capped filters, unchecked plain length filters.
        // The binding must still exist when it runs.
        new Handler().postDelayed(() -> {
            boolean capField = binding.termsCheckBox.isChecked();
            setTopUpEditable(capField);
        }, 100L);
    }

    public void setAmountText(String amount) {
        // The watcher sees this text first, so it may be capped to 10000000 before onNextClicked
        // runs.
        binding.amountInWords.setText(amount);
        presenter.onNextClicked();
        scheduleTopUpUpdate();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On gaining focus the caret moves to the end, the caret and cap label are shown, and the
        // keyboard action becomes Done. On losing focus the label is hidden only if the field is
        // empty.
        switch (view.getId()) {
            case R.id.broker_details_ria_code:
                if (hasFocus) {
                    int textLength = binding.amountField.getText().length();
                    binding.amountField.setSelection(textLength, textLength);
                    binding.amountField.setCursorVisible(true);
                    binding.capLabel.setVisibility(View.VISIBLE);
                    binding.amountField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    String text = binding.amountField.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        binding.capLabel.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
