/*
 * Runs an SIP return calculator screen. It loads scheme and benchmark lists from DataRepository,
 * fills the spinners, takes an amount from an in-layout keypad plus a period, SIP day and three
 * dates, then validates and opens SIPResultActivity with every input as an intent extra. Both
 * loads must finish before handler message 11 fills the spinners, and populateSpinners then calls
 * restoreState to reapply the values that onStop saved through SipReturnPrefs. Dates live in
 * static {year, month, day} string arrays that the static DatePickerFragment shares, and
 * dateTarget picks which array a chosen date goes into. startMillis and endMillis hold the
 * scheme's allowed range, which validateDates checks against.
 */
package com.briteTo.ui.calculators;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.h.model.BenchmarkResponse.BenchmarkIndex;
import com.briteTo.h.model.SipSchemes.SipDay;
import com.briteTo.h.model.SipSchemes.SipScheme;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ApiResult;
import com.briteTo.utils.EditTextUtil;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SipReturnPrefs;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.AnalyticsHelper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The fragment is its own listener for keypad and row clicks, long clicks and touches on the
 * amount field, and spinner selections; onClick, onTouch and onItemSelected each dispatch on the
 * view id.
 */
public class SipCalculatorFragment extends CalculatorFragment implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {

	
	private final static String TAG = SipCalculatorFragment.class.getSimpleName();
	
	/**
	 * Parts of the collapsible recommendation panel: the arrow shows chevron_down while expanded
	 * and chevron_up while collapsed, and the text view holds the saved recommendation.
	 */
	private ImageView recommendationArrow;
	private View recommendationView;
	private TextView recommendationText;
	/**
	 * Any touch on this scroll view collapses an expanded recommendation panel.
	 */
	private ScrollView scrollView;
	/**
	 * Day count sent as the period extra: setPeriodDays stores 0, 1, 7, 15, 30 or 90, and
	 * restoreState maps the saved spinner position through periodToDays. Being static, it outlives
	 * a single fragment instance.
	 */
	private static int sipPeriod ;

	@Override
	protected String getTitle() {
		return getString(R.string.sip_calculator);
	}

	/**
	 * Greys out every input and the calculate button. It is used on tablets when scheme or
	 * benchmark data did not load, where phones finish the activity instead. The null checks let
	 * it run before initViews has bound each view.
	 */
	private void disableInputs() {

		if ( schemeSpinner != null )
			schemeSpinner.setEnabled( false );
		
		if ( indexSpinner != null )
			indexSpinner.setEnabled( false );
		
		if ( periodSpinner != null )
			periodSpinner.setEnabled( false );
		
		if ( investAmountEdit != null )
			investAmountEdit.setEnabled( false );
		
		if ( sipDayView != null )
			sipDayView.setEnabled( false );
		
		if ( asOnDateView != null )
			asOnDateView.setEnabled( false );
		
		if ( startDateView != null )
			startDateView.setEnabled( false );

		if ( endDateView != null )
			endDateView.setEnabled( false );
		
		if ( calculateButton != null )
			calculateButton.setEnabled( false );
		
		// The three row containers forward clicks to their spinners in onClick, so they are
		// disabled as well.
		final View parent = getView();
		
		if ( parent != null ) {
			parent.findViewById( R.id.sip_scheme_view ).setEnabled( false );
			parent.findViewById( R.id.sip_index_view ).setEnabled( false );
			parent.findViewById( R.id.sip_period_view ).setEnabled( false );
		}
		
	}
	
	/**
	 * Static because the static DatePickerFragment disables and re-enables these rows; each
	 * initViews call rebinds them to the current layout.
	 */
	private static View startDateView, endDateView, asOnDateView;

	/**
	 * Also static, so DatePickerFragment.onDateSet can write a picked date's "day Mon" and ",
	 * year" parts into them.
	 */
	private static TextView startDayMonthView, startYearView, endDayMonthView,
			endYearView, asOnDateTextView, asOnYearView;

	/**
	 * Phones get the host's title set here, while tablets skip it. resumed is what isRunning
	 * reports.
	 */
	@Override
	public void onResume() {
		
		if ( !ScreenUtils.isTablet( getActivity() ) )
			titleListener.onTitleChanged( getString( R.string.sip_calculator ) );
		
		super.onResume();
		AnalyticsHelper.trackScreen( getActivity(), getString( R.string.analytic_sip_calculator ) );
		resumed = true;
	}

