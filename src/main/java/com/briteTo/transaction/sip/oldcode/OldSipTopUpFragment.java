/*
 * Presents and checks a SIP top-up form: a top-up amount or percentage, a top-up frequency, and a
 * cap given either as an amount or as a date. Every stored value goes to one of two stores, chosen
 * by the renewal flag in the arguments: a cached SipTransaction draft in renewal mode, otherwise a
 * TransactionRecord2 that was set directly or taken from the holder's payment info. Order matters:
 * onAttach gets the listener, and onActivityCreated binds views and reads arguments before it
 * loads stored values into the views. Submitting runs validate, then saveTopUp, then notifies the
 * listener, while public methods such as onDateSelected, restorePercentage and setFrequencyLabel
 * let outside code push a date, percentage or frequency into the form.
 */
package com.briteTo.transaction.sip.oldcode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.sip.callback.PercentageDialog;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWordsForSpecialCases;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.MinMaxInputFilter;
import com.briteTo.utils.ScreenUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

/**
 *
 * This screen contains all the views where user can
 * enter the sip top details
 *
 */
public class OldSipTopUpFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = OldSipTopUpFragment.class.getSimpleName();

    private AmountToWordsForSpecialCases amountEditView;

    private RadioButton amountRadioButton;

    private RadioButton dateRadioButton;

    private LinearLayout frequencyButton;

	private TextView frequencyTextView;

    private AmountToWordsForSpecialCases capValueView;
	
	private LinearLayout capLayout;

    private ImageButton capDateButton;

	private LinearLayout submitButton;

	private LinearLayout resetLayout;

	/**
	 * Holder looked up in loadArguments for non-renewal use; its payment info is the fallback
	 * store when no transaction was set directly.
	 */
	private TransactionOrder sipTransactionHolder;

	/**
	 * Transaction set through setTransaction; when present it wins over the holder's payment info
	 * in getTransaction.
	 */
	private TransactionRecord2 transactionData;

	/**
	 * Last percentage restored from a bundle, handed back to the percentage dialog so it opens on
	 * the previous choice.
	 */
	private String selectedPercentage;

	private RadioGroup redeemRadioGroup;

	private TextView percentageTextView;

    private LinearLayout percentageButton;

	private SipTransactionListener listener;

	/**
	 * Draft used as the store in renewal mode, taken from the investor or distributor cache
	 * depending on the user type.
	 */
	private SipTransaction topUpDraft;

	private IPruMFTextView resetButton;

	/**
	 * Its first character picks the cache in renewal mode ('I' means the investor cache) and is
	 * passed to the profile lookup otherwise.
	 */
	private String userType;

	private boolean portfolioToTransaction;
	
	private boolean isTablet;
	
	/**
	 * Defaults to true when the argument is absent; when true, a cap amount must also stay within
	 * the selected cap limit.
	 */
	private boolean isOtm;

	/**
	 * Created lazily on first use and then reused, so its added state can guard against showing it
	 * twice.
	 */
	private DialogFragment percentageDialog = null;
	
	/**
	 * Switches every getter and setter below between the draft and the transaction.
	 */
	private boolean isRenewal;

	/**
	 * Cap date picked in the date picker; capMonth is zero-based, as in Calendar, and -1 means no
	 * month picked. These fields only hold the picked date; saveTopUp copies them to the store.
	 */
	private int capDay;

    private int capMonth;
    
    private int capYear;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.old_sip_top_up_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// bindViews also calls loadArguments, which sets isRenewal and the stores that
		// loadTopUpData reads, so this order must be kept.
		bindViews();
		loadTopUpData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Null is tolerated here; submit checks the listener before calling it.
		listener = asSipOldListener(getActivity());
	}

	/**
	 * Helper method to bind views
	 */ 
	private void bindViews() {
		if (getView() != null) {

			amountEditView = (AmountToWordsForSpecialCases) getView()
					.findViewById(R.id.top_up_amount_edit_view);

			capValueView = (AmountToWordsForSpecialCases) getView()
					.findViewById(R.id.top_up_cap_value);

			amountRadioButton = (RadioButton) getView().findViewById(
                    R.id.sip_radio_amount);

			dateRadioButton = (RadioButton) getView().findViewById(
					R.id.sip_radio_date);

			frequencyButton = (LinearLayout) getView().findViewById(
					R.id.sip_top_up_frequency_button);

			frequencyTextView = (TextView) getView().findViewById(
					R.id.top_up_frequency);

			capDateButton = (ImageButton) getView().findViewById(
                    R.id.sip_top_up_cap_date_button);

			submitButton = (LinearLayout) getView().findViewById(
					R.id.investor_sip_submit);
			
			resetLayout = (LinearLayout) getView().findViewById(
					R.id.investor_sip_reset);

			percentageTextView = (TextView) getView().findViewById(
					R.id.top_up_percentage_textview);

            percentageButton = (LinearLayout) getView().findViewById(
                    R.id.sip_percentage_button);

			redeemRadioGroup = (RadioGroup) getView().findViewById(
					R.id.redeem_radio_group);
			
			resetButton = (IPruMFTextView) getView().findViewById(
					R.id.reset_button_sip);

			dateRadioButton.setOnClickListener(this);

			amountRadioButton.setOnClickListener(this);

			frequencyButton.setOnClickListener(this);

            capDateButton.setOnClickListener(this);

			submitButton.setOnClickListener(this);

            percentageButton.setOnClickListener(this);
			
			if (ScreenUtils.isTablet(getContext())) {
				capLayout = (LinearLayout) getView().findViewById(
						R.id.top_up_cap_layout);

				capLayout.setOnClickListener(this);
			}
			
			if (!ScreenUtils.isTablet(getContext())) {
				resetLayout.setOnClickListener(this);
			}
			
			// Arguments are read here without a null check, so the fragment must be created with
			// arguments.
			if (getArguments().getBoolean("non_editable_mode", false)) {
				// On phones the submit and reset controls are hidden as well as disabled; on
				// tablets they stay visible but disabled.
				if (!ScreenUtils.isTablet(getContext())) {
					resetLayout.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);
				}
				setFieldsEnabled(false);
			}

            if (!ScreenUtils.isTablet((Context) getActivity())) {
				amountEditView.setHint(R.string.sip_enter_top_up_hint);
				// The hint is wrapped in small and italic markup by formatHint, so it renders
				// smaller than the entered text.
				percentageTextView.setHint(formatHint(getString(R.string.sip_enter_top_up_percentage_hint)));
			}
            
            if (ScreenUtils.isTablet((Context) getActivity())) {
				resetButton.setOnClickListener(this);
			}

			// setupListeners runs before loadArguments, so it may read only the raw arguments, not
			// isRenewal or the stores.
			setupListeners();
			loadArguments();
		}
	}

    /**
     * Method to set fields enabled or disabled
     *
     * @param flag
     * @return void
     */
	public void setFieldsEnabled(boolean flag) {
		if (!ScreenUtils.isTablet(getContext())) {
			// submitButton and resetLayout are only disabled on phones, and resetButton only on
			// tablets.
			submitButton.setEnabled(flag);
			resetLayout.setEnabled(flag);
		}
		
		if (ScreenUtils.isTablet((Context) getActivity())) {
			resetButton.setEnabled(flag);
		}
		amountEditView.setEnabled(flag);
		amountRadioButton.setEnabled(flag);
		dateRadioButton.setEnabled(flag);
		frequencyButton.setEnabled(flag);
		frequencyTextView.setEnabled(flag);
		capDateButton.setEnabled(flag);
		capValueView.setEnabled(flag);
		percentageTextView.setEnabled(flag);
		percentageButton.setEnabled(flag);
		redeemRadioGroup.setEnabled(flag);
		// Clickable is turned off as well as enabled so the radio buttons cannot be toggled by
		// touch.
		amountRadioButton.setClickable(flag);
		dateRadioButton.setClickable(flag);
	}

    /**
     * Method to refresh data
     *
     * @param void
     * @return void
     */
	public void refresh() {
		loadTopUpData();
	}

	private void setupListeners() {

        // When the top-up section is open, amounts go through a range filter instead of the
        // 14-character length limit.
        if (isTopUpOpened()) {
            setAmountFilterRange();
        }else{
            setDefaultAmountFilter();
        }

        amountEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                hideKeyboard(getActivity());
                // Returning false lets the editor still run its default action after the keyboard
                // is hidden.
                return false;
            }
        });

        amountEditView.addWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Do nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Amount and percentage are exclusive: typing an amount clears the percentage on
                // screen and in the store and re-enables the date cap. Clearing the amount does
                // nothing, so restorePercentage can clear it without losing the percentage.
                if (!TextUtils.isEmpty(s)) {
                    percentageTextView.setText("");
                    setPercentage("");
                    enableDateRadio();
                }
            }
        });

        capValueView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                hideKeyboard(getActivity());
                return false;
            }
        });
        
		capValueView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In amount mode the cap view takes typed input, so only date mode opens the
				// picker on a click.
				if (dateRadioButton.isChecked()) {
					showDatePicker(18);
				}
			}
		});
		

		if (getView() != null) {
			redeemRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
                            hideKeyboard(getActivity());
							// Call the selector implementation
							switch (checkedId) {

							// Date mode clears the cap text and makes the view non-focusable, and
							// amounts fall back to the length filter.
							case R.id.sip_radio_date:
                                enableCapDate(null);
                                setDefaultAmountFilter();
								break;
							// Amount mode gets the range filter only when the section is open, and
							// setCapText(null) clears any date text left in the cap view.
							case R.id.sip_radio_amount:
								if (capValueView != null && isTopUpOpened()) {
                                    setAmountFilterRange();
	                            }else{
                                    setDefaultAmountFilter();
	                            }
                                setCapText(null);
								break;
							}
						}
					});
		}
	}

    /***
     * Method to set the default amount filter
     * Default amount filter limits input to 14 characters
     */
    public void setDefaultAmountFilter() {
        // Limits by length only, not by value; for example, 14 digits of nines still pass.
        capValueView.setInputFilter(new InputFilter.LengthFilter(14));
        amountEditView.setInputFilter(new InputFilter.LengthFilter(14));
    }

    /***
     * Method to set the amount filter range
     * Allows amount within a range
     */
    public void setAmountFilterRange() {
        if (amountEditView != null) {
            // Existing text is cleared first if it is above 10,000,000, since the new filter is
            // set up only for further input.
            clearIfTooLarge(amountEditView);
            amountEditView.setInputFilter(new MinMaxInputFilter(0, 10000000));
        }
        if (capValueView != null) {
            clearIfTooLarge(capValueView);
            capValueView.setInputFilter(new MinMaxInputFilter(0, 10000000));
        }
    }

    /***
     * Method to reset amount if it exceeds 10 Million
     */
    private void clearIfTooLarge(AmountToWordsForSpecialCases amtView) {
        try {
            // Strictly greater than 1E07: "10000000" is kept and "10000001" is cleared. Text that
            // cannot be parsed is only logged and stays.
            if (amtView != null && !TextUtils.isEmpty(amtView.getText()) &&
                    Double.parseDouble(amtView.getText()) > 1E07) {
                amtView.setText("");
            }
        }catch (NumberFormatException e) {
            AppLogger.debug("NumberFormatException", e.toString());
        }
    }

    /***
     * Method to check if Top Up section has been opened
     */
    private boolean isTopUpOpened() {
        // Throws if the fragment has no arguments.
        return getArguments().getBoolean("is_sip_top_up_opened", false);
    }

    /***
     * Format percentages in Textview
     *
     * @param text String
     */
    private Spanned formatHint(String text) {
        // Two nested small tags shrink the text twice, and the i tag makes it italic.
        return Html.fromHtml("<small><small>" + "<i>" + text + "</i>"
                + "</small></small>");
    }

    @Override
	protected void hideKeyboard(Activity activity) {

		if (activity != null) {
			// Without a focused view there is no window token, so nothing is hidden.
			View focusedView = activity.getCurrentFocus();

			if (focusedView != null) {
				InputMethodManager imm;
				imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm != null) {
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * Load data passed on arguments
	 * 
	 * @param void
	 * @return void
	 */
	private void loadArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			userType = bundle.getString("user_type");
            isRenewal = bundle.getBoolean("investor_sip_renewal");
            // Defaults to true, so the cap limit check applies unless the caller turns it off.
            isOtm = bundle.getBoolean("is_otm", true);
            if (isRenewal) {
				// Assumes a non-null, non-empty user type in renewal mode.
				if (userType.charAt(0) == 'I') {
					topUpDraft = TransactionCache.getInstance().getSettings();
				}else{
					topUpDraft = DistributorSession.getInstance().getSettings();
				}
            }else{
				portfolioToTransaction = bundle
						.getBoolean("portfolio_to_transaction_key");
				// Without a user type the holder stays null, and getTransaction can then return
				// null unless setTransaction was called.
				if (userType != null) {
					sipTransactionHolder = SipTransactionApi.getUserProfile(
							userType.charAt(0), portfolioToTransaction);
				}
	        }
		}
        // Read here, after the views were already wired using direct isTablet checks.
        isTablet = ScreenUtils.isTablet((Context) getActivity());
	}

	/**
	 * Load the top up data stored in object
	 * 
	 * @param void
	 * @return void
	 */
	private void loadTopUpData() {

		// Parsed as getTransaction() != null || (topUpDraft != null && isRenewal), since && binds
		// tighter than ||. Nothing loads when neither store exists.
		if (getTransaction() != null || topUpDraft != null && isRenewal) {

			if (!TextUtils.isEmpty(getAmount())) {
				amountEditView.setText(getAmount());
			}

			String percentage = getPercentage();
			if (!TextUtils.isEmpty(percentage)) {
				percentageTextView
						.setText(percentage);

				// A stored percentage locks the date cap, matching the rule that a percentage
				// top-up has an amount cap.
				disableDateRadio();
			}

			if (!TextUtils.isEmpty(getFrequency())) {
				frequencyTextView.setText(getFrequency());
			}

            // The stored cap mode decides the radio state; date mode also restores the picked date
            // fields so the picker opens on them and the display text comes from the stored start
            // date.
            if (isDateMode()) {
                amountRadioButton.setChecked(false);
				dateRadioButton.setChecked(true);
                capDay = getCapDay();
                capMonth = getCapMonth();
                capYear = getCapYear();
                enableCapDate(getStartDate());
			} else {
				dateRadioButton.setChecked(false);
				
				amountRadioButton.setChecked(true);

                setCapText(getAmountValue());
			}

        }
	}

    /**
     * These getters read the draft in renewal mode, otherwise the transaction; the two stores keep
     * each value under different accessors, so a change here must keep each getter paired with its
     * setter below.
     */
    private String getAmountValue() {
        return isRenewal ? topUpDraft.getStatusText() : getTransaction().getBankInfo();
    }

    private String getStartDate() {
        return isRenewal ? topUpDraft.getReferenceNo() : getTransaction().getStatusText();
    }

    private int getCapYear() {
        return isRenewal ? topUpDraft.getRejectedCount() : getTransaction().getCountThree();
    }

    private int getCapMonth() {
        return isRenewal ? topUpDraft.getRegisteredCount() : getTransaction().getTimeTwo();
    }

    private int getCapDay() {
        return isRenewal ? topUpDraft.getPendingCount() : getTransaction().getTimeOne();
    }

    private boolean isDateMode() {
        return isRenewal ? topUpDraft.isAutoRenew() : getTransaction().isFlagged();
    }

    private String getFrequency() {
        return isRenewal ? topUpDraft.getAddressLine3() : getTransaction().getChannel();
    }

    private String getAmount() {
        return isRenewal ? topUpDraft.getAddressLine1() : getTransaction().getCategory();
    }

    private String getPercentage() {
        return isRenewal ? topUpDraft.getAddressLine2()
                : getTransaction().getStatus();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 17 is the only id showFrequencyDialog builds options for.
		case R.id.sip_top_up_frequency_button:
            hideKeyboard(getActivity());
			showFrequencyDialog(17);
			break;

        case R.id.sip_top_up_cap_date_button:
			showDatePicker(18);
			break;

        case R.id.sip_percentage_button:
            hideKeyboard(getActivity());
            showPercentageDialog();
			break;

		case R.id.investor_sip_submit:
            submit();
			break;
		// The cap view has its own click listener set in setupListeners, so this entry is used
		// only if this fragment is registered for it.
		case R.id.top_up_cap_value:
            submit();
			break;

		// The phone reset clears the views and radios first, then the stored values.
		case R.id.investor_sip_reset:
            resetForm();
            resetTransaction();
			break;
		// The tablet reset leaves the radio selection as it is.
		case R.id.reset_button_sip:
			hideKeyboard(getActivity());
			clearForm();
			break;
		}
	}

    /**
     * Show predefined percentage dialog
     *
     * @param void
     * @return void
     */
	private void showPercentageDialog() {
			
		// setTargetFragment with request code 1 lets the dialog find this fragment through
		// getTargetFragment.
		if (percentageDialog == null) {
			
			percentageDialog = new PercentageDialog();
			percentageDialog.setTargetFragment(this, 1);
		}

		// The single dialog instance is reused. It is shown only when not already added, so
		// repeated taps do not add it twice, and each time it receives the last selected
		// percentage.
		if (!percentageDialog.isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putString("topup_percenage_percel_key",
					selectedPercentage);

			percentageDialog.setArguments(bundle);
			percentageDialog.show(getFragmentManager(),
					"Topup_percentage_frgment");
			// Runs the show transaction at once, so isAdded is already true if the button is
			// tapped again quickly.
			getFragmentManager().executePendingTransactions();
		}
	}

    /**
     * Validate data entered, store it and notify the listener
     *
     * @param void
     * @return void
     */
    private void submit() {
        hideKeyboard(getActivity());
        // validate shows its own error dialog on failure, so a failed submit only returns.
        if (validate()) {
            saveTopUp();

            if (listener != null) {
                // Both arguments are null; the call only signals that the top-up was saved.
                listener.onDataLoaded(null, null);
            }
        }
    }

    /**
     * Store data in transaction object
     *
     * @param void
     * @return void
     */
	public void saveTopUp() {

		// Written first as the start date; setCapMode at the end may overwrite it in date mode.
		setStartDate(capValueView.getText());

		setAmount(amountEditView.getText());

		setPercentage(percentageTextView.getText()
				.toString());

		setFrequency(frequencyTextView.getText()
				.toString());

		// Without a date cap the day, month and year are stored as 0, -1 and 0, the same unset
		// values that resetTransaction writes and that showDialog treats as no preselection.
		if (dateRadioButton.isChecked()) {
			setCapDay(capDay);
			setCapMonth(capMonth);
			setCapYear(capYear);
		} else {
			setCapDay(0);
			setCapMonth(-1);
			setCapYear(0);
		}

		// Must come after the fields above, since it stores the cap mode and then rewrites the cap
		// amount and start date from the cap view.
		refreshCapMode();
	}

    private void setCapYear(int year) {
        if (isRenewal) {
            topUpDraft.setRejectedCount(year);
        }else{
            getTransaction().setCapYear(year);
        }
    }

    private void setCapMonth(int month) {
        if (isRenewal) {
            topUpDraft.setRegisteredCount(month);
        }else{
            getTransaction().setCapMonth(month);
        }
    }

    private void setCapDay(int day) {
        if (isRenewal) {
            topUpDraft.setPendingCount(day);
        }else{
            getTransaction().setCapDay(day);
        }
    }

    private void setFrequency(String frequency) {
        if (isRenewal) {
            topUpDraft.setAddressLine3(frequency);
        }else{
            getTransaction().setFrequency(frequency);
        }
    }

    private void setAmount(String amount) {
        if (isRenewal) {
            topUpDraft.setAddressLine1(amount);
        }else{
            getTransaction().setAmount(amount);
        }
    }

    private void setPercentage(String percentage) {
        if (isRenewal) {
            topUpDraft.setAddressLine2(percentage);
        }else{
            getTransaction().setPercentage(percentage);
        }
    }

    private void refreshCapMode() {
        if (amountRadioButton.isChecked()) {
            // Amount mode stores the cap flag as false, date mode as true.
            setCapMode(false);
		} else {
			setCapMode(true);
		}
	}

	private TransactionRecord2 getTransaction() {
		// The transaction set directly wins; otherwise the holder's payment info; otherwise null,
		// and callers below then throw.
		return transactionData == null ? (sipTransactionHolder == null ? null
				: (sipTransactionHolder.getPaymentInfo() == null ? null
						: sipTransactionHolder.getPaymentInfo()))
				: transactionData;
	}

	public void setTransaction(TransactionRecord2 transaction) {
		transactionData = transaction;
	}

    /**
     * Helper method to validate data
     *
     * @param void
     * @return boolean
     */
	public boolean validate() {
		boolean isValid = false;

		// Checks run in this order and the first failure shows its message, so for example an
		// empty frequency is reported before an amount that is not a multiple of 100. Only when
		// all pass does validateCap decide, and it may show its own message.
		if (TextUtils.isEmpty(amountEditView.getText())
				&& TextUtils.isEmpty(percentageTextView.getText()
						.toString())) {
			showErrorDialog(R.string.select_sip_top_up_amount_percentage_dialog_message);
		} else if (TextUtils.isEmpty(frequencyTextView.getText()
				.toString())) {
			showErrorDialog(R.string.select_sip_top_up_frequency_dialog_message);
		} else if (!isFrequencyValid()) {
			showErrorDialog(R.string.sip_topup_percentage_frequency_validation_msg);
		} else if (isBelowMinimum()) {
			showErrorDialog(R.string.select_minimum_sip_top_up_amount_dialog_message);
		} else if (!isAmountMultiple()) {
			showErrorDialog(R.string.select_sip_top_up_amount_multiple_dialog_message);
		} else if (!isCapRequiredValid()) {
			showErrorDialog(R.string.topup_cap_amt_required_msg_for_frequency);
		} else if (validateCap()) {
			isValid = true;
		}
		return isValid;
	}

    /**
     * Display predefined alert message
     *
     * @param  messageId: message id
     * @return void
     */
	private void showErrorDialog(int messageId) {
		DialogUtils.showAlertDialog(getActivity(), messageId,
				R.string.ok, DialogUtils.createNoOpListener(getActivity()));
	}

	private boolean isCapRequiredValid() {
		// A cap is required only with a percentage: empty percentage passes, and a percentage
		// passes only with a non-empty cap.
		return TextUtils.isEmpty(percentageTextView.getText()
				.toString())
				|| !TextUtils.isEmpty(capValueView.getText());
	}

	private boolean isFrequencyValid() {
		final String frequency = frequencyTextView.getText()
				.toString();
		final String percentage = percentageTextView.getText()
				.toString();

        // Without a percentage any frequency passes; with one, the frequency must match the first
        // entry of the percentage frequency array, ignoring case.
        return TextUtils.isEmpty(percentage)
                || (!TextUtils.isEmpty(frequency)
                && frequency.equalsIgnoreCase(getResources()
                .getStringArray(
                        R.array.sip_top_up_frequency_percentage)[0]));
	}

	private boolean validateCap() {
		return (amountRadioButton.isChecked()) ? validateCapAmount()
				: validateCapDate();
	}

	private boolean validateCapDate() {
		boolean isValid = true;
        // An empty cap date is accepted; only a given date is checked against the frequency.
        if (!TextUtils.isEmpty(capValueView.getText())) {
            String errMsg = getCapFrequencyError();
            if (errMsg != null) {
                DialogUtils.showMessageAlert(getActivity(),
                        errMsg, R.string.ok, DialogUtils.
                                createNoOpListener(getActivity()));
                isValid = false;
            }
        }

		return isValid;
	}

	private String getCapFrequencyError() {
		// The first frequency option is checked with its own rule; every other frequency is
		// checked with the second option's rule.
		return frequencyTextView.getText().toString()
				.equalsIgnoreCase(getFrequencyOptions()[0]) ? checkCapFrequency(getFrequencyOptions()[0])
				: checkCapFrequency(getFrequencyOptions()[1]);
	}

	private boolean validateCapAmount() {
		boolean isValid = true;

        // An empty cap amount is accepted. Otherwise it must cover amount plus minimum, and in OTM
        // mode also stay within the selected cap limit.
        if (!TextUtils.isEmpty(capValueView.getText())) {
            if (!isAmountAboveMinimum()) {
				showErrorDialog(R.string.select_sip_top_up_amount_lesser_dialog_message);
                isValid = false;
            } else if (isOtm && !isCapWithinMax()) {
				showErrorDialog(R.string.select_sip_top_up_amount_greater_than_otp);
                isValid = false;
			}
        }

		return isValid;
	}

	private String checkCapFrequency(String frequency) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

		Calendar c = Calendar.getInstance();
		try {
			// Starts from the stored start date, with a zero-based month, then adds 6 months for
			// the first frequency option or 12 otherwise. Example: 15 Jan 2024 (month 0) with the
			// first option gives 15-07-2024.
			c.set(Calendar.DAY_OF_MONTH, getStartDay());
			c.set(Calendar.MONTH, getStartMonth());
			c.set(Calendar.YEAR, getStartYear());
			c.add(Calendar.MONTH, getMonthsToAdd(frequency));

			sdf.format(c.getTime());
			int outDay = c.get(Calendar.DAY_OF_MONTH);
			int outMonth = c.get(Calendar.MONTH);
			int outYear = c.get(Calendar.YEAR);

			Formatter day = new Formatter()
					.format("%02d", outDay);
			Formatter month = new Formatter()
					.format("%02d", outMonth + 1);
			Formatter year = new Formatter()
					.format("%4d", outYear);

            // Formatting and parsing back with dd-MM-yyyy drops the time of day that
            // Calendar.getInstance carried.
            String newOutputDate = day + "-" + month + "-" + year;

			Date startFrom = sdf.parse(newOutputDate);

            // The picked cap date is rebuilt with a one-based month, for example capDay 14,
            // capMonth 6, capYear 2024 gives "14-7-2024".
            String enteredDate = capDay + "-" + (capMonth + 1) + "-" + capYear;

			Date endDate = sdf.parse(enteredDate);

			int result = daysBetween(startFrom, endDate);

			// A cap on or after the earliest allowed date passes. With the example above,
			// 14-07-2024 gives -1 and fails, while 15-07-2024 gives 0 and passes.
			if (result >= 0) {
				return null;
			} 
		} catch (ParseException e) {
		}
		// Reached both when the cap is too early and when either date fails to parse.
		return getMinCapMessage(frequency);
	}

    private int getStartYear() {
        return isRenewal ? topUpDraft.getProcessingCount()
                : getTransaction().getCountFour();
    }

    private int getStartMonth() {
        return isRenewal ? topUpDraft.getFailedCount() : getTransaction().getCountTwo();
    }

    private int getStartDay() {
        return isRenewal ? topUpDraft.getSuccessCount() : getTransaction().getCountSix();
    }

	private int getMonthsToAdd(String frequency) {
		// The first frequency option maps to 6 months; any other value maps to 12.
		return frequency
		        .equalsIgnoreCase(getFrequencyOptions()[0]) ? 6
				: 12;
	}

	private String getMinCapMessage(String frequency) {
		return frequency
		        .equalsIgnoreCase(getFrequencyOptions()[0]) ? getString(R.string.sip_top_up_cap_date_half_yearly_min)
				: getString(R.string.sip_top_up_cap_date_yearly_min);
	}

	private boolean isCapWithinMax() {
		boolean isValid = false;
		TransactionItem item = findCapLimit();
		// No selected limit fails the check. A selected limit with an empty maximum passes;
		// otherwise the cap must not exceed it, for example cap 5000 with maximum 5000 passes.
		if (item != null) {
            if (!TextUtils.isEmpty(item.getThird())) {
                isValid = Double.valueOf(capValueView.getText()) <=
                        Double.valueOf(item.getThird());
            }else{
                isValid = TextUtils.isEmpty(item.getThird());
            }
        }
		return isValid;
	}

	private boolean isAmountAboveMinimum() {
		final String amount = amountEditView.getText();
		final String cap = capValueView.getText();
		final String percentage = percentageTextView.getText()
				.toString();
		double amountInNum = 0;
		try {
			// An amount that cannot be parsed counts as 0.
			amountInNum = TextUtils.isEmpty(amount) ? 0 : Double
					.valueOf(amount);
		} catch (NumberFormatException e) {
			// Do nothing
		}

		// With a cap, it must be at least the amount plus the stored minimum: amount 500 and
		// minimum 1000 need a cap of 1500 or more. Without a cap, the result is true only when a
		// percentage is given.
		return !TextUtils.isEmpty(cap) ? Double.valueOf(cap) >= (amountInNum + Double
				.valueOf(getMinAmount())) : !TextUtils.isEmpty(percentage);
	}

    /**
     * Get Minimum Amount
     *
     * @param void
     * @return String: Minimum amount
     */
    private String getMinAmount() {
        return isRenewal ? topUpDraft.getAmount() : getTransaction().getRemark();
    }

	private boolean isAmountMultiple() {
		boolean isValid = true;

        final String amount = amountEditView.getText();
		if (!TextUtils.isEmpty(amount)) {
            // A typed amount must be a whole multiple of 100: 1500 passes and 1550 fails. With no
            // amount, a percentage is needed.
            isValid = Double
                    .valueOf(amount) % 100 == 0;
        } else if (TextUtils.isEmpty(percentageTextView.getText().toString())) {
            isValid = false;
        }
		return isValid;
	}

	private boolean isBelowMinimum() {
        boolean result = false;
        final String amountText = amountEditView.getText();
        if (!TextUtils.isEmpty(amountText)) {
            double amount = Double
                    .valueOf(amountEditView
                            .getText());
            // Any amount under 100 is below the minimum, for example 50; an empty amount is left
            // to the other checks.
            if (amount == 0 || amount < 100) {
                result = true;
            }
        }

        return result;
	}

	private void setCapText(String text) {
        // INVISIBLE rather than GONE keeps the date button's space, so the layout does not shift
        // between modes.
        capDateButton.setVisibility(View.INVISIBLE);
		// Amount mode: the cap view takes typed input again and shows the amount hint.
		capValueView.setFocusable(true);
		capValueView.setFocusableInTouchMode(true);
		capValueView.setText(text);
        capValueView.setGravity(Gravity.CENTER_VERTICAL);
		capValueView.setHint(R.string.sip_top_up_cap_amount_hint_text);
	}

	private void enableCapDate(String displayDate) {
        capDateButton.setVisibility(View.VISIBLE);
		// Date mode: the soft keyboard stays hidden and the view is not focusable, so a tap
		// reaches the click listener that opens the picker.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		capValueView.setFocusable(false);
		capValueView.setText(displayDate);
		capValueView.setGravity(Gravity.CENTER_VERTICAL);
		capValueView.setHint(R.string.sip_top_up_cap_date_hint_text);
	}

	private void setCapMode(boolean isDate) {
		setCapEnabled(isDate);
		// Amount mode stores the cap text as the start date. Date mode stores the display text as
		// the cap amount and a one-based date string as the start date, for example 5, 2, 2025
		// gives "5-3-2025". Both skip an empty cap.
		if(!isDate) {
			if(!TextUtils.isEmpty(capValueView.getText())) {
				setStartDate(capValueView.getText());
			}
		} else {
			if(!TextUtils.isEmpty(capValueView.getText())) {
				setCapAmount(capValueView.getText());
				String dateToConvert = capDay + "-" + (capMonth + 1) + "-" + capYear;
				setStartDate(dateToConvert);
			}
		}
	}

    private void setCapAmount(String amount) {
        if (isRenewal) {
            topUpDraft.setCapAmount(amount);
        }else{
            getTransaction().setCapAmount(amount);
        }
    }

    private void setStartDate(String date) {
        if (isRenewal) {
            topUpDraft.setStatusText(date);
        }else{
            getTransaction().setStartDate(date);
        }
    }

    private void setCapEnabled(boolean capAmount) {
        if (isRenewal) {
            // True is passed in date mode, false in amount mode.
            this.topUpDraft.setAutoRenew(capAmount);
        }else{
            getTransaction().setCapEnabled(capAmount);
        }
    }

	private void showFrequencyDialog(int dialogId) {

		String title = null;
		String[] items = null;

		if (dialogId == 17) {

			title = getString(R.string.sip_transaction_top_up_frequency_label);

			// Periods equal to the first transaction period or to Daily, Weekly or Fortnightly
			// (ignoring case) may choose any top-up frequency; every other period gets only the
			// second option.
			items = getPeriod().equalsIgnoreCase(getTransactionPeriods()[0])
					|| "Daily"
							.equalsIgnoreCase(getPeriod())
					|| "Weekly"
							.equalsIgnoreCase(getPeriod())
					|| "Fortnightly"
							.equalsIgnoreCase(getPeriod()) ? getFrequencyOptions()
					: new String[] { getFrequencyOptions()[1] };
		}

		final String[] options = items;

		DialogUtils.showListDialog(getActivity(), title, options,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// For ids other than 17 no options were built, so a click only dismisses
						// the dialog.
						if (options != null) {
							applyFrequency(dialogId, options[which]);
						}
					}
				});
	}

	private String getPeriod() {
		return isRenewal ? topUpDraft.getFrequency() : getTransaction()
				.getAccountNo();
	}

	private String[] getFrequencyOptions() {
		return getResources()
				.getStringArray(R.array.sip_top_up_frequency);
	}

	private String[] getTransactionPeriods() {
		return getResources()
				.getStringArray(R.array.sip_transaction_period);
	}

	/**
	 * Save frequency value selected from frequency list
	 * 
	 * @param dialogId
	 *            : dialog id
	 * @param value
	 *            : the frequency value shown in the view
	 * @return void
	 */
	private void applyFrequency(int dialogId, String value) {
		// Only id 17 writes the label; other ids are ignored.
		if (dialogId == 17) {
			setFrequencyLabel(value);
		}
	}

	private TransactionItem findCapLimit() {
		List<TransactionItem> capLimits = getCapLimits();
		// Returns the first item marked selected, or null when the list is null, empty or has none
		// selected.
		if (capLimits != null && capLimits.size() > 0) {
			for (TransactionItem limit : capLimits) {
				if (limit.isSelected()) {
					return limit;
				}
			}
		}
		return null;
	}

	private List<TransactionItem> getCapLimits() {
		return isRenewal ? topUpDraft.getOptions() : getTransaction()
				.getSourceItems();
	}

	/**
	 * Display a datepicker dialog
	 * 
	 * @param dialogId
	 *            the dialog id which decides which datepicker to start
	 * @return void
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDatePicker(int dialogId) {

		// 18 is the only id that opens a picker.
		if (dialogId == 18) {
			showDialog(new DatePickerFragment(),
					"sip_cap_date");
		}

	}

	/**
	 * Display a datepicker dialog
	 * 
	 * @param dialogFragment
	 *            the dialog to be displayed
	 * @param dateFrom
	 *            the date range key which decides the preselected date
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showDialog(android.app.DialogFragment dialogFragment, String dateFrom) {

		int selectedDay = -1;
		int selectedMonth = -1;
		int selectedYear = -1;

		String dateRangeKey = dateFrom;
		// "from_date" never preselects; "sip_cap_date" preselects only the parts already picked,
		// using -1 for each unset part.
		if (dateRangeKey.equals("from_date")) {
			selectedDay = -1;
			selectedMonth = -1;
			selectedYear = -1;
		} else if (dateRangeKey
				.equals("sip_cap_date")) {
			selectedDay = (capDay > 0) ? capDay : -1;
			selectedMonth = (capMonth >= 0) ? capMonth : -1;
			selectedYear = (capYear > 0) ? capYear : -1;
		}

		Bundle bundle = new Bundle();
		bundle.putString("date_range_key", dateFrom);
		bundle.putInt("day", selectedDay);
		bundle.putInt("month", selectedMonth);
		bundle.putInt("year", selectedYear);

		// Display the dialog
		if (dialogFragment != null) {
			dialogFragment.setArguments(bundle);
			// Shown on the activity's framework fragment manager, unlike the percentage dialog,
			// which uses the support manager.
			dialogFragment.show(getActivity().getFragmentManager(), "Dialog");
		}

	}

	/**
	 * Method to restore sip frequency value
	 * 
	 * @param frequency
	 *            the value which is to be set to the view
	 * @return void
	 */
	public void restoreFrequency(String frequency) {
		if (frequency != null) {
			// Only replaces a frequency that is already shown; an empty field stays empty.
			if (frequencyTextView.getText() != null
					&& !TextUtils.isEmpty(frequencyTextView.getText())) {
				frequencyTextView.setText(frequency);
			}
		}
	}

	/**
	 * Set the frequency value selected from the dialog
	 * 
	 * @param label
	 * @return void
	 */
	public void setFrequencyLabel(String label) {
        if (label != null) {
            frequencyTextView.setText(label);
        }
	}

	/**
	 * Returns whole days from d1 to d2 on the local clock, so a daylight-saving change between
	 * them does not shift the count, truncated toward zero at 86,400,000 ms per day. The caller
	 * uses only the sign.
	 */
	private int daysBetween(Date d1, Date d2) {
		return SipTransactionUtils.daysBetween(d1, d2);
	}

	/**
	 * Notification from the datepicker dialog that the date has been selected
	 * 
	 * @param year
	 *            {@link Integer} the selected year
	 * @param month
	 *            {@link Integer} the selected month
	 * @param day
	 *            {@link Integer} the selected day
	 * @param rangeKey
	 *            {@link String} the selected rangeKey
	 * @return void
	 */
	public void onDateSelected(int year, int month, int day, String rangeKey) {

		Formatter newDay = new Formatter().format(
				"%02d", day);
		Formatter newMonth = new Formatter().format(
				"%02d", month + 1);
		Formatter newYear = new Formatter().format(
				"%4d", year);
		DateFormatSymbols dfs = new DateFormatSymbols();
		// Uses the first three letters of the month name in the default locale, so day 5, month 2,
		// year 2025 shows "05 Mar, 2025" with English names.
		final String monthString = dfs.getMonths()[month].substring(0, 3);

		getTransaction();

		// Only the cap date key is handled; the picked parts are kept in the fields for saveTopUp
		// and for preselection next time.
		if ("sip_cap_date".equals(rangeKey)) {
            capValueView.setInputFilter(new MinMaxInputFilter());

            capValueView.setText((newDay + " " + monthString + ", " + newYear));
			capDay = day;
			capMonth = month;
			capYear = year;
		}
	}

    /***
     * Method to reset topup form fields
     */
    public void resetForm() {
        amountEditView.setText("");
        percentageTextView.setText("");
        capValueView.setText("");
        frequencyTextView.setText("");
        // Also switches the cap view back to amount mode, matching the amount radio checked below.
        setCapText("");
        dateRadioButton.setChecked(false);
        amountRadioButton.setChecked(true);
        enableDateRadio();
    }

    /***
     * Method to reset topup data
     */
    public void resetTransaction() {
        // Writes the same unset cap values as saveTopUp in amount mode, and turns the cap flag
        // off.
        setStartDate("");
        setAmount("");
        setPercentage("");
        setFrequency("");
        setCapAmount("");
        setCapDay(0);
        setCapYear(0);
        setCapMonth(-1);
        setCapEnabled(false);
    }

     /***
     * Method to check if TopUp contains data
     * entered by user
     */
    public boolean hasEnteredData() {
        // True if any of the four inputs has text, whether or not it would pass validate.
        return ((! TextUtils.isEmpty(amountEditView.getText())) ||
                (! TextUtils.isEmpty(percentageTextView.getText()
                        .toString())) ||
                (! TextUtils.isEmpty(frequencyTextView.getText()
                        .toString()))) || (! TextUtils
                .isEmpty(capValueView.getText()));
    }

    /***
     * Method to restore percentage value
     * from bundle
     * @param percentBundle Bundle
     */
    public void restorePercentage(Bundle percentBundle) {
        if (percentBundle != null &&
                percentBundle.containsKey("sip_percent_selcted_value")) {
            // The percentage arrives as a long under this key and is shown as its decimal text,
            // for example 10 becomes "10".
            selectedPercentage = String.valueOf(percentBundle.getLong(
                    "sip_percent_selcted_value", 0));
            percentageTextView.setText(selectedPercentage);
            // The percentage is set before the amount is cleared; clearing leaves the amount
            // empty, so its watcher does not wipe the new percentage.
            clearAmount();
            selectDefaultFrequency();
            // A percentage top-up allows only an amount cap, so the date radio is locked until an
            // amount is typed again.
            disableDateRadio();
        }
    }

    /***
     * Enable the FixedCap (Date) RadioButton
     *
     */
    private void enableDateRadio() {
        dateRadioButton.setEnabled(true);
        if (ScreenUtils.isTablet((Context) getActivity())) {
            // Tablet and phone use different enabled text colours.
            dateRadioButton.setTextColor(getResources().
                    getColor(R.color.black_heading));
        }else{
            dateRadioButton.setTextColor(getResources().
                    getColor(R.color.black_light));
        }
    }

    /***
     * Disable the FixedCap (Date) RadioButton
     *
     */
    private void disableDateRadio() {
        dateRadioButton.setEnabled(false);
        dateRadioButton.setTextColor(getResources().getColor
                (R.color.hint_text_color));
    }

    /***
     * Select the second option from
     * the frequency list by default
     */
    private void selectDefaultFrequency() {
        // Uses the second entry of the top-up frequency array.
        applyFrequency(17, getFrequencyOptions()[1]);
    }

    /***
     * Method to reset topup form fields
     */
    private void clearForm() {
        amountEditView.setText("");
        percentageTextView.setText("");
        frequencyTextView.setText("");
        capValueView.setText("");
        // Clears the store too, but unlike resetForm leaves the radios and cap mode untouched.
        resetTransaction();
    }


    /***
     * Method to reset amount
     */
    private void clearAmount() {
        amountEditView.setText("");
    }

	/**
	 * Method to set isOtm property
	 * @param otm boolean
	 */
	public void setOtm(boolean otm) {
		// Read by validateCapAmount to decide whether the cap limit check applies.
		this.isOtm = otm;
	}

    // The SIP screens reach the top-up form under these names.

    /** Same as setFieldsEnabled. */
    public void setEditable(boolean editable) {
        setFieldsEnabled(editable);
    }

    /** Same as setTransaction. */
    public void setTransactionDetails(TransactionRecord2 transaction) {
        setTransaction(transaction);
    }

    /** Same as hasEnteredData: a top-up was entered. */
    public boolean isTopUpSelected() {
        return hasEnteredData();
    }

    /** Same as validate. */
    public boolean validateTopUp() {
        return validate();
    }

    /** Same as saveTopUp. */
    public void submitTopUp() {
        saveTopUp();
    }
}
