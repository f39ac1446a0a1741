/*
 * Shows the SIP form for one installment and, on tablets, an inline panel that holds a
 * SipTopUpFragment child for top-up details. The presenter usually calls setPresenter, setView,
 * bindFund and setEditable before this fragment has a view. Each setter therefore stores its value
 * and touches the binding only when it exists, and onCreateView replays all of them after
 * inflating. The expanded flag is kept across view recreation and decides whether the panel starts
 * open. Schedule calls create the child on demand and pass it the item, the top-up flag and the
 * current editable state, and isValid hands validation to that child.
 */
package com.briteTo.transaction.sip.scheme;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.databinding.SipFormSectionBinding;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.sip.SipContract;
import com.briteTo.transaction.sip.SipTransactionItem;
import com.briteTo.transaction.sip.SipViewModel;
import com.briteTo.transaction.sip.callback.SipTopUpFragment;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

public class SipAddMoreFragment extends BaseFragment implements SipAddMoreContract.SipAddMoreView, SipTopUpFragment.TopUpListener {

    private SipAddMoreContract.SipAddMorePresenter presenter;
    private SipContract.SipView view;
    private SipViewModel viewModel;
    private SipFormSectionBinding binding;
    /**
     * Kept so that the child fragment and a recreated view get the same read-only state that the
     * presenter last set.
     */
    private boolean editable;
    /**
     * Survives view recreation; onCreateView uses it to reopen or close the panel, and isReadOnly
     * reports it.
     */
    private boolean expanded;
    private boolean isTablet;
    private FrameLayout panelContainer;

    /**
     * Binds the {@link SipContract.SipView} passed in as an object.
     *
     * @param presenter: The object cast to {@link SipContract.SipView}.
     */
    @Override
    public void onIndicatorsChanged(SipContract.SipView presenter) {
        setView(presenter);
    }

    /** Set a {@link SipContract.SipView} presenter reference. */
    public void setView(SipContract.SipView view) {
        this.view = view;

        if (binding != null) {
            binding.setSipAmountDetails(view);
        }
    }

