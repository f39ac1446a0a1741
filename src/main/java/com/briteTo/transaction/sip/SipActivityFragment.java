/*
 * Runs a SIP order form: it inflates a data-bound layout, fills the scheme list, and turns widget
 * and view-model changes into presenter calls. The presenter, the view model (through bindFund)
 * and a SipContract.SipView come from outside. Each is kept in a field and pushed into the binding
 * once it exists, so they may arrive before or after onCreateView. Still, onCreate already needs
 * the presenter, and onCreateView needs both the presenter and the view model. A child top-up
 * fragment holds the extra schedule details: on tablets it sits in an inline panel that this class
 * shows, hides and animates, while on phones addSchedule and updateSchedule pass the work to
 * SipActivity. In the edit flow, pendingToggle and the view model's modify flags coordinate the
 * lumpsum radio with the modify dialog.
 */
package com.briteTo.transaction.sip;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.R;
import com.briteTo.databinding.SipFullFormBinding;
import com.briteTo.transaction.purchase.PurchaseEntry;
import com.briteTo.transaction.sip.callback.SipTopUpFragment;
import com.briteTo.transaction.sip.scheme.SchemeAdapter;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.List;

/**
 * Acts as the presenter's SipView, and as the TopUpListener that is handed to each top-up fragment
 * it creates.
 */
public class SipActivityFragment extends BaseFragment implements SipOrderContract.SipView,SipTopUpFragment.TopUpListener {

    private SipFullFormBinding binding;
    private SchemeAdapter<SipTransactionItem> adapter;
    private SipOrderContract.SipOrderDetails presenter;
    private SipViewModel viewModel;
    private SipContract.SipView view;
    /**
     * True only while the tablet panel is visible. It is set in showTopUpContainer and cleared in
     * hideTopUpContainer, and on phones it stays false.
     */
    private boolean isTopUpShown;
    private boolean isTablet;
    private FrameLayout topUpContainer;
    /**
     * One-shot flag: while it is set in the edit flow, the next uncheck of lumpsumOption is
     * absorbed instead of reaching the presenter. It is set in onCreateView and in the dialog's
     * negative branch, and cleared by the lumpsum listener.
     */
    private boolean pendingToggle = false;

