/*
 * Builds the shared calculator input screen: amount, rate and period fields filled from an in-app
 * keypad rather than the soft keyboard, a result panel and a collapsible recommendation panel. A
 * subclass must call createContentView, which stores the label provider and inflates the layout,
 * before onActivityCreated runs, because views are bound and saved state restored there only when
 * that provider is set. Taps on the fields and keypad keys move through the fields by the static
 * index currentField, and the calculate button validates the fields before handing off to
 * prepareView. Panel and keypad visibility is mirrored in static flags on CalculatorListActivity
 * so tablet screens can reopen them later.
 */
package com.briteTo.ui.calculators;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.EditTextUtil;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 
 * @class: CalculatorInputFragment
 * 
 * @description: Extends CalculatorFragment with the common amount, rate and
 *               period inputs, keypad and result panel of the calculators.
 */
public abstract class CalculatorInputFragment extends CalculatorFragment
	implements View.OnClickListener, View.OnTouchListener {

	/**
	 * TAG which is used for debugging and logging.
	 */
	private static final String logTag = CalculatorFragment.class
		.getSimpleName();

	/**
	 * Minimum vertical distance in pixels between the start and end of a fling; e.g. start y=500,
	 * end y=350 gives 150, which is over 120, so the recommendation expands.
	 */
	private final int swipeThreshold = 120;
	/**
	 * Set in onActivityCreated and used by onClick to keep the soft keyboard hidden, since input
	 * comes from the keypad.
	 */
	private InputMethodManager inputMethodManager = null;
	/**
	 * The recommendation view is shown again after editing only when this is non-null and not
	 * blank.
	 */
	protected String helpText = null;
	private TextView shareTextView;
	private Button buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive,
		buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero,
		buttonDecimal;
	private ImageButton buttonBackspace;
	private Button buttonNextDone;
	protected TextView resultDescriptionText;
	protected EditText amountEditText, interestEditText, periodEditText;
	protected TextView resultNameText, resultText;
	/**
	 * Holds amount, rate and period in that order; currentField and the index passed to
	 * selectInputField point into it, and index 2 is the last field.
	 */
	private ArrayList<EditText> inputFields;
	protected View resultView;
	private ImageView chevronImage;
	protected View recommendationView, recommendationContent;
	protected TextView recommendationText;
	protected View actualViewLayout, calculateButton;
	protected ScrollView scrollView;
	protected GestureDetector gestureDetector;
	private CalculatorInputs inputProvider = null;
	protected boolean recommendationExpanded = false;
	/**
	 * When true, the next selectInputField call only clears this flag and changes nothing else.
	 */
	protected boolean skipFocus = false;
	protected double amountValue = 0d;
	protected double rateValue = 0d;
	protected double periodValue = 0d;
	protected double totalValue = 0d;
	protected View keypadView;
	/**
	 * Static index into inputFields, kept between 0 and 2 by advanceField and onTouch.
	 */
	private static int currentField = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupInputMethodManager();
		// With no provider the views are never bound, so saved state is not restored either.
		if (inputProvider != null) {
			bindViews();
			if (savedInstanceState != null) {
				amountEditText.setText(savedInstanceState
					.getString("amount_state"));
				interestEditText.setText(savedInstanceState
					.getString("rate_state"));
				periodEditText.setText(savedInstanceState
					.getString("period_state"));
				String resultValue = savedInstanceState
					.getString("result_value");
				// Result keys are only written by onSaveInstanceState while the result panel is
				// visible, so an empty value means no result to restore.
				if (!TextUtils.isEmpty(resultValue)) {
					calculatorData = savedInstanceState
						.getParcelable("calc_result");
					resultText.setText(resultValue);
					resultDescriptionText
						.setText(savedInstanceState
							.getString("result_description"));
					resultView.setVisibility(View.VISIBLE);
					if (DeviceUtils.isTablet(getActivity())) {
						// shareTextView is bound only on tablets, so this call is guarded by the
						// same check.
						shareTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// titleListener is set only when the host is a CalculatorActivity and stays unchanged
		// otherwise.
		if (activity instanceof CalculatorActivity) {
			titleListener = (CalculatorActivity) activity;
		}
		super.onAttach(activity);
	}

	protected void openRecommendationIfNeeded() {
		// Reopens the recommendation on tablets when the shared flag says it was last left
		// expanded.
		if (DeviceUtils.isTablet(getActivity())) {
			if (CalculatorListActivity.hasShownIntro) {
				expandRecommendation();
			}
		}
	}

	protected void expandRecommendation() {
		recommendationExpanded = true;
		// The static flag mirrors the expanded state so openRecommendationIfNeeded can restore it
		// later.
		CalculatorListActivity.hasShownIntro = true;
		Animation slideDown = AnimationUtils.loadAnimation(getActivity(),
			R.anim.bottom_up);
		recommendationContent.setAnimation(slideDown);
		recommendationContent.setVisibility(View.VISIBLE);
		chevronImage.setImageResource(R.drawable.chevron_down);
	}

	protected void collapseRecommendation() {
		recommendationExpanded = false;
		// Cleared on collapse so a later openRecommendationIfNeeded leaves the panel closed.
		CalculatorListActivity.hasShownIntro = false;
		Animation slideUp = AnimationUtils.loadAnimation(getActivity(),
			R.anim.top_to_bottom);
		recommendationContent.setAnimation(slideUp);
		recommendationContent.setVisibility(View.GONE);
		chevronImage.setImageResource(R.drawable.chevron_up);
	}

	private void setupInputMethodManager() {
		inputMethodManager = (InputMethodManager) getActivity()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Binding all controls in input and results panel.
	 */
	@SuppressLint("NewApi")
	private void bindViews() {
		// Setting the input labels
		((TextView) getView().findViewById(R.id.amount_text_view)).setText(inputProvider.getAmount());
		((TextView) getView().findViewById(R.id.interest_text_view)).setText(inputProvider.getRate());
		((TextView) getView().findViewById(R.id.period_text_view)).setText(inputProvider.getPeriod());
		// The symbol views on the amount and result rows get a font loaded from the app's assets.
		TextView tvAmountRupeeSymbol = (TextView) getView().findViewById(R.id.rupee_text_view);
		Typeface rupeeFont = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
		TextView tvResultRupeeSymbol = (TextView) getView().findViewById(R.id.result_rupee_view);
		tvAmountRupeeSymbol.setTypeface(rupeeFont);
		tvResultRupeeSymbol.setTypeface(rupeeFont);
		tvResultRupeeSymbol.setText(getString(R.string.rupees));
        tvAmountRupeeSymbol.setText(getString(R.string.rupees));

		// Hidden at first; onActivityCreated shows it again when a saved result is restored.
		resultView = getView().findViewById(R.id.result_view);
		resultView.setVisibility(View.GONE);
		chevronImage = (ImageView) getView().findViewById(
			R.id.recommendation_up_down_image_view);
		recommendationView = getView()
			.findViewById(R.id.recommendation_view);
		recommendationText = (TextView) getView().findViewById(
			R.id.recommendation_text_view);
		recommendationContent = getView().findViewById(
			R.id.recommendation_content_view);
		resultText = (TextView) getView().findViewById(
			R.id.result_text_view);
		resultNameText = (TextView) getView().findViewById(
			R.id.result_name_text_view);
		resultDescriptionText = (TextView) getView().findViewById(
			R.id.result_description_text_view);
		actualViewLayout = getView()
			.findViewById(R.id.actual_view_layout);
		calculateButton = getView().findViewById(R.id.calculate_button);
		scrollView = (ScrollView) getView().findViewById(
			R.id.calculator_scroll_view);

		// Setting up share btn for Tablet
		if (DeviceUtils.isTablet(getActivity())) {
			// Left null on phones; every use of it in this class sits behind the same tablet
			// check.
			shareTextView = (TextView) getView().findViewById(R.id.share_btn_textview);
			shareTextView.setOnClickListener(this);
		}

		// Bind input fields and associate with listeners
		amountEditText = (EditText) getView().findViewById(R.id.amount_edit_text);
		interestEditText = (EditText) getView().findViewById(R.id.interest_edit_text);
		periodEditText = (EditText) getView().findViewById(R.id.period_edit_text);

		inputFields = new ArrayList<EditText>();
		inputFields.add(amountEditText);
		inputFields.add(interestEditText);
		inputFields.add(periodEditText);
		// Long-press is turned off on all three fields.
		amountEditText.setLongClickable(false);
		periodEditText.setLongClickable(false);
		interestEditText.setLongClickable(false);

		// Touches on the fields go to onTouch, which picks the field and keeps the soft keyboard
		// down.
		amountEditText.setOnTouchListener(this);
		periodEditText.setOnTouchListener(this);
		interestEditText.setOnTouchListener(this);

		calculateButton.setOnClickListener(this);

		gestureDetector = new GestureDetector(getActivity(), new CalculatorGestureListener());
		// The detector receives the whole gesture because CalculatorGestureListener.onDown returns
		// true.
		recommendationView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
		// Any touch on the scroll view collapses an expanded recommendation; returning false lets
		// the scroll view still handle the touch.
		scrollView.setOnTouchListener((v, event) -> {
            if (recommendationExpanded) {
                collapseRecommendation();
            }
            return false;
        });

		// Bind keypad views
		bindKeypadViews();
	}
  
	/**
	 * Saves the entered values and the shown result.
	 * 
	 * @param outState
	 *            Bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Store values before calculations is done.
		outState.putString("amount_state", amountEditText.getText()
			.toString());
		// Field text is saved whether or not a calculation has been done.
		outState.putString("rate_state", interestEditText.getText()
			.toString());
		outState
			.putString("period_state", periodEditText.getText()
				.toString());
		// Store values after calculations is done
		if (resultView.getVisibility() == View.VISIBLE) {
			// Result values are saved only while the result panel is shown, matching the check in
			// onActivityCreated.
			outState
				.putParcelable("calc_result", calculatorData);
			outState.putString("result_value", resultText
				.getText().toString());
			outState.putString("result_description",
				resultDescriptionText.getText().toString());

		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds the keypad buttons and sets their click listeners.
	 */
	private void bindKeypadViews() {
		// Every keypad key, including backspace and next/done, is routed to onClick.
		keypadView = getView().findViewById(R.id.keypad__view);
		buttonZero = (Button) getView().findViewById(R.id.number_zero);
		buttonOne = (Button) getView().findViewById(R.id.number_one);
		buttonTwo = (Button) getView().findViewById(R.id.number_two);
		buttonThree = (Button) getView().findViewById(R.id.number_three);
		buttonFour = (Button) getView().findViewById(R.id.number_four);
		buttonFive = (Button) getView().findViewById(R.id.number_five);
		buttonSix = (Button) getView().findViewById(R.id.number_six);
		buttonSeven = (Button) getView().findViewById(R.id.number_seven);
		buttonEight = (Button) getView().findViewById(R.id.number_eight);
		buttonNine = (Button) getView().findViewById(R.id.number_nine);
		buttonNextDone = (Button) getView().findViewById(R.id.next_done_view);
		buttonDecimal = (Button) getView().findViewById(R.id.decimal_point);
		buttonBackspace = (ImageButton) getView().findViewById(R.id.backspace_view);
		buttonZero.setOnClickListener(this);
		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonThree.setOnClickListener(this);
		buttonFour.setOnClickListener(this);
		buttonFive.setOnClickListener(this);
		buttonSix.setOnClickListener(this);
		buttonSeven.setOnClickListener(this);
		buttonEight.setOnClickListener(this);
		buttonNine.setOnClickListener(this);
		buttonDecimal.setOnClickListener(this);
		buttonBackspace.setOnClickListener(this);
		buttonNextDone.setOnClickListener(this);
	}

	protected View createContentView(LayoutInflater inflater,
		ViewGroup container, CalculatorInputs inputProvider) {
		// Must run before onActivityCreated, which binds views only when this provider is set.
		this.inputProvider = inputProvider;
		View view = inflater.inflate(
			R.layout.fragment_calculator_common_layout, container, false);
		return view;
	}

	/**
	 * @return true if amount, rate and period are all non-empty and non-zero
	 */
	private boolean validateInputs() {
		// A lone "." in a field is first replaced by "0" so Double.parseDouble gets a number; that
		// field then fails the non-zero check.
		boolean result = true;
		if (amountEditText.getText().toString().equals(".")) {
			amountEditText.setText("0");
		}
		if (interestEditText.getText().toString().equals(".")) {
			interestEditText.setText("0");
		}
		if (periodEditText.getText().toString().equals(".")) {
			periodEditText.setText("0");
		}

		String amount = amountEditText.getText().toString();
		String interest = interestEditText.getText().toString();
		String period = periodEditText.getText().toString();

		// Fields are checked in the order amount, rate, period, and the first empty or zero one
		// shows the error toast and returns false; e.g. amount "5000", rate "0" gives one toast
		// and false.
		if (!amount.trim().equals("") && Double.parseDouble(amount) != 0.0) {
			if (!interest.trim().equals("")
				&& Double.parseDouble(interest) != 0.0) {
				if (!period.trim().equals("")
					&& Double.parseDouble(period) != 0.0) {
					result = true;
				} else {
					Toast.makeText(getActivity(), R.string.empty_text_error,
						Toast.LENGTH_SHORT).show();
					result = false;
				}
			} else {
				Toast.makeText(getActivity(), R.string.empty_text_error,
					Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else {
			Toast.makeText(getActivity(), R.string.empty_text_error,
				Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		// Each field's window token is used so the soft keyboard stays hidden whichever field had
		// focus.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
				amountEditText.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(
				interestEditText.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(
				periodEditText.getWindowToken(), 0);
		}

		switch (v.getId()) {

			case R.id.calculate_button:
				if (validateInputs()) {
					// On phones the host activity is told via onNewClientRequested; on tablets the
					// share control is shown. prepareView runs in both cases after validation
					// passes.
					if (!DeviceUtils.isTablet(getActivity())) { // phone handheld
						((CalculatorActivity) getActivity())
							.onNewClientRequested();
					} else { // Tablet
						shareTextView.setVisibility(View.VISIBLE);
					}
					prepareView();
				}
				break;
			case R.id.number_one:
				// Each digit key edits the field at currentField through EditTextUtil.
				EditTextUtil.inputDigit("1", inputFields.get(currentField));
				break;
			case R.id.number_two:
				EditTextUtil.inputDigit("2", inputFields.get(currentField));
				break;
			case R.id.number_three:
				EditTextUtil.inputDigit("3", inputFields.get(currentField));
				break;
			case R.id.number_four:
				EditTextUtil.inputDigit("4", inputFields.get(currentField));
				break;
			case R.id.number_five:
				EditTextUtil.inputDigit("5", inputFields.get(currentField));
				break;
			case R.id.number_six:
				EditTextUtil.inputDigit("6", inputFields.get(currentField));
				break;
			case R.id.number_seven:
				EditTextUtil.inputDigit("7", inputFields.get(currentField));
				break;
			case R.id.number_eight:
				EditTextUtil.inputDigit("8", inputFields.get(currentField));
				break;
			case R.id.number_nine:
				EditTextUtil.inputDigit("9", inputFields.get(currentField));
				break;
			case R.id.number_zero:
				EditTextUtil.inputDigit("0", inputFields.get(currentField));
				break;
			case R.id.decimal_point:
				EditTextUtil.inputDecimalPoint(inputFields.get(currentField));
				break;
			case R.id.backspace_view:
				EditTextUtil.backspace(inputFields.get(currentField));
				break;
			// Only reachable on tablets, where bindViews sets this listener.
			case R.id.share_btn_textview:
				shareContent();
				break;
			case R.id.next_done_view:
				// Moves to the next field, or on the last field closes the keypad.
				advanceField();
				break;
		}
	}

	/**
	 * Shares the calculation result.
	 */
	protected void shareResult() {
		// Without a calculation result only a toast is shown.
		if (calculatorData != null) {
			if (getActivity() != null && NetworkUtils.isNetworkConnected((getActivity().getApplicationContext()))) {
				// The support request is sent only when a network is connected; the result dialog
				// is shown either way.
				RequestProcessor.process(RequestProvider
					.buildSupportRequest(
						getActivity().getApplicationContext(), 8, "Share - " + calculatorData
							.getKey()));
			}
			CommonUtils.showPanNotAvailable(getActivity(), calculatorData.getKey(), Html.fromHtml(calculatorData.getValue()));
		} else {
			Toast.makeText(getActivity(),
				R.string.email_empty, Toast.LENGTH_SHORT).show();
		}
	}

	private void setDoneLabel() {
		buttonNextDone.setText(R.string.done);
	}

	@SuppressLint("NewApi")
    private void selectInputField(int index) {
		if (skipFocus) {
			skipFocus = false;
		} else {
			// currentField is updated before the field is focused so keypad clicks go to the new
			// field.
			currentField = index;
			if (index > 0) {
				EditText previousField = inputFields.get(index - 1);
				if (TextUtils.isEmpty(previousField.getText())) {
					previousField.setText("0");
				}
			}
			EditText field = inputFields.get(index);
			field.requestFocus();
			if (field.getText().toString().equals("0")
				|| field.getText().toString().equals("0.0")) {
				field.setText("");
			}
			field.setSelection(field.getText().length());
			keypadView.setVisibility(View.VISIBLE);
			// Records that the keypad is open so restoreKeypadIfNeeded can reopen it on tablets.
			CalculatorListActivity.hasShownTour = true;
			if (recommendationView.getVisibility() == View.VISIBLE) {
				recommendationView.setVisibility(View.GONE);
			}
			if (index == 2) {
				setDoneLabel();
			} else {
				buttonNextDone.setText(R.string.next);
			}
		}
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		// Disable touch event processing for non editable views
		boolean consumed = false;
		switch (v.getId()) {
			case R.id.amount_edit_text:
				EditTextUtil.focusEndOfText(inputFields.get(0));
				selectInputField(0);
				consumed = true;
				break;
			case R.id.interest_edit_text:
				EditTextUtil.focusEndOfText(inputFields.get(1));
				selectInputField(1);
				consumed = true;
				break;
			case R.id.period_edit_text:
				EditTextUtil.focusEndOfText(inputFields.get(2));
				selectInputField(2);
				consumed = true;
				break;
		}
		// The recommendation is hidden on every touch reaching this listener.
		if(recommendationView.getVisibility() == View.VISIBLE){
            recommendationView.setVisibility(View.GONE);
        }
		if (consumed) {
			final EditText widget = (EditText) v;
			widget.setCursorVisible(true);
			v.onTouchEvent(event); // Call native handler
			InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		return consumed;
	}

	private void advanceField() {
		// From field 0 or 1 moves forward one; from field 2 it ends editing instead.
		if (currentField != 2) {
			currentField++;
			selectInputField(currentField);
			EditTextUtil.focusEndOfText(inputFields.get(currentField));
			// Sets the Done label even when skipFocus made selectInputField return early.
			if (currentField == 2) {
				setDoneLabel();
			}
		} else {
			EditTextUtil.hideView(keypadView);
			// Clears the tour flag so restoreKeypadIfNeeded leaves the keypad hidden.
			CalculatorListActivity.hasShownTour = false;
			if (helpText != null && !helpText.trim().equals("")) {
				recommendationView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Tablet only: reopens the keypad if the flag says it was open.
	 */
	protected void restoreKeypadIfNeeded() {
		if (DeviceUtils.isTablet(getActivity())) {
			if (CalculatorListActivity.hasShownTour) {
				keypadView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean isEditing() {
		boolean result = false;
		if (keypadView.getVisibility() == View.VISIBLE) {
			keypadView.setVisibility(View.GONE);
			CalculatorListActivity.hasShownTour = false;
			if (helpText != null && !helpText.trim().equals("")) {
				recommendationView.setVisibility(View.VISIBLE);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean isCalculating() {
		boolean result = false;
		if (recommendationExpanded) {
			collapseRecommendation();
			result = true;
		}
		return result;
	}

	private class CalculatorGestureListener extends
		GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			boolean consumed = false;
			if (e1.getY() - e2.getY() > swipeThreshold) { // expand
				if (getActivity() != null && NetworkUtils.isNetworkConnected((getActivity().getApplicationContext()))) {
					RequestProcessor.process(RequestProvider
						.buildSupportRequest(
							getActivity().getApplicationContext(), 8, "Did You Know? - " + getTitle()));
				}
				expandRecommendation();
				consumed = true;
			} else if (e2.getY() - e1.getY() > swipeThreshold) { // collapse
				collapseRecommendation();
				consumed = true;
			}
			return consumed;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (recommendationExpanded) {
				collapseRecommendation();
			} else {
				if (getActivity() != null && NetworkUtils.isNetworkConnected((getActivity().getApplicationContext()))) {
					RequestProcessor.process(RequestProvider
						.buildSupportRequest(
							getActivity().getApplicationContext(), 8, "Did You Know? - " + getTitle()));
				}
				expandRecommendation();
			}
			return true;
		}
	}

	/**
	 * Values are passed to TextView.setText(int), so each is a string resource id for a field
	 * label.
	 */
	public interface CalculatorInputs {
		int getAmount();
		int getRate();
		int getPeriod();
	}

	/**
	 * Tablet only: shows the dialog again when the flag says one was shown and not yet answered.
	 */
	protected void showShareDialogIfNeeded() {
		if (DeviceUtils.isTablet(getActivity())) {
			if (CalculatorListActivity.hasShownHint) {
				showShareConfirmDialog();
			}
		}
	}
	protected void showShareConfirmDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
			getActivity());
		dialogBuilder.setTitle(getString(R.string.wealth_thr_sip));
		dialogBuilder.setMessage(getString(R.string.dialog_msg));
		dialogBuilder.setPositiveButton(getString(R.string.dialog_btn_yes),
			(dialog,id) -> {
                // Both buttons clear the flag so showShareDialogIfNeeded will not reopen the
                // dialog.
                CalculatorListActivity.hasShownHint = false;
                shareResult();
            });

		dialogBuilder.setNegativeButton(getString(R.string.dialog_btn_no),
			(dialog,which) -> {
                CalculatorListActivity.hasShownHint = false;
                dialog.cancel();
            });

		AlertDialog alertDialog = dialogBuilder.create();
		// Set just before showing so the open dialog can be restored.
		CalculatorListActivity.hasShownHint = true;
		alertDialog.show();
	}
}