	/**
	 * titleListener is assigned only when the host is a CalculatorActivity.
	 */
	@Override
	public void onAttach( Activity activity ) {
		
		if ( activity instanceof CalculatorActivity )
			titleListener = ( CalculatorActivity ) activity;
		
		super.onAttach( activity );
	}
	
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		return inflater.inflate( R.layout.fragment_sip_planner_layout, container, false );
	}

	/**
	 * Routes every keypad key to onClick, which edits investAmountEdit through EditTextUtil. It
	 * must run after initViews has looked the buttons up.
	 */
	private void bindKeypad() {
		numberZero.setOnClickListener(this);
		numberOne.setOnClickListener(this);
		numberTwo.setOnClickListener(this);
		numberThree.setOnClickListener(this);
		numberFour.setOnClickListener(this);
		numberFive.setOnClickListener(this);
		numberSix.setOnClickListener(this);
		numberSeven.setOnClickListener(this);
		numberEight.setOnClickListener(this);
		numberNine.setOnClickListener(this);
		decimalPoint.setOnClickListener(this);
		backspaceButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		doneButton.setText( R.string.done );
	}

	/**
	 * Filled by the two loads in fetchData. An index into either list is the spinner position
	 * minus one, because position 0 of each spinner is a prompt row.
	 */
	private ArrayList<SipScheme> schemes = null;
	private ArrayList<BenchmarkIndex> benchmarks = null;

	private boolean resumed = false;

	/**
	 * Order matters: initViews binds every view that the fetch callbacks,
	 * restoreRecommendationState and restoreKeypad touch. The support request tagged with the
	 * screen title is sent only when a network is connected.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		if ( NetworkUtils.isNetworkConnected( getActivity().getApplicationContext() ) )
			RequestProcessor.process( RequestProvider.buildSupportRequest( getActivity().getApplicationContext(), 8, getString( R.string.sip_calculator ) ) );
		
		initViews();
		fetchData();
		restoreRecommendationState();
		restoreKeypad();
	}

	/**
	 * Counts completed loads in fetchData; it is reset to 0 at the start of each fetch so that the
	 * value 2 means both loads of that fetch have answered.
	 */
	private int loadCounter = 0;
	/**
	 * Starts two independent loads under one progress dialog. A successful callback sends message
	 * 11 only when loadCounter reaches 2, so whichever load finishes second triggers
	 * populateSpinners. A null result dismisses the dialog and sends 11 at once, and the handler
	 * then finishes or disables the screen because a list is still missing.
	 */
	private void fetchData() {

		loadCounter = 0;

		AppLogger.debug(TAG, "Getdata result counter = " + loadCounter);
		
		DialogUtils.showProgressDialog( getActivity(), R.string.loading );
		
		// Get scheme list

		DataRepository.getInstance( getActivity().getApplicationContext() ).loadSipSchemes( new ResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onResult( final ApiResult<T> result) {

				loadCounter++;
				AppLogger.debug(TAG, "getAllSipCalculatorSchemes result counter = " + loadCounter);		
				
				// Results arriving after the fragment lost its activity or view are ignored,
				// though loadCounter still advances.
				if ( getActivity() != null && getView() != null ) {
					
					if ( result != null && result.getData() != null ) {
						// The unchecked cast only checks for ArrayList at runtime; a wrong element
						// type would surface later, when an element is read as SipScheme.
						schemes = ( ( ArrayList<SipScheme> ) result.getData() );
						AppLogger.debug(TAG, "sip schemen size = " + schemes.size());
						// If schemes arrive first the counter is 1 and nothing is sent; when
						// benchmarks then arrive it becomes 2 and that callback sends the message.
						if ( loadCounter == 2 ) {
							DialogUtils.dismissAllDialogs();
							handler.sendEmptyMessage( 11 );
						}
					}
					else {
						Toast.makeText( getActivity(), getString( R.string.empty_schemes ), Toast.LENGTH_SHORT).show();
						DialogUtils.dismissAllDialogs();
						handler.sendEmptyMessage( 11 );
						AppLogger.debug(TAG, "sip scheme is null");
					}
				}
			}
		});

		// Get benchmark list

		DataRepository.getInstance( getActivity().getApplicationContext() ).loadSipBenchmark( new ResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onResult( final ApiResult<T> result) {

				loadCounter++;
				AppLogger.debug(TAG, "getAllSipCalculatorBenchmark result counter = " + loadCounter);
				
				if ( getActivity() != null && getView() != null ) {
				
					if ( result != null && result.getData() != null ) {
						// Mirrors the scheme callback; whichever of the two completes second
						// dismisses the dialog and sends message 11.
						benchmarks = ( ( ArrayList<BenchmarkIndex> ) result.getData() );
						AppLogger.debug(TAG, "BenchMarks size = " + benchmarks.size());
						if ( loadCounter == 2 ) {
							DialogUtils.dismissAllDialogs();
							handler.sendEmptyMessage( 11 );
						}
					}
					else {
						Toast.makeText( getActivity(), getString( R.string.empty_schemes ), Toast.LENGTH_SHORT).show();
						DialogUtils.dismissAllDialogs();
						handler.sendEmptyMessage( 11 );
						AppLogger.debug(TAG, "BenchMarks list is null");
					}
				}
			}
		});

	}

	private Spinner periodSpinner;

	private EditText investAmountEdit;
	private Spinner schemeSpinner, indexSpinner;
	private View sipDayView;
	/**
	 * Shows either "-" or a day with a superscript "th"; shareContent and restoreState cut the
	 * text at "th" before using the number.
	 */
	private TextView sipDayText;

	/**
	 * Finds every view through getView(), so it needs onCreateView to have run. It then wires the
	 * listeners, binds the keypad and calls loadContent last, because loadContent uses the
	 * recommendation views found here.
	 */
	private void initViews() {

		final View parent = getView();

		calculateButton = parent.findViewById( R.id.calculate_sip_button );
		calculateButton.setOnClickListener(this);

		final TextView rupeeText = (TextView) parent.findViewById(R.id.rupee_invest_text_view);
		final Typeface typeFace = Typeface.createFromAsset( getActivity().getAssets(), "rupee.ttf");
		investAmountEdit = ( EditText ) parent.findViewById( R.id.invest_amount_edit_view );
		periodSpinner = ( Spinner ) parent.findViewById( R.id.period_spinner_view );
		schemeSpinner = ( Spinner ) parent.findViewById( R.id.scheme_spinner_view );
		indexSpinner = ( Spinner ) parent.findViewById( R.id.index_spinner_view );
		startDateView = parent.findViewById( R.id.start_date_view );
		endDateView = parent.findViewById( R.id.end_date_view );
		asOnDateView = parent.findViewById( R.id.as_on_date_view );
		sipDayText = ( TextView ) parent.findViewById( R.id.sip_day_text_view );
		sipDayView = parent.findViewById( R.id.sip_day_view );
		startDayMonthView = ( TextView ) parent.findViewById( R.id.start_date_day_month_view );
		startYearView = (TextView) parent.findViewById(R.id.start_date_year_view);

		endDayMonthView = ( TextView ) parent .findViewById(R.id.end_date_day_month_text_view);
		endYearView = ( TextView ) parent.findViewById(R.id.end_date_year_text_view);

		asOnDateTextView = ( TextView ) parent.findViewById(R.id.as_on_date_text_view);
		asOnYearView = ( TextView ) parent.findViewById(R.id.as_on_year_text_view);
		recommendationArrow = ( ImageView ) parent.findViewById( R.id.sip_recommendation_up_down_image_view );
		recommendationView = parent.findViewById( R.id.sip_recommendation_view );
		recommendationText = ( TextView ) parent.findViewById( R.id.sip_calculator_recommendation_text_view );
		scrollView = ( ScrollView ) parent.findViewById( R.id.total_scroll_view );

		// Touches on the recommendation panel go to a GestureDetector, so taps and vertical flings
		// open or close it through SwipeGestureListener.
		final GestureDetector swipeDetector = new GestureDetector( getActivity(), new SwipeGestureListener() );
		
		recommendationView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return swipeDetector.onTouchEvent(event);
			}
		});
		
		// Returning false leaves the touch to the scroll view, so it still scrolls after the panel
		// collapses.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(recommendationExpanded) {
					collapseRecommendation();
				}
				
				return false;
			}
		});

		sipDayView.setOnClickListener(this);
		asOnDateView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		// Touches on the amount field go to onTouch, which shows the custom keypad and hides the
		// system keyboard; onLongClick consumes long presses.
		investAmountEdit.setOnTouchListener( this );
		investAmountEdit.setOnLongClickListener( this );

		investAmountEdit.setSelection(investAmountEdit.getText().length());
		if (investAmountEdit != null)
			investAmountEdit.requestFocus();
		
		rupeeText.setTypeface( typeFace );

		// keypad initialization

		keypadView = parent.findViewById( R.id.keypad_sip_calculator_view );
		numberZero = (Button) parent.findViewById( R.id.number_zero );
		numberOne = (Button) parent.findViewById( R.id.number_one );
		numberTwo = (Button) parent.findViewById( R.id.number_two );
		numberThree = (Button) parent.findViewById( R.id.number_three );
		numberFour = (Button) parent.findViewById( R.id.number_four );
		numberFive = (Button) parent.findViewById( R.id.number_five );
		numberSix = (Button) parent.findViewById( R.id.number_six );
		numberSeven = (Button) parent.findViewById( R.id.number_seven );
		numberEight = (Button) parent.findViewById( R.id.number_eight );
		numberNine = (Button) parent.findViewById( R.id.number_nine );
		doneButton = (Button) parent.findViewById( R.id.next_done_view );
		decimalPoint = (Button) parent.findViewById( R.id.decimal_point );
		backspaceButton = (ImageButton) parent.findViewById( R.id.backspace_view );
		bindKeypad();

		// Tapping anywhere on a row opens its spinner through performClick in onClick.
		parent.findViewById( R.id.sip_scheme_view ).setOnClickListener( this );
		parent.findViewById( R.id.sip_index_view ).setOnClickListener( this );
		parent.findViewById( R.id.sip_period_view ).setOnClickListener( this );
		
		loadContent();
	}

	/**
	 * Zero-based positions in schemes and benchmarks, or -1 while a prompt row is selected. They
	 * are static so DatePickerFragment can read schemeIndex to decide whether to open on today or
	 * on a stored date.
	 */
	private static int schemeIndex = -1, benchmarkIndex = -1;

	/**
	 * Minimum vertical travel in pixels for a fling to count; a swipe from y=400 to y=320 covers
	 * 80 and expands the panel, while one from 400 to 350 covers only 50 and is ignored.
	 */
	private final int flingThreshold = 60;

	private boolean recommendationExpanded = false;
	
	@Override
	public void onClick( final View button) {

		switch (button.getId()) {

		case R.id.sip_day_view:
			pickSipDay();
			break;
		case R.id.calculate_sip_button:
			shareContent();
			break;
		case R.id.start_date_view:
			// dateTarget tells the picker which array to prefill from and write into. All three
			// date rows are disabled so that a second picker cannot open until onDateSet or
			// onDismiss enables them again.
			dateTarget = 1;
			startDateView.setEnabled(false);
			endDateView.setEnabled(false);
			asOnDateView.setEnabled(false);
			new DatePickerFragment().show(getFragmentManager(), null);
			break;
		case R.id.end_date_view:
			dateTarget = 2;
			startDateView.setEnabled(false);
			endDateView.setEnabled(false);
			asOnDateView.setEnabled(false);
			new DatePickerFragment().show(getFragmentManager(), null);
			break;
		case R.id.as_on_date_view:
			dateTarget = 0;
			startDateView.setEnabled(false);
			endDateView.setEnabled(false);
			asOnDateView.setEnabled(false);
			new DatePickerFragment().show(getFragmentManager(), null);
			break;
		case R.id.sip_scheme_view:
			if ( schemeSpinner != null ) schemeSpinner.performClick();
			break;
		case R.id.sip_index_view:
			if ( indexSpinner != null ) indexSpinner.performClick();
			break;
		case R.id.sip_period_view:
			if ( periodSpinner != null ) periodSpinner.performClick();
			break;
		
			// keyboard events
		case R.id.number_one:
			EditTextUtil.inputDigit( "1", investAmountEdit );
			break;
		case R.id.number_two:
			EditTextUtil.inputDigit( "2", investAmountEdit );
			break;
		case R.id.number_three:
			EditTextUtil.inputDigit( "3", investAmountEdit );
			break;
		case R.id.number_four:
			EditTextUtil.inputDigit( "4", investAmountEdit );
			break;
		case R.id.number_five:
			EditTextUtil.inputDigit( "5", investAmountEdit );
			break;
		case R.id.number_six:
			EditTextUtil.inputDigit( "6", investAmountEdit );
			break;
		case R.id.number_seven:
			EditTextUtil.inputDigit( "7", investAmountEdit );
			break;
		case R.id.number_eight:
			EditTextUtil.inputDigit( "8", investAmountEdit );
			break;
		case R.id.number_nine:
			EditTextUtil.inputDigit( "9", investAmountEdit );
			break;
		case R.id.number_zero:
			EditTextUtil.inputDigit( "0", investAmountEdit );
			break;
		case R.id.decimal_point:
			EditTextUtil.inputDecimalPoint( investAmountEdit );
			break;
		case R.id.backspace_view:
			EditTextUtil.backspace( investAmountEdit );
			break;
		// Done hides the keypad, clears the hasShownTour flag that restoreKeypad reads, and shows
		// again the recommendation panel that onTouch hid, provided there is non-blank text for
		// it.
		case R.id.next_done_view:
			EditTextUtil.hideView( keypadView );
			CalculatorListActivity.hasShownTour = false;
			
			if ( recommendation != null && !recommendation.trim().equals( "" ) ) {
				recommendationView.setVisibility( View.VISIBLE );
			}
			
			break;
			
		default:
			break;
		
		}
	}

	@Override
	public void prepareView() {
		
	}

	/**
	 * The calculate button's action: it needs a connection, then validateInputs and validateDates,
	 * and only then builds the result intent, with extra keys taken from string resources.
	 */
	@Override
	public void shareContent() {

		if (!NetworkUtils.isNetworkConnected( getActivity())) {
			Toast.makeText( getActivity(), R.string.offline_warning, Toast.LENGTH_SHORT).show();
			return;
		}

		// A lone "." would make Double.parseDouble throw, so it becomes "0", which validateInputs
		// then rejects with the empty-amount toast.
		if (investAmountEdit.getText().toString().equals("."))
			investAmountEdit.setText("0");

		if (!validateInputs() || !validateDates())
			return;

		// After a day is picked the text reads like "5th", because toString drops the superscript
		// markup; everything from "th" on is cut, so "5th" becomes "5" and "-" passes through
		// unchanged.
		String inputDate = sipDayText.getText().toString();
		
		if ( inputDate.contains( "th" ) ) {
			inputDate = inputDate.substring( 0, inputDate.indexOf( "th" ) );
			inputDate.replace( "th", "" );
		}
		
		AppLogger.debug(TAG, "SScheme Index = " + schemeIndex + " and benchmark index = " + benchmarkIndex + " and period Value = " + sipPeriod );
		AppLogger.debug(TAG, "Scheme list size  = " + schemes.size() + " and bechmark list size = " + benchmarks.size());
		
		// validateInputs has ensured that a scheme and an index are chosen, so schemeIndex and
		// benchmarkIndex are at least 0 here. Dates go out as year-Mon-day strings from
		// formatDate, and the amount goes out as a double.
		final Intent intent =
		new Intent( getActivity(), SIPResultActivity.class )
		.putExtra( getString( R.string.scheme_name ), schemes.get(schemeIndex).getSchemeName() )
		.putExtra( getString( R.string.index_name ), indexSpinner.getSelectedItem().toString() )
		.putExtra( getString( R.string.from_date ), formatDate(startDate) )
		.putExtra( getString( R.string.to_date ), formatDate(endDate) )
		.putExtra( getString( R.string.period ), sipPeriod )
		.putExtra( getString( R.string.sipDay ), inputDate )
		.putExtra( getString( R.string.sip_amount ), Double.parseDouble( investAmountEdit.getText().toString() ) )
		.putExtra( getString( R.string.scheme_code ), schemes.get( schemeIndex ).getSchemeCode() )
		.putExtra( getString( R.string.index_code ), benchmarks.get( benchmarkIndex ).getIndexCode() )
		.putExtra( getString( R.string.as_on_date ), formatDate(asOnDate) );
		
		startActivity(intent);

	}

	/**
	 * Checks run in this order: a scheme chosen, the index spinner off its prompt, an amount that
	 * is non-empty and non-zero, and the period spinner off its prompt. The first failure shows a
	 * toast and returns false.
	 */
	private boolean validateInputs() {

		if (schemeIndex != -1) {

			if ( !indexSpinner.getSelectedItem().equals( getString( R.string.choose_index ) ) ) {

				if ( investAmountEdit.getText().toString().isEmpty() || Double.parseDouble( investAmountEdit.getText().toString()) == 0 ) {
					Toast.makeText( getActivity(), getString( R.string.empty_text_error), Toast.LENGTH_SHORT).show();
				} 
				else if ( !periodSpinner.getSelectedItem().equals( getString( R.string.choose_period1 ) ) ) {
					return true;
				} else {
					Toast.makeText( getActivity(), getString( R.string.empty_text_error), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText( getActivity(), getString( R.string.select_index), Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText( getActivity(), getString( R.string.select_scheme),Toast.LENGTH_SHORT).show();
		}

		return false;
	}

	/**
	 * Each array holds {year, three-letter month, day} as strings. parseDateMillis reads element 1
	 * through monthIndex, so it has to be one of MONTHS for the month to resolve.
	 */
	private static String[] startDate = new String[3], endDate = new String[3], asOnDate = new String[3];

	/**
	 * Joins the three parts with "-" in the order the array holds them.
	 */
	private String formatDate(String[] date) {
		return date[0] + "-" + date[1] + "-" + date[2];
	}

	private View calculateButton;

	/**
	 * A static nested dialog, so it reaches the calculator only through the static date arrays,
	 * date views, schemeIndex and dateTarget. It opens on the date that dateTarget names and
	 * writes the user's choice back there.
	 */
	public static class DatePickerFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {

			Dialog dialog = null;

			// With no scheme chosen the picker starts at today; otherwise it starts at the stored
			// date for the target.
			if(schemeIndex < 0) {
				Calendar calendar = Calendar.getInstance();
				dialog = createDatePicker(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			}else{
				// monthIndex turns the stored "Mar" into 2, the zero-based month DatePickerDialog
				// expects. If no branch matches, year, month and day stay 0.
				int year = 0, month = 0, day = 0;

				if (dateTarget == 0 && asOnDate != null) {
					year = Integer.parseInt(asOnDate[0]);
					month = monthIndex(asOnDate[1]);
					day = Integer.parseInt(asOnDate[2]);
				} else if (dateTarget == 1 && startDate != null) {
					year = Integer.parseInt(startDate[0]);
					month = monthIndex(startDate[1]);
					day = Integer.parseInt(startDate[2]);
				} else if (dateTarget == 2 && endDate != null) {
					year = Integer.parseInt(endDate[0]);
					month = monthIndex(endDate[1]);
					day = Integer.parseInt(endDate[2]);
				}

				dialog = createDatePicker(year, month, day);
			}

			return dialog;
		}

		/**
		 * Before Lollipop the picker uses the device-default light dialog theme, a transparent
		 * window and a title. From Lollipop on it uses the app theme and replaces both buttons.
		 */
		private DatePickerDialog createDatePicker(final int year, final int month, final int day) {
			DatePickerDialog dialog;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, this, year, month, day );
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable( ContextCompat.getColor( getActivity(), android.R.color.transparent ) ) );
				dialog.setTitle(R.string.set_date);
			}else{
				dialog = new DatePickerDialog( getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);

				final DatePickerDialog finalDialog = dialog;
				// The custom OK button dismisses the dialog and then calls onDateSet itself with
				// the picker's current values. Cancel has no listener, so only onDismiss runs on
				// cancel.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								DatePicker datePicker = finalDialog.getDatePicker();

								onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
							}
						});
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (DialogInterface.OnClickListener) null);
			}

			return dialog;
		}

		/**
		 * month is zero-based. The first three letters of the default locale's full month name are
		 * stored; in an English locale month 2 gives "Mar", which matches MONTHS so monthIndex can
		 * map it back.
		 */
		@Override
		public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
			
			String[] months = new DateFormatSymbols().getMonths();

			if (dateTarget == 0) {
				
				asOnDate[0] = String.valueOf(year);
				asOnDate[2] = String.valueOf(day);
				asOnDate[1] = months[month].substring( 0, 3 );				
				asOnDateTextView.setText( asOnDate[2] + " " + asOnDate[1] );
				asOnYearView.setText( ", " + asOnDate[0] );

			} else if ( dateTarget == 1 ) {
				
				startDate[0] = String.valueOf(year);
				startDate[2] = String.valueOf(day);
				startDate[1] = months[month].substring( 0, 3 );				
				startDayMonthView.setText( startDate[2] + " " + startDate[1] );
				startYearView.setText(", " + startDate[0]);

			} else if( dateTarget == 2 ){
				
				endDate[0] = String.valueOf(year);
				endDate[2] = String.valueOf(day);
				endDate[1] = months[month].substring( 0, 3 );				
				endDayMonthView.setText( endDate[2] + " " + endDate[1] );
				endYearView.setText( ", " + endDate[0] );
			}

			// Re-enables the rows that onClick disabled before opening the picker.
			startDateView.setEnabled(true);
			endDateView.setEnabled(true);
			asOnDateView.setEnabled(true);
		}

		/**
		 * Runs on every dismissal, including cancel and back, so the date rows are enabled again
		 * even when no date was set.
		 */
		@Override
		public void onDismiss(final DialogInterface dialog) {
			startDateView.setEnabled(true);
			endDateView.setEnabled(true);
			asOnDateView.setEnabled(true);
			super.onDismiss(dialog);
		}
	}

	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Linear search that returns 0 to 11 on a match, for example 3 for "Apr". An unmatched string
	 * gives 12, which a lenient Calendar treats as January of the following year, and a null
	 * string throws NullPointerException.
	 */
	public static int monthIndex(String s) {

		int i = 0;
		while (i < MONTHS.length && !s.equals(MONTHS[i]))
			i++;

		return i;
	}

	/**
	 * Called from the handler once both lists hold items. It fills the period spinner from
	 * resources, and the scheme and index spinners with a prompt row followed by the names, then
	 * restoreState selects the saved positions.
	 */
	private void populateSpinners() {

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( getActivity(), R.array.period_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.custom_spinner_row);
		if ( periodSpinner != null ){
			periodSpinner.setAdapter( adapter );
			// The selection listener is attached from a posted Runnable, so it is set only after
			// the rest of this method, including restoreState's setSelection calls, has run.
			periodSpinner.post( new Runnable() {

                                @Override
                                 public void run() {
                                  periodSpinner.setOnItemSelectedListener( SipCalculatorFragment.this );
                                  }
                               });
		}
		// The handler calls this only when schemes and benchmarks both have items, so the
		// benchmark loop below can read benchmarks.size().
		if ( schemes != null && schemes.size() >= 1 ) {

			// populate scheme spinner
			String[] strArr = new String[schemes.size()+1];
			strArr[0] = getString( R.string.choose_scheme );
			
			for(int index = 0; index < schemes.size(); index++){
				strArr[index+1] = schemes.get(index).getSchemeName();
			}
			
			ArrayAdapter<String> sadapter = new ArrayAdapter<String>( getActivity(), R.layout.custom_spinner_row, strArr );
			sadapter.setDropDownViewResource(R.layout.custom_spinner_row);
			if(schemeSpinner != null){
			 schemeSpinner.setAdapter( sadapter );
			 schemeSpinner.post( new Runnable() {

                                @Override
                                 public void run() {
                                  schemeSpinner.setOnItemSelectedListener( SipCalculatorFragment.this );
                                  }
                               });
			}
			
			// populate index spinner
			strArr = new String[benchmarks.size()+1];
			strArr[0] = getString( R.string.choose_index );
			
			for(int index = 0; index < benchmarks.size(); index++){
				strArr[index+1] = benchmarks.get(index).getIndexName();
			}
			
			ArrayAdapter<String> iadapter = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, strArr );
			iadapter.setDropDownViewResource(R.layout.custom_spinner_row);
			if( indexSpinner != null ){
				indexSpinner.setAdapter( iadapter );
				indexSpinner.setOnItemSelectedListener( this );
			}
			
			restoreState();
			
			if( schemes != null && (schemeIndex >= 0 && schemeIndex < schemes.size()) )
				sipDays = schemes.get(schemeIndex).getSipDays();
		}
		else {
			
			// Reached when schemes is null or empty: the calculate button is disabled, the phone
			// activity finishes, and a tablet keeps the screen with its inputs disabled.
			calculateButton.setEnabled( false );
			
			DialogUtils.dismissAllDialogs();
			
			if ( !ScreenUtils.isTablet( getActivity() ) )
				getActivity().finish();
			else {
				final ViewGroup parent = ( ViewGroup ) getActivity().findViewById( R.id.calculator_sip_fragment_layout );
				if ( parent != null )
					disableInputs();
			}
		
		}

	}

	/**
	 * Allowed SIP days of the current scheme. pickSipDay lists them, and onPeriodSelected shows
	 * the first one as the default day.
	 */
	private ArrayList<SipDay> sipDays = null;

	/**
	 * For a real scheme it selects the benchmark whose name equals the scheme's index name,
	 * falling back to benchmark 0 when none matches. It also shows the scheme's dates and records
	 * the start and end instants as the range that validateDates allows.
	 */
	private void onSchemeSelected( final int which ) {

		if( schemeIndex >= 0 ) {
			String index_name = schemes.get(schemeIndex).getIndexName();
			AppLogger.verbose(TAG, index_name);
			int index_id = 0;
			Iterator<BenchmarkIndex> bIterator = benchmarks.iterator();
			while (bIterator.hasNext()) {
				BenchmarkIndex bchmark = bIterator.next();
				if (index_name.equals(bchmark.getIndexName())) {
					index_id = benchmarks.indexOf(bchmark);
					break;
				}
			}
			
			// +1 skips the prompt row of the index spinner.
			if ( indexSpinner != null )
				indexSpinner.setSelection( index_id + 1 );
			
			showDatesForScheme();

			// Taken from the scheme's dates right after showDatesForScheme, before the user can
			// pick new ones, so these keep the scheme's own bounds.
			startMillis = parseDateMillis(startDate);
			endMillis = parseDateMillis(endDate);
			
			sipDays = schemes.get(schemeIndex).getSipDays();
		}
	}

	/**
	 * Maps the period position to days: 0→0, 1→1, 2→7, 3→15, 4→30 and 5→90. Only positions 4 and 5
	 * need a scheme and show a selectable SIP day with "th"; the others show "-".
	 */
	private void onPeriodSelected( final int which ) {

		if ( which == 0 )
			setPeriodDays( 0, false, "-" );	
		else if ( which == 1 )
			setPeriodDays( 1, false, "-" );
		else if ( which == 2 )
			setPeriodDays( 7, false, "-" );
		else if ( which == 3 )
			setPeriodDays( 15, false, "-" );
		else if ( which == 4 ) {	
			// Without a scheme there are no SIP days to offer, so the spinner is reset to its
			// first row.
			if ( schemeIndex < 0 ) {
				Toast.makeText( getActivity(), R.string.choose_scheme, Toast.LENGTH_SHORT).show();
				periodSpinner.setSelection(0);
			}
			else	
				setPeriodDays( 30, true, String.valueOf( sipDays.get( 0 ).getDays() ) );
		}
		else if ( which == 5 ) {
			if ( schemeIndex < 0 ) {
				Toast.makeText( getActivity(), R.string.choose_scheme, Toast.LENGTH_SHORT).show();
				periodSpinner.setSelection(0);
			}
			else	
				setPeriodDays( 90, true, String.valueOf( sipDays.get( 0 ).getDays() ) );
		}
	}
	
	/**
	 * Same mapping as onPeriodSelected, used when restoring a saved position; any other value
	 * gives 0.
	 */
	private int periodToDays( final int period ) {
		int days = 0;
		
		switch ( period ) {
			case 1:
				days = 1;
				break;
			case 2:
				days = 7;
				break;
			case 3:
				days = 15;
				break;
			case 4:
				days = 30;
				break;
			case 5:
				days = 90;
				break;
			default:
				break;
		}
		
		return days;
	}
	
	/**
	 * Stores the day count in sipPeriod and shows val. With append set, val gets a superscript
	 * "th", so "5" appears as 5th.
	 */
	private void setPeriodDays( final int period, final boolean append, final String val ) {
		
		sipPeriod = period;
		sipDayView.setEnabled( true );
		sipDayText.setText( val );
		
		if ( append ) {
			sipDayText.setText( Html.fromHtml( val + "<sup><small>th</small></sup>" ) );
			sipDayView.setEnabled( true );
		}
		
	}
	
	/**
	 * Offers the scheme's SIP days only when a scheme is chosen and the period is at position 4 or
	 * 5; otherwise a toast names what is missing. The choice only changes sipDayText, which
	 * shareContent reads.
	 */
	private void pickSipDay() {	
		int pos = periodSpinner.getSelectedItemPosition();
		
		if ( schemeIndex > -1 ) {
			if(pos == 4 || pos == 5){
			
			int daysLength = sipDays.size();
			final String[] days = new String[daysLength];
			
			for ( int i = 0; i < daysLength; i++ ) {
				days[i] = String.valueOf( sipDays.get( i ).getDays() );
			}

			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
			builder.setTitle( R.string.pick_sip_day );
			builder.setItems(days, new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int which ) {
					sipDayText.setText( Html.fromHtml(days[which]+"<sup><small>th</small></sup>") );
					dialog.dismiss();					
				}
			});
			
			builder.show();
			
		}
			else{
				Toast.makeText( getActivity(), getString( R.string.choose_period ), Toast.LENGTH_SHORT).show();	
			}
		}else
			Toast.makeText( getActivity(), getString( R.string.choose_scheme ), Toast.LENGTH_SHORT).show();	
	}

	/**
	 * Splits the scheme's inception and SIP end dates on "-" and shows element 2 and element 1,
	 * then ", " plus element 0. The as-on date starts at the end date. The new arrays replace the
	 * static ones, so later picks write into them.
	 */
	private void showDatesForScheme() {

		final SipScheme scheme = schemes.get(schemeIndex);

		startDate = scheme.getInceptionDate().split("-");
		startDayMonthView.setText( startDate[2] + " " + startDate[1] );
		startYearView.setText(", " + startDate[0]);

		endDate = scheme.getSipEndDate().split("-");
		endDayMonthView.setText( endDate[2] + " " + endDate[1] );
		endYearView.setText( ", " + endDate[0] );

		asOnDate = scheme.getSipEndDate().split("-");
		asOnDateTextView.setText( asOnDate[2] + " " + asOnDate[1] );
		asOnYearView.setText( ", " + asOnDate[0] );
	}

	private Button numberZero, numberOne, numberTwo, numberThree, numberFour, numberFive, numberSix, numberSeven, numberEight, numberNine, doneButton, decimalPoint;
	private ImageButton backspaceButton;
	private View keypadView;
	
	/**
	 * Saved recommendation text; a non-blank value decides whether the panel is shown when the
	 * keypad closes.
	 */
	private String recommendation = null;

	/**
	 * Handles message 11 from fetchData on the thread whose looper it was created with. A null
	 * view means the fragment's view is gone and the message is dropped; otherwise the spinners
	 * are filled only when both lists have items, and the screen is closed or disabled when they
	 * do not.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage( Message message ) {

			super.handleMessage( message );

			if ( message.what == 11 && getView() != null) {
				if (schemes != null && schemes.size() > 0 && benchmarks != null &&  benchmarks.size() > 0)
					populateSpinners();
				else {
					
					DialogUtils.dismissAllDialogs();
					
					if ( !ScreenUtils.isTablet( getActivity() ) )
						getActivity().finish();
					else {
						final ViewGroup parent = ( ViewGroup ) getActivity().findViewById( R.id.calculator_sip_fragment_layout );
						if ( parent != null )
							disableInputs();
					}
				}
			}
		}
	};

	/**
	 * position - 1 turns a spinner position into a list index, so the prompt row gives -1.
	 * schemeIndex is set before onSchemeSelected runs because that method reads it.
	 */
	@Override
	public void onItemSelected( AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		switch ( arg0.getId() ) {
			
			case R.id.scheme_spinner_view:
				AppLogger.debug(TAG, "onItem selected scheme position = " + position);
				schemeIndex = position - 1;
				onSchemeSelected( position );
				break;
			case R.id.period_spinner_view:
				onPeriodSelected( position );
				break;
			case R.id.index_spinner_view:
				AppLogger.debug(TAG, "onItem selected benchmark position = " + position);
				benchmarkIndex = position - 1;
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Scheme bounds as local-midnight milliseconds. They are static, and restoreState fills them
	 * only while they are 0, so they carry over when the fragment is recreated in the same
	 * process.
	 */
	static long startMillis = 0;
	static long endMillis = 0;

	/**
	 * On tablets, reopens the panel when the shared hasShownIntro flag is set.
	 */
	protected void restoreRecommendationState() {
		
		if ( ScreenUtils.isTablet( getActivity() ) && CalculatorListActivity.hasShownIntro )
			expandRecommendation();
		
	}
	
	/**
	 * Sets hasShownIntro so that a recreated tablet fragment reopens the panel, and slides the
	 * text in with the bottom_up animation.
	 */
	private void expandRecommendation() {
		
		recommendationExpanded = true;
		
		CalculatorListActivity.hasShownIntro = true;
		
		final Animation animationFlipHorizontal = AnimationUtils.loadAnimation( getActivity() , R.anim.bottom_up );
		recommendationText.setAnimation( animationFlipHorizontal );
		recommendationText.setVisibility( View.VISIBLE );
		recommendationArrow.setImageResource( R.drawable.chevron_down );
	}
	
	/**
	 * Clears hasShownIntro and hides the text with the top_to_bottom animation.
	 */
	private void collapseRecommendation() {
		recommendationExpanded = false;
		
		CalculatorListActivity.hasShownIntro = false;
		
		final Animation animationFlipHorizontal = AnimationUtils.loadAnimation( getActivity(), R.anim.top_to_bottom );
		recommendationText.setAnimation( animationFlipHorizontal );
		recommendationText.setVisibility( View.GONE );
		recommendationArrow.setImageResource( R.drawable.chevron_up );
	}
	
	/**
	 * onDown returns true so the detector keeps tracking the gesture and can report the fling or
	 * confirmed tap that follows.
	 */
	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown( MotionEvent e ) {
			return true;
		}

		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			
			// Screen y grows downward, so e1.y - e2.y above the threshold is an upward swipe,
			// which expands the panel, and the reverse collapses it. Opening also sends a support
			// request when a network is connected.
			if ( e1.getY() - e2.getY() > flingThreshold ) {
				if ( NetworkUtils.isNetworkConnected( getActivity().getApplicationContext() ) )
					RequestProcessor.process( RequestProvider.buildSupportRequest( getActivity().getApplicationContext(), 8, "Did You Know? - " + getTitle() ) );
				
				expandRecommendation();
				return true;
			}
			else if ( e2.getY() - e1.getY() > flingThreshold ) {
				collapseRecommendation();
				return true;
			}
			
			return false;
		}

		/**
		 * A single tap toggles the panel, and opening it sends the same support request as an
		 * upward fling.
		 */
		@Override
		public boolean onSingleTapConfirmed( MotionEvent e ) {
			
			if ( recommendationExpanded )
				collapseRecommendation();
			else {
				if ( NetworkUtils.isNetworkConnected( getActivity().getApplicationContext() ) )
					RequestProcessor.process( RequestProvider.buildSupportRequest( getActivity().getApplicationContext(), 8, "Did You Know? - " + getTitle() ) );
				
				expandRecommendation();
			}
			
			return true;
		}
	}

	/**
	 * For the amount field it clears a lone "0" so entry starts fresh, shows the keypad, sets
	 * hasShownTour and hides the recommendation panel. It then hands the event to the field so the
	 * cursor moves, and hides the system keyboard. It returns true for any view, so the event
	 * counts as consumed.
	 */
	@Override
	public boolean onTouch(View button, MotionEvent event) {
		
		if ( button.getId() == R.id.invest_amount_edit_view ) {
			EditText et = ( EditText ) button;
			if(et.getText().toString().equals("0"))
				et.setText("");
			keypadView.setVisibility( View.VISIBLE );
			CalculatorListActivity.hasShownTour = true;
			if(recommendationView.getVisibility()==View.VISIBLE)
				recommendationView.setVisibility(View.GONE);
			button.onTouchEvent( event );
			    InputMethodManager imm = (InputMethodManager) button.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			    if (imm != null) {
			      imm.hideSoftInputFromWindow( button.getWindowToken(), 0);
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onLongClick( final View button ) {
		return true;
	} 

	/**
	 * On tablets the keypad stays open across recreation when hasShownTour is still set.
	 */
	private void restoreKeypad() {
		if ( ScreenUtils.isTablet( getActivity() ) && CalculatorListActivity.hasShownTour )
			keypadView.setVisibility( View.VISIBLE );
	}
	
	/**
	 * Closes an open keypad just as the Done key does, and returns true to report the event
	 * handled; it returns false when there is nothing to close.
	 */
	@Override
	public boolean isEditing() {
		
		if ( keypadView.getVisibility() == View.VISIBLE ) {	
			keypadView.setVisibility( View.GONE );
			CalculatorListActivity.hasShownTour = false;
			
			if ( recommendation != null && !recommendation.trim().equals( "" ) ) {
				recommendationView.setVisibility( View.VISIBLE );
			}
			return true;
		}
		
		return false;
	}

	/**
	 * Compares the chosen dates with the scheme bounds in this order: an end date past endMillis,
	 * an as-on date outside startMillis..endMillis, a start not before the end, and a start before
	 * startMillis. Each failure shows a toast and returns false. If parsing throws, any value not
	 * yet parsed stays 0 for these comparisons.
	 */
	private boolean validateDates() {

		long inflationDateMillis = 0, startDateMillis = 0, endDateMillis = 0;

		try {
			inflationDateMillis = parseDateMillis(asOnDate);
			startDateMillis = parseDateMillis(startDate);
			endDateMillis = parseDateMillis(endDate);
		} catch (NumberFormatException e) {
			AppLogger.error(TAG, "isDateValid  : " + e.getMessage());
		}
	

		// clear() followed by setTimeInMillis rebuilds the two bound dates so the warning messages
		// can show them as year-Mon-day.
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.clear();
		startCalendar.setTimeInMillis(startMillis);
		
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.clear();
		endCalendar.setTimeInMillis(endMillis);

		String[] tempStartDate = new String[] {String.valueOf(startCalendar.get(Calendar.YEAR)), MONTHS[startCalendar.get(Calendar.MONTH)],
																				String.valueOf(startCalendar.get(Calendar.DAY_OF_MONTH))};
		String fStartDate = formatDate(tempStartDate);
		
		String[] tempEndDate = new String[] { String.valueOf(endCalendar.get(Calendar.YEAR)),
																			MONTHS[endCalendar.get(Calendar.MONTH)], String.valueOf(endCalendar.get(Calendar.DAY_OF_MONTH)) };
		String fEndDate = formatDate(tempEndDate);
		
		if (endDateMillis > endMillis) {
			
			String msg1 = String.format(getString(R.string.invalid_dates_warning2), fEndDate);
			Toast.makeText(getActivity(), msg1, Toast.LENGTH_SHORT).show();
			
			return false;
			
		} else if (inflationDateMillis < startMillis || inflationDateMillis > endMillis) {
			
			String msg = String.format(getString(R.string.invalid_dates_warning1), fStartDate, fEndDate);
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			
			return false;
			
		} else if (startDateMillis >= endDateMillis) {
			
			Toast.makeText(getActivity(), R.string.invalid_dates_warning3, Toast.LENGTH_SHORT).show();
			
			return false;
			
		} else if (startDateMillis < startMillis) {
	
			String msg = String.format(getString(R.string.invalid_dates_warning4), fStartDate);
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			
			return false;
		}

		return true;
	}

	/**
	 * Midnight local time of a {year, month, day} array, with month text such as "Mar" turned into
	 * Calendar month 2 by monthIndex. A non-numeric year or day throws NumberFormatException.
	 */
	private long parseDateMillis(String[] date) {
		
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set( Integer.parseInt( date[0] ), monthIndex(date[1]), Integer.parseInt( date[2] ), 0, 0, 0);

		return cal.getTimeInMillis();
	}
	
	/**
	 * 0 means the as-on date, 1 the start date and 2 the end date; onClick sets it before opening
	 * DatePickerFragment.
	 */
	private static int dateTarget = 0;
	
	/**
	 * Closes an open recommendation panel and returns true; returns false when it is already
	 * closed.
	 */
	@Override
	public boolean isCalculating() {		
		if ( recommendationExpanded ) {
			collapseRecommendation();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reapplies values saved by saveState. Saved spinner positions count the prompt row, so the
	 * list index is the saved value minus one: a saved 3 gives schemeIndex 2, and nothing saved
	 * (0) gives -1 and the prompt.
	 */
	private void restoreState() {
		
		SipReturnPrefs prefs = SipReturnPrefs.getInstance( getActivity() );
		
		schemeIndex = prefs.getInt( "scheme", 0 ) - 1;
		
		// A saved position past the end of a shorter, freshly loaded list falls back to no scheme.
		if ( schemeIndex >= schemes.size() )
			schemeIndex = -1;
		
		if ( schemeIndex >= 0 )
			sipDays = schemes.get( schemeIndex ).getSipDays();
		
		AppLogger.debug(TAG, "get Stored Values : Scheme - " + schemeIndex );
		
		if ( schemeSpinner != null  && schemeIndex <= schemes.size()) 
			schemeSpinner.setSelection( schemeIndex + 1 );
		
		benchmarkIndex = prefs.getInt( "index", 0 ) - 1;
		
		AppLogger.debug(TAG, "get Stored Values : BenchMark - " + benchmarkIndex );
		
		if ( indexSpinner != null && benchmarkIndex < benchmarks.size()) 
			indexSpinner.setSelection( benchmarkIndex + 1 );

		if ( periodSpinner != null ) {
			// The saved position also sets sipPeriod; a saved 4 gives 30 days.
			periodSpinner.setSelection( prefs.getInt( "period", 0) );
			
			sipPeriod = periodToDays( prefs.getInt( "period", 0 ) );

		}
		
		// The default "0" and a saved "-" both show as "-"; a saved "15th" is cut to "15" and
		// shown again with a superscript.
		String sipDay = prefs.getString( "sip_day", "0" );
		
		if ( sipDay.contains( "th" ) ) {
			sipDay = sipDay.substring( 0, sipDay.indexOf( "th" ) );
			sipDay.replace( "th", "" );
		}
		
		if ( sipDayText != null)
		{
			if ( sipDay.equals( "0" ) || sipDay.equals( "-" ) || TextUtils.isEmpty( sipDay ) )
			sipDayText.setText( "-" ); 
			else
				sipDayText.setText( Html.fromHtml( sipDay+"<sup><small>th</small></sup>" ) );
		}
                                         
		if ( investAmountEdit != null ) {
			investAmountEdit.setText( prefs.getString( "investment_amt", "0" ) );
			investAmountEdit.setSelection(investAmountEdit.getText().length());
		}

		// Defaults of 0 and "" mean nothing was saved, and the year and day checks below leave
		// those views as they are.
		asOnDate[0] =String.valueOf(prefs.getInt("values_on_date_year", 0));
		asOnDate[1] = prefs.getString("values_on_date_mon", "");
		asOnDate[2] = String.valueOf(prefs.getInt("values_on_date_day", 0));

		AppLogger.debug(TAG, "As on date : "+asOnDate[0]+ asOnDate[1] + asOnDate[2]);

		if ( asOnYearView != null && ( !asOnDate[0].equals( "0" ) ) )
			asOnYearView.setText( asOnDate[0] );

		if ( asOnDateTextView != null && ( !asOnDate[2].equals( "0" ) && !asOnDate[1].equals( "0" ) ) )
			asOnDateTextView.setText( asOnDate[2] + " " + asOnDate[1] + ", " );
		
		startDate[0] = String.valueOf(prefs.getInt("start_date_year", 0));
		startDate[1] = prefs.getString("start_date_mon" , "");
		startDate[2] = String.valueOf(prefs.getInt("start_date_day",  0));

		AppLogger.debug(TAG, "Start date : "+startDate[0]+startDate[1]+startDate[2]);

		if ( startYearView != null && ( !startDate[0].equals( "0" ) ) )
			startYearView.setText( startDate[0] );

		if ( startDayMonthView != null && ( !startDate[2].equals( "0" ) && !startDate[1].equals( "0" ) ) )
			startDayMonthView.setText( startDate[2] + " " + startDate[1] + ", " );

		endDate[0] = String.valueOf(prefs.getInt("end_date_year", 0));
		endDate[1] = prefs.getString("end_date_mon", "");
		endDate[2] = String.valueOf(prefs.getInt("end_date_day", 0));

		AppLogger.debug(TAG, "End date : "+endDate[0]+ endDate[1] + endDate[2]);

		if ( endYearView != null && ( !endDate[0].equals( "0" ) ) )
			endYearView.setText( endDate[0] );

		if ( endDayMonthView != null && ( !endDate[2].equals( "0" ) && !endDate[1].equals( "0" ) ) )
			endDayMonthView.setText( endDate[2] + " " + endDate[1] + ", " );

		// The bounds are filled only while still 0, so bounds already set by onSchemeSelected or
		// by an earlier instance are kept.
		if(startMillis == 0 )
			startMillis = parseDateMillis(startDate);
		
		if(endMillis == 0)
			endMillis = parseDateMillis(endDate);
		
	}

	/**
	 * Counterpart of restoreState, called from onStop. It stores spinner positions with the prompt
	 * row counted (Spinner's -1 becomes 0), the SIP day text as shown, such as "15th", the amount
	 * text and each date array.
	 */
	private void saveState() {
		
		SipReturnPrefs prefs = SipReturnPrefs.getInstance(getActivity());
		
		if(schemeSpinner != null){
			if ( schemeSpinner.getSelectedItemPosition() != -1 )
				prefs.putInt( "scheme", schemeSpinner.getSelectedItemPosition() );
			else
				prefs.putInt( "scheme", 0 );
		}

		if(indexSpinner != null){
			if ( indexSpinner.getSelectedItemPosition() != -1 )
				prefs.putInt( "index", indexSpinner.getSelectedItemPosition() );
			else
				prefs.putInt( "index", 0 );
		}
		
		if(periodSpinner != null){
			if ( periodSpinner.getSelectedItemPosition() != -1 )
				prefs.putInt( "period", periodSpinner.getSelectedItemPosition() );
			else
				prefs.putInt( "period", 0 );
		}
		
		if(sipDayText != null)
			prefs.putString( "sip_day", sipDayText.getText().toString() );
		
			// A NumberFormatException while storing a date skips the rest of that date's keys; the
			// other two dates are still stored.
			if(asOnDate != null)
			try {
				prefs.putInt("values_on_date_year", Integer.parseInt(asOnDate[0]));
				prefs.putString("values_on_date_mon", asOnDate[1]);
				prefs.putInt("values_on_date_day", Integer.parseInt(asOnDate[2]));
			} catch (NumberFormatException e) {
				AppLogger.error(TAG, "As on date Store time exception : " + e.getMessage());
			}
			if(startDate != null)
			try {
				prefs.putInt("start_date_year", Integer.parseInt(startDate[0]));
				prefs.putString("start_date_mon", startDate[1]);
				prefs.putInt("start_date_day", Integer.parseInt(startDate[2]));
			} catch (NumberFormatException e) {
				AppLogger.error(TAG, "Start date Store time exception : " + e.getMessage());
			}
			if(endDate != null)
			try {
				prefs.putInt("end_date_year", Integer.parseInt(endDate[0]));
				prefs.putString("end_date_mon", endDate[1]);
				prefs.putInt("end_date_day", Integer.parseInt(endDate[2]));
			} catch (NumberFormatException e) {
				AppLogger.error(TAG, "End date Store time exception : " + e.getMessage());
			}
			if(investAmountEdit != null){
				prefs.putString("investment_amt", investAmountEdit.getText().toString());
				investAmountEdit.setSelection(investAmountEdit.getText().length());
			}
			
	}

	/**
	 * Dismisses any progress dialog still open, so none outlives the fragment.
	 */
	@Override
	public void onDestroy() {
		DialogUtils.dismissAllDialogs();
		super.onDestroy();
	}

	/**
	 * Saving here keeps the inputs whenever the screen stops being visible, not only when it is
	 * destroyed.
	 */
	@Override
	public void onStop() {
		saveState();
		resumed = false;
		super.onStop();
	}
	
	/**
	 * True from onResume until onStop.
	 */
	public Boolean isRunning() {
		return resumed;
	}

	/**
	 * Reads the recommendation text saved in PreferenceManager. The panel is made visible and
	 * filled only for non-blank text; otherwise its visibility stays as the layout sets it.
	 */
	@Override
	protected void loadContent() {
		
		recommendation = PreferenceManager.getInstance().getString( "sip_recommendation", ( String ) null );
		
		if ( recommendation != null && !recommendation.trim().equals( "" ) ) {
			recommendationView.setVisibility( View.VISIBLE );
			recommendationText.setText( recommendation );
		}
	}

}