    @Override
    public void onIndicatorsChanged(SipContract.SipView listener) {
        setView(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SchemeAdapter<>();
        adapter.setListener(new SchemeAdapter.SchemeClickListener() {
            @Override
            public <T extends PurchaseEntry> void onSchemeClick(T scheme) {
                // The adapter is typed to SipTransactionItem, so every clicked entry can be cast
                // back before the presenter edits it.
                presenter.editScheme((SipTransactionItem) scheme);
            }
        });
        // Called without a null check, so setPresenter must run before onCreate. onDestroy undoes
        // it with onCategoryDeselected.
        presenter.onCategorySelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.sip_fragment, container, false);
        // View, view model and presenter were skipped for the binding while it was null, so they
        // are pushed again here into the newly inflated binding.
        setView(view);
        binding.setViewModel(viewModel);
        setPresenter(presenter);
        isTablet = ScreenUtils.isTablet(getContext());
        // The panel that is shown, hidden and scaled on tablets is the binding's
        // progressContainer. The top-up fragment itself is placed in R.id.top_up_container.
        topUpContainer = binding.progressContainer;

        binding.schemeList.setAdapter(adapter);
        binding.schemeList.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCompat.setNestedScrollingEnabled(binding.schemeList, false);

        binding.quarterlyOption.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(presenter != null && compoundButton.isChecked()){
                presenter.onNomineeOptionSelected();
            }
        });
        binding.amountInWordsSip.setInputFilter(new InputFilter.LengthFilter(9));
        // modifyInitialized lives on the view model, so this edit-flow setup runs once per view
        // model and not again when the view is recreated. Both presenter and viewModel must
        // already be set here.
        if (presenter.isEditFlow() && !viewModel.modifyInitialized.get())
        {
            pendingToggle = true;
            viewModel.modifyPending.set(true);
            viewModel.modifyInitialized.set(true);
            viewModel.selectedOption.set(null);
            viewModel.lumpsumChecked.set(false);

        }

        binding.amountInWords.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Caps the amount at 10000000: seven digits, or eight only for 1 followed by zeros
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The limit is reset to 8 on every change and then narrowed, so deleting digits
                // can lift a 7-digit cap again. For example, "25" caps at 7 because its first
                // digit is above 1, while "1000000" keeps 8.
                binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(8));

                if(! TextUtils.isEmpty(s) && s.length()>0) {
                int p = Integer.parseInt(s.toString().substring(0, 1));
                if (p > 1) {
                    binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                } else if (p == 1) {
                    // Any non-zero digit among positions 2 to 7 after a leading 1 means the value
                    // is already past 10000000 at 8 digits, so the cap drops to 7. For example,
                    // "1000001" gets 7.
                    if(s.length() >1 && Integer.parseInt(s.toString().substring(1, 2)) > 0){
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if(s.length() >2 &&   Integer.parseInt(s.toString().substring(2, 3)) >0){
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if(s.length() >3 &&   Integer.parseInt(s.toString().substring(3, 4)) >0){
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if(s.length() >4 &&   Integer.parseInt(s.toString().substring(4, 5)) >0){
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if(s.length() >5 &&   Integer.parseInt(s.toString().substring(5, 6)) >0){
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if(s.length() >6 &&   Integer.parseInt(s.toString().substring(6, 7)) >0){
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if(s.length() >7 &&   Integer.parseInt(s.toString().substring(7, 8)) >0){
                        // Reached only as "1000000" plus a non-zero eighth digit, e.g. "10000009":
                        // the text is replaced with "10000000" rather than refused. This setText
                        // fires the watcher again, which then matches no branch.
                        binding.amountInWords.setText("10000000");
                        // After setText, the cursor is put back at the end so the user keeps
                        // typing after the last digit.
                        binding.amountInWords.setSelection(binding.amountInWords.getText().length());
                    }
                }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Forwards the checkbox's current state after a tap; the checked-change listener further
        // down forwards every change, including ones made from code.
        binding.agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                syncTopUpState();
            }
        });

        binding.lumpsumOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Edit-flow uncheck that was expected: the flag is consumed and the state stored,
            // without calling onSipTypeChanged or scrolling. modifyPending is cleared only when an
            // option has already been picked.
            if (!b && presenter.isEditFlow() && pendingToggle)
            {
                pendingToggle = false;
                if (viewModel.selectedOption.get() != null)
                {
                    viewModel.modifyPending.set(false);

                }
                viewModel.lumpsumChecked.set(b);
            }
            else {
                // Normal path: any later toggle also clears the flag, tells the presenter the SIP
                // type changed, and scrolls the form back to the top.
                pendingToggle = false;
                viewModel.lumpsumChecked.set(b);
                presenter.onSipTypeChanged();
                clearView();
            }

            }
        });
        binding.dailyOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Runs on both check and uncheck, since b is not read. Any change here ends the
                // pending modify once an option is selected.
                if (viewModel.selectedOption.get() != null)
                {
                    viewModel.modifyPending.set(false);

                }
            }
        });
        binding.agreeCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            updateTopUpState(isChecked);
        });
        return binding.getRoot();
    }

    /**
     * Does nothing while no top-up fragment has been added to the child container.
     */
    private void updateTopUpState(boolean checked) {
        SipTopUpFragment fragment = getTopUpFragment();
        if (fragment != null) {
            if (checked) fragment.onAgreementChecked();
            else fragment.onAgreementUnchecked();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter may never have been set. When it was, the category is deselected and the
        // keyboard hidden before the fragment is torn down.
        if ( presenter == null) {
            super.onDestroy();
        } else {
            presenter.onCategoryDeselected();
            hideKeyboard(getActivity());
            super.onDestroy();
        }
    }

    /**
     * Kept even before the layout exists, so onCreateView can push it into the binding later.
     */
    public void setView(SipContract.SipView view) {
        this.view =  view;
        if (binding != null) {
            binding.setView(view);
        }
    }

    @Override
    public void setPresenter(SipOrderContract.SipOrderDetails presenter) {
        this.presenter = presenter;
        if (binding != null) {
            binding.setPresenter(presenter);
        }
    }

    @Override
    public void bindFund(SipViewModel viewModel) {
        this.viewModel = viewModel;
        // Callbacks are added, not replaced, so each bindFund call registers another full set on
        // the given view model. A scheme change first refreshes the list, then lets the view
        // recompute the amount.
        this.viewModel.scheme.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null) {
                    presenter.refreshSchemeList();
                    if (view != null)
                        view.onSelectAmount();
                }
            }
        });

        this.viewModel.mode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null && binding != null) {
                    // onModeChanged is forwarded only when the checked radio already matches the
                    // new mode. A mode value that the radios do not show is ignored. While
                    // RadioGroup.check moves the tick to another radio, the group names the radio
                    // it unticks as checked: that is no choice either.
                    int checked = binding.paymentModeGroup.getCheckedRadioButtonId();
                    // The second clause skips findViewById when nothing is checked (-1), since
                    // there would be no radio to look up.
                    if (checked == SipModeRadios.getRadioIdForMode(viewModel.mode.get())
                            && (checked == -1 || ((CompoundButton) binding.paymentModeGroup.findViewById(checked)).isChecked())) {
                        presenter.onPaymentModeChanged();
                    }
                }
            }
        });

        // Any frequency change is forwarded while a presenter exists; unlike the mode callback, it
        // needs no binding.
        this.viewModel.frequency.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (presenter != null) {
                    presenter.onDurationChanged();
                }
            }
        });

        // Start and end date changes only make the view recompute the amount; the presenter is not
        // told.
        this.viewModel.startDate.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (view != null) {
                    view.onSelectAmount();
                }
            }
        });

        this.viewModel.endDate.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (view != null) {
                    view.onSelectAmount();
                }
            }
        });
        // When the layout does not exist yet, onCreateView binds the stored view model instead.
        if (binding != null) {
            binding.setViewModel(viewModel);
        }
    }

    @Override
    public void loadView() {
        // Pairs with refreshView, which closes the dialogs again through
        // DialogUtils.dismissAllDialogs.
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void refreshView() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void onIndicatorIndexChanged(int index) {
        showMessageResId(index);
    }

    @Override
    public void onIndicatorNameChanged(String scheme) {
        showMessage3(scheme);
    }

    @Override
    public void showDates(final String[] dates) {
        // The picked entry's text, not its index, goes to view.showError, so view must be set by
        // the time the user picks.
        DialogUtils.showListDialog(getContext(), getString(R.string.sip_frequency_label), dates, (dialog, which) -> {
            dialog.dismiss();
            view.showError(dates[which]);
        });
    }

    @Override
    public void showFrequencies(final String[] types) {
        // Passes the chosen text to view.showFolio after closing the list.
        DialogUtils.showListDialog(getContext(), getString(R.string.pick_sip_day), types, (dialog, which) -> {
            dialog.dismiss();
            view.showFolio(types[which]);
        });
    }

    @Override
    public void showOptions(final boolean isSip, final String[] options) {
        // isSip is passed through unchanged, together with the chosen option's text.
        DialogUtils.showListDialog(getContext(),
                getString(R.string.custom_date_picker_dialog_title),
                options, (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    view.showStatus(isSip, options[which]);
                });
    }

    @Override
    public void addSchedule(SipTransactionItem item, boolean isSIP) {
        // On tablets this toggles: a call while the panel is open only hides it. Otherwise the
        // top-up fragment is created once and rebound on later calls, then shown with the unfold
        // animation. Phones require the host activity to be a SipActivity, since it is cast to
        // one.
        if (isTablet) {
            if (isTopUpShown)
                hideTopUpContainer();
            else {
                if (!hasTopUpFragment()) {
                    addTopUpFragment(item,isSIP);
                } else {
                    getTopUpFragment().bindItem(item, isSIP, true);
                }
                showTopUpContainer();
                animateTopUpIn();
            }
        } else
            ((SipActivity) getActivity()).showSipPlusFragment(item, isSIP, true, this);
    }

    @Override
    public void updateSchedule(SipTransactionItem transactionItem, boolean isSIP) {
        if (isTablet) {
            // Unlike addSchedule, a call while the panel is open does nothing on tablets: the item
            // is not rebound and the panel stays.
            if (isTopUpShown == false) {
                if (!hasTopUpFragment()) {
                    addTopUpFragment(transactionItem,isSIP);
                } else {
                    getTopUpFragment().bindItem(transactionItem, isSIP, true);
                }
                showTopUpContainer();
                animateTopUpIn();
            }
        } else
            ((SipActivity) getActivity()).showSipPlusFragment(transactionItem, isSIP, true, this);
    }

    private boolean hasTopUpFragment() {
        // The top-up fragment is found only by its container id in this fragment's child manager,
        // so at most the fragment in that container counts.
        return getChildFragmentManager().findFragmentById(R.id.top_up_container) != null;
    }

    private SipTopUpFragment getTopUpFragment() {
        return (SipTopUpFragment) getChildFragmentManager().findFragmentById(R.id.top_up_container);
    }

    private void addTopUpFragment(SipTransactionItem item, boolean isSIP) {
        // This fragment is given to the new fragment through onInvestorSelected before it is
        // added, so its callbacks come back here.
        SipTopUpFragment fragment = SipTopUpFragment.newInstance(item, isSIP, true);
        fragment.onInvestorSelected(SipActivityFragment.this);
        // commitNow, unlike commit, makes the fragment findable at once, which removeSchedule and
        // enableSchedule rely on when they call getTopUpFragment right after this.
        getChildFragmentManager().beginTransaction().add(R.id.top_up_container, fragment).commitNow();
    }

    private void animateTopUpIn() {
        // With the pivot at the top edge, scaling Y from 0 to 1 makes the panel unfold downward
        // over the resource-defined duration.
        topUpContainer.setPivotY(0);
        topUpContainer.setScaleY(0);
        topUpContainer.animate().
                scaleY(1).
                setDuration(getResources().getInteger(R.integer.animation_duration)).
                start();
    }

    private void showTopUpContainer() {
        topUpContainer.setVisibility(View.VISIBLE);
        // The help icon is disabled while the panel is open and enabled again by
        // hideTopUpContainer.
        binding.helpIcon.setEnabled(false);
        isTopUpShown = true;
    }

    private void hideTopUpContainer() {
        topUpContainer.setVisibility(View.GONE);
        binding.helpIcon.setEnabled(true);
        isTopUpShown = false;
    }

    @Override
    public boolean isReadOnly() {
        // True exactly while the tablet panel is shown; on phones it is always false.
        return isTopUpShown;
    }

    @Override
    public void removeSchedule(SipTransactionItem transactionItem, boolean isSIP) {
        // Skipped while the fragment is not attached to an activity. Otherwise the top-up fragment
        // is created even on phones and rebound. A newly created one gets bindItem a second time
        // with the same item. The panel stays visible only on tablets when the item has a top-up.
        if (isAdded()) {
            if (!hasTopUpFragment()) {
                addTopUpFragment(transactionItem, isSIP);
            }
            getTopUpFragment().bindItem(transactionItem, isSIP, true);
            if (isTablet && transactionItem.hasTopUp())
                showTopUpContainer();
            else
                hideTopUpContainer();
        }
    }

    @Override
    public void enableSchedule(SipTransactionItem transactionItem, boolean isSIP) {
        // Unlike removeSchedule, this has no isAdded check, so it must be called while the
        // fragment is attached.
        if (!hasTopUpFragment()) {
            addTopUpFragment(transactionItem, isSIP);
        }
        getTopUpFragment().enableItem(transactionItem, isSIP, true);
    }

    @Override
    public boolean isValid() {
        // With no top-up fragment, the form counts as valid; otherwise the fragment decides.
        return !hasTopUpFragment() ? true : getTopUpFragment().isValid();
    }

    @Override
    public void setFolio(String folio) {
        // Ignored before onCreateView; the text goes to amountInWordsSip, not to the amount field
        // guarded by the length watcher.
        if (binding != null) {
            binding.amountInWordsSip.setTextForSwpAmount(folio);
        }
    }

    @Override
    public void onInvestorSelected(SipTransactionItem.SipSchemeCallback callback) {
        // Hides the keyboard, hands the callback to view.showSchedule, and on phones triggers the
        // activity's back press; on tablets the panel is left as it is.
        hideKeyboard(getActivity());
        this.view.showSchedule(callback);
        if (!isTablet) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setFunds(List<SipTransactionItem> items) {
        // Ignored before onCreate has created the adapter; the new items replace the old ones and
        // the list is then redrawn.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.refresh();
        }
    }

    @Override
    public void showTopUpNotSelectedDialog() {
        new AppDialog(getContext()).
                setTitle(R.string.sip_transaction_title).
                setMessage(R.string.sip_top_up_not_selected).
                setPositiveButtonText(R.string.sip_continue_with_topup).
                setNegativeButtonText(R.string.sip_continue_without_topup).
                setVerticalButtons(true).
                setCancelable(true).
                setOnClickListener((dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // Any button other than positive, including the negative one, reports false to
                    // the presenter.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.onConfirmationResult(true);
                    } else {
                        presenter.onConfirmationResult(false);
                    }
                }).
                show();
    }

    @Override
    public void showConfirmDialog() {
        new AppDialog(getContext()).
                setMessage(R.string.transaction_confirmation_msg).
                setPositiveButtonText(R.string.strc_yes).
                setNegativeButtonText(R.string.strc_cancel).
                setOnClickListener((dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // Only the positive button reaches the presenter; cancel just closes the
                    // dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.onDocumentsConfirmed();
                    }
                }).
                show();

    }

    @Override
    public void clearView() {
        // Posted so the scroll runs from the UI queue after the current event's changes, rather
        // than in the middle of them. It scrolls to the top both by focus and by absolute
        // position.
        binding.scrollView.post(new Runnable() {
            @Override
            public void run() {
                 binding.scrollView.fullScroll(View.FOCUS_UP);
                binding.scrollView.scrollTo(0,0);

            }
        });
    }

    @Override
    public void showModifyDialog() {

        DialogUtils.showUserActionDialog(getActivity(),getActivity().getString(R.string.freedom_modify_message), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean status) {
                // Accepting resets through the presenter. Declining arms pendingToggle so the next
                // lumpsum uncheck is absorbed, then either clears the selected option while a
                // modify is pending or re-checks dailyOption.
                if (status)
                {
                    presenter.onResetClicked();
                }
                else {
                    if (viewModel.modifyPending.get())
                    {
                        pendingToggle = true;
                        viewModel.selectedOption.set(null);
                    }
                    else {
                        pendingToggle = true;
                        binding.dailyOption.setChecked(true);
                    }

                }
            }
        });
    }

    @Override
    public boolean isNoneSelected() {
        // True only when neither lumpsumOption nor dailyOption is checked; it needs the layout to
        // exist.
        return (!binding.lumpsumOption.isChecked() &&
                !binding.dailyOption.isChecked());
    }

    public void refreshSchedule() {
        presenter.onNomineeCancelled();
    }


    public void setAmount(String amount)
    {
        // setText runs the amount watcher, so the length cap is adjusted for the new value before
        // the view recomputes. Both binding and view must be set.
        binding.amountInWords.setText(amount);
        view.onSelectAmount();
    }
    public void clearAmount()
    {
        binding.amountInWords.setText("");
        view.onSelectAmount();

        // After clearing, the top-up fragment is told the agreement checkbox's current state
        // again.
        syncTopUpState();
    }

    void syncTopUpState() {
        updateTopUpState(binding.agreeCheckBox.isChecked());
    }

    /** True when the form's scheme is an MMCP scheme. */
    boolean isMmcpSelected() {
        // Returns false while no view model has been bound.
        return viewModel != null && viewModel.mmcpSelected.get();
    }
}