    @Override
    public void setPresenter(SipAddMoreContract.SipAddMorePresenter presenter) {
        this.presenter = presenter;

        if (binding != null) {
            binding.setAddMorePresenter(presenter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen size is read once and picks between the inline panel (tablet) and a separate
        // screen opened by the activity (phone).
        isTablet = ScreenUtils.isTablet(getContext());
        // Requires the presenter to be set before the fragment is created. For an existing entry,
        // this restores its saved state into the view model.
        presenter.onCategorySelected();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created before the replayed setters below, so their null checks now pass
        // and the stored values reach the layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.sip_add_more_fragment, container, false);
        setView(view);
        setPresenter(presenter);
        bindFund(viewModel);
        setEditable(editable);
        panelContainer = binding.progressContainer;

        // Uses the stored flag rather than a fresh state, so a panel that was open before view
        // recreation opens again.
        if (expanded) {
            expandPanel();
        } else {
            collapsePanel();
        }

        binding.amountInWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each change first resets the limit to eight digits, then tightens it. Any amount
                // whose first digit is above 1 is limited to seven digits, as is a leading 1 with
                // a nonzero digit in places two to seven. For example, "25" and "1500" get seven
                // digits, "1000000" keeps eight, and "0" keeps eight because neither branch
                // matches.
                binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(8));
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    int number = Integer.parseInt(s.toString().substring(0, 1));
                    if (number > 1) {
                        binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                    } else if (number == 1) {
                        // Only a leading 1 followed by zeros may use the eighth digit
                        if (s.length() > 1 && Integer.parseInt(s.toString().substring(1, 2)) > 0) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 2 && Integer.parseInt(s.toString().substring(2, 3)) > 0) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 3 && Integer.parseInt(s.toString().substring(3, 4)) > 0) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 4 && Integer.parseInt(s.toString().substring(4, 5)) > 0) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 5 && Integer.parseInt(s.toString().substring(5, 6)) > 0) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 6 && Integer.parseInt(s.toString().substring(6, 7)) > 0) {
                            binding.amountInWords.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (s.length() > 7 && Integer.parseInt(s.toString().substring(7, 8)) > 0) {
                            // Reached only for a leading 1, six zeros and a nonzero eighth digit.
                            // For example, "10000004" becomes "10000000", the largest eight-digit
                            // value allowed. setText runs this watcher again, but the all-zero
                            // tail then matches no branch, so the text does not change again.
                            binding.amountInWords.setText("10000000");
                            // Puts the cursor at the end, since setText would otherwise leave it
                            // at the start.
                            binding.amountInWords.setSelection(binding.amountInWords.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Does nothing until a top-up child exists. Checked applies the child's amount filters,
        // and unchecked applies its input-length limit instead.
        binding.checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            SipTopUpFragment fragment = getAddMoreFragment();

            if (fragment != null) {
                if (checked) {
                    fragment.applyAmountFilters();
                } else {
                    fragment.limitInputLength();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void bindFund(SipViewModel viewModel) {
        // Callbacks are registered once per view model, so a recreated view does not add them again.
        if (this.viewModel != viewModel) {
        this.viewModel = viewModel;
        viewModel.amount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (view != null)
                    view.onSelectAmount();
            }
        });
        viewModel.startDate.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (view != null)
                    view.onSelectAmount();
            }
        });
        }

        if (binding != null) {
            binding.setSipInvestment(viewModel);
        }
    }

    @Override
    public void loadView() {
        // Paired with refreshView, which dismisses every open dialog, this progress dialog
        // included.
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void refreshView() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void clearView() {
        // For callback interface
    }

    @Override
    public void onIndicatorIndexChanged(int newIndex) {
        showMessageResId(newIndex);
    }

    @Override
    public void onIndicatorNameChanged(String newIndicatorName) {
        showMessage3(newIndicatorName);
    }

    @Override
    public void showFrequencies(String[] frequency) {
        // The selected entry is handed to the view as text. frequency[which] is safe because which
        // indexes the same array that was shown.
        DialogUtils.showListDialog(getContext(), getString(R.string.sip_frequency_label),
                frequency, (dialog, which) -> {
            dialog.dismiss();
            view.showError(frequency[which]);
        });
    }

    @Override
    public void showDates(String[] dates) {
        DialogUtils.showListDialog(getContext(), getString(R.string.pick_sip_day), dates,
                (dialog, which) -> {
            dialog.dismiss();
            view.showFolio(dates[which]);
        });
    }

    @Override
    public void showOptions(boolean endDateEnabled, String[] options) {
        DialogUtils.showListDialog(getContext(), getString(R.string.custom_date_picker_dialog_title),
                options, (dialog, which) -> {
            dialog.dismiss();
            view.showStatus(endDateEnabled, options[which]);
        });
    }

    @Override
    public void addSchedule(SipTransactionItem item, boolean topUp) {
        // Phones open top-up details as a separate screen through the activity and pass this
        // fragment in as the listener. Tablets toggle the inline panel instead.
        if (!isTablet){
            ((SipActivity)getActivity()).showSipPlusFragment(item,topUp,editable,this);
        }
        else{
        // A second call while the panel is open closes it, so the same control both opens and
        // closes the panel.
        if (expanded) {
            collapsePanel();
        } else {
        SipTopUpFragment addMoreFragment;

        if (!hasAddMoreFragment()) {
            // Uses an asynchronous commit, which works here because the child is not looked up
            // again in this call. The helper below commits synchronously because its callers read
            // the child right away.
            addMoreFragment = SipTopUpFragment.newInstance(item, topUp, editable);
            addMoreFragment.setTopUpListener(this);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.top_up_container, addMoreFragment)
                    .commit();
        } else {
            getAddMoreFragment().setDetails(item,topUp,editable);
        }

        // Sets the final visible state before the grow animation starts from zero height.
        expandPanel();
        animatePanelIn();
        }
    }
}

    @Override
    public void updateSchedule(SipTransactionItem sipTransactionItem, boolean topUp) {

    }

    /**
     * Check if there is a {@link SipTopUpFragment}.
     *
     * @return If the fragment exists.
     */
    private boolean hasAddMoreFragment() {
        return getAddMoreFragment() != null;
    }

    /** Retrieve the {@link SipTopUpFragment} instance. */
    private SipTopUpFragment getAddMoreFragment() {
          // The child is found by its container id, so at most one child is expected to sit in
          // top_up_container.
          return (SipTopUpFragment)
                getChildFragmentManager().findFragmentById(R.id.top_up_container);
    }

    /**
     * Add a {@link SipTopUpFragment} view to the panel.
     *
     * @param item: The {@link SipTransactionItem} object.
     * @param topIp: Is this schedule a top up.
     */
    private void addAddMoreFragment(SipTransactionItem item, boolean topIp) {
        SipTopUpFragment addMoreFragment =
                SipTopUpFragment.newInstance(item, topIp, editable);

        addMoreFragment.setTopUpListener(this);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.top_up_container, addMoreFragment)
                .commitNow();
    }

    /** Expand the top up panel. */
    private void expandPanel() {
        if (panelContainer != null && binding != null) {
            panelContainer.setVisibility(View.VISIBLE);
            // The help icon stays disabled while the panel is open and is enabled again when it
            // closes.
            binding.helpIcon.setEnabled(false);
        }

        // The flag is set even when the views are not created yet, so that onCreateView applies
        // the panel state later.
        expanded = true;
    }

    /** Collapse the top up panel. */
    private void collapsePanel() {
        if (panelContainer != null && binding != null) {
            panelContainer.setVisibility(View.GONE);
            binding.helpIcon.setEnabled(true);
        }

        expanded = false;
    }

    /** Animate the top up panel in. */
    private void animatePanelIn() {
        // With the pivot at the top and scale going from 0 to 1, the panel grows downward from its
        // top edge over the duration held in the animation_duration resource.
        panelContainer.setPivotY(0);
        panelContainer.setScaleY(0);
        panelContainer
                .animate()
                .scaleY(1)
                .setDuration(getResources().getInteger(R.integer.animation_duration))
                .start();
    }

    @Override
    public boolean isReadOnly() {
        // The form counts as read-only exactly while the top-up panel is open.
        return expanded;
    }

    @Override
    public void removeSchedule(SipTransactionItem item, boolean topip) {
        // Ignored when the fragment is not attached, because the child manager cannot take
        // transactions then.
        if (isAdded()) {
            if (!hasAddMoreFragment()) {
                addAddMoreFragment(item, topip);
            }

            getAddMoreFragment().setDetails(item,topip,editable);

            // After the details are passed on, the panel stays open only on a tablet whose item
            // has a top-up. Every other case closes it.
            if (isTablet && item.hasTopUp()) {
                expandPanel();
            } else {
                collapsePanel();
            }
        }
    }

    @Override
    public void enableSchedule(SipTransactionItem item, boolean topUp) {
        if (!hasAddMoreFragment()) {
            addAddMoreFragment(item,topUp);
        }

        // Creates the child if needed, then passes it the item, the top-up flag and the current
        // editable state.
        getAddMoreFragment().updateDetails(item,topUp,editable);
    }


    @Override
    public boolean isValid() {
        // With no top-up child there is nothing extra to check, so the form counts as valid.
        return hasAddMoreFragment() ? getAddMoreFragment().validateAndSubmit() : true;
    }

    @Override
    public void setFolio(String folio) {

    }

    @Override
    public void onInvestorSelected(SipTransactionItem.SipSchemeCallback presenter) {
        view.showSchedule(presenter);

        if (!isTablet){
            // On phones a back press is also issued through the activity. Tablets keep the inline
            // panel on screen.
            getActivity().onBackPressed();
        }
    }


    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;

        if (binding != null) {
            // Read-only mode locks both date fields and the date, frequency, bank and option rows
            // together.
            binding.startDateField.setNonEditable(!editable);
            binding.endDateField.setNonEditable(!editable);
            binding.dateLayout.setEnabled(editable);
            binding.frequencyLayout.setEnabled(editable);
            binding.bankLayout.setEnabled(editable);
            binding.optionLayout.setEnabled(editable);
        }
    }

    @Override
    public void showDeleteConfirm() {
        new AppDialog(getContext()).setMessage(R.string.msg_scheme_deletion_confirm)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();

                    // Only the positive button goes on to the presenter. "No" just closes the
                    // dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.onEditClicked();
                    }
                })
                .show();
    }

    public void setAmountText(String text) {
        // Needs a created view, because the binding and the view are used directly. Setting the
        // text also runs the amount length watcher.
        binding.amountInWords.setText(text);
        view.onSelectStartDate();
    }

    public void clearAmount() {
        // Clearing the text resets the watcher's length limit to eight digits, and the view is
        // then told through onSelectFrequency.
        binding.amountInWords.setText("");
        view.onSelectFrequency();

    }
}
