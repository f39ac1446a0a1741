/*
 * Runs the quiz screen. It fetches the quiz configuration and, by the returned status, shows a
 * no-quiz message, an employee-code prompt followed by the question pager, a result pager, a
 * submitted-awaiting-result pager, or an already-submitted alert. Questions sit in a
 * CustomViewPager whose position drives the counter text, the previous and next arrows, and, for
 * an ongoing quiz, the submit button on the last page. Submitting goes through a confirmation
 * QuizDialogFragment, whose OK sends the answers as JSON and shows the server's result in another
 * QuizDialogFragment. Dialog clicks return through onDialogResult with type 1 for confirm, 0 for
 * result and 4 for exit. quizData, pagerAdapter and allSkipped are set by the load path and read
 * by most view updates.
 */
package com.briteTo.ui.quiz;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.briteTo.R;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.DataRepository;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class QuizMainActivity extends BaseActivity implements View.OnClickListener,
        QuizDialogFragment.OnDialogResultListener, EmployeeCodeDialogFragment.OnCodeEnteredListener {

    /**
     * Null until loadQuizConfig receives a value. onBackPressed and isDistributorHome check for
     * null; the status-driven methods assume it is set.
     */
    private QuizResponse quizData;

    private IPruMFTextView previousButton, nextButton, dateText, submitButton;

    private CustomViewPager viewPager;

    private View bottomBar;

    private QuizPagerAdapter pagerAdapter;

    /**
     * True only when every question has a null user answer. loadWhatsNewItems sets it, and
     * selectTab reads it for status 2.
     */
    private boolean allSkipped = false;

    /**
     * Set by a successful submit and read when the result dialog's OK arrives. After a failed
     * submit it is null, and that OK then does nothing.
     */
    private SubmitResponse submitResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(R.layout.quiz_activity_layout);

        // All view lookups, listeners and the first load happen in onNextMonth, so it must run
        // after the content layout is set.
        onNextMonth();

    }

    private void onNextMonth() {
        Bundle bundle = getIntent().getExtras();
        // Only when the activity was opened from a notification and is the root of its task does
        // it call showBackButtonHidePanel.
        if (bundle != null && bundle.getBoolean("from_notification", false)
                && isTaskRoot()) {
            showBackButtonHidePanel();
        }

        // On tablets, onPreviousMonth narrows the date and pager containers to 70% of the screen
        // width.
        if (DeviceUtils.isTablet(this)) {
            hideTransactionImage();
            hideMessageContainer();
            onPreviousMonth();
        }

        showCountText();

        dateText = (IPruMFTextView) findViewById(R.id.end_date);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // Factor 2 doubles the animation time of programmatic page changes. A touch later resets
        // it to 1, and the arrows set it to 5.
        viewPager.setScrollDurationFactor(2);
        viewPager.setPagingEnabled(true);
        viewPager.setOffscreenPageLimit(1);

        previousButton = (IPruMFTextView) findViewById(R.id.previous);
        submitButton = (IPruMFTextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        nextButton = (IPruMFTextView) findViewById(R.id.next);
        bottomBar = findViewById(R.id.bottom_bar);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Without a network the quiz is not loaded, and OK on the error dialog closes the
        // activity.
        if (NetworkUtils.isNetworkConnected(this)) {
            loadQuizConfig();
        } else {
            showNoNetwork();
            showErrorDialog(R.string.quiz_network, true);
        }

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch restores normal scroll speed, so swipes are not slowed by the arrows'
                // factor. Returning false lets the pager still handle the event.
                viewPager.setScrollDurationFactor(1);
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 while selectTab takes 1-based numbers, so page 0 is
                // shown as 1/N.
                selectTab(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DeviceUtils.isTablet(this)) {
            // Recomputes the 70% width, since the display width changes with orientation.
            onPreviousMonth();
        }

    }

    private void onPreviousMonth() {

        View dateContainer = findViewById(R.id.date_container);
        View viewPagerContainer = findViewById(R.id.view_pager_container);
        // Example: a 1200 px wide display gives a width of 840 px for both containers.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * .7f);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        dateContainer.setLayoutParams(params);


        RelativeLayout.LayoutParams params1 =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The pager container is placed vertically between time_container and bottom_bar.
        params1.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
        params1.addRule(RelativeLayout.BELOW, R.id.time_container);
        viewPagerContainer.setLayoutParams(params1);

    }


    private void askEmployeeCode() {
        EmployeeCodeDialogFragment employeeCodeDialogFragment = EmployeeCodeDialogFragment
                .newInstance(null);
        // The dialog cannot be cancelled, so the flow continues only through onCodeEntered, where
        // an empty code leaves the screen.
        employeeCodeDialogFragment.setCancelable(false);
        employeeCodeDialogFragment.show(getSupportFragmentManager(),
                "SearchDialog");
    }


    private void loadQuizConfig() {
        DialogUtils.showProgressDialog(this, R.string.loading);
        DataRepository.getInstance(this).fetchDefaultConfig(new ApiCallback() {


            @Override
            public <T> void onResponse(ValueHolder<T> responseHolder) {
                AppLogger.debug("quiz", "onResponseSuccess");
                if (responseHolder != null && responseHolder.value != null) {
                    quizData = (QuizResponse) responseHolder.value;
                    // Must run before showQuizStatus so that allSkipped is set before
                    // selectTab reads it for status 2.
                    loadWhatsNewItems();
                    showQuizStatus();
                } else {
                    // With no value, quizData stays null and the no-quiz view shows the default
                    // message.
                    isDistributorHome();
                }
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                AppLogger.debug("quiz", "onResponseFailure");
                DialogUtils.dismissAllDialogs();
                // A failed load shows the server error and closes the activity once it is
                // acknowledged.
                showErrorDialog(R.string.server_internal_error, true);
            }

            @Override
            public Context getContext() {
                return QuizMainActivity.this;
            }
        });
    }

    private void showErrorDialog(int msg, final boolean isDismissAfterClick) {
        DialogUtils.showAlertDialogWithCancelFlag(QuizMainActivity.this, msg, R.string.ok,
                (dialog, which) -> {
                    // When false, the dialog only closes and the user stays on the screen.
                    if (isDismissAfterClick)
                        closeQuiz();

                }, false);
    }

    private void closeQuiz() {
        finish();
    }

    private void showQuizStatus() {
        String screenName = getString(R.string.quiz_screen);
        // Status 0 means no quiz is running. The no-quiz view shows the server's message if it has
        // one.
        if (quizData.getStatus() == 0) {
            setPageTitle(getString(R.string.quiz_title));
            isDistributorHome();
            screenName = getString(R.string.no_quiz_screen);
        } else if (quizData.getStatus() == 1) {  // Quiz On going
            setPageTitle(getString(R.string.quiz_title));
            screenName = getString(R.string.on_going_quiz);
            // The pager is not built here. It appears only after onCodeEntered receives a
            // non-empty code.
            askEmployeeCode();
        } else if (quizData.getStatus() == 2) {  // Quiz result Annoucned
            setPageTitle(getString(R.string.quiz_results_title));
            dateText.setCompoundDrawables(null, null, null, null);
            dateText.setText("");
            showQuizPager();
            // Needs pagerAdapter, so it must follow showQuizPager. It only hides the bottom bar
            // when there is a single question.
            sendCallBackRequest();
            screenName = getString(R.string.quiz_result_screen);
            // The stored result is fetched only if the user submitted this quiz.
            if (quizData.getUserSubmitted() == 1) {
                sendCallBackRequestResult();
            }

        } else if (quizData.getStatus() == 5) {  // Quiz submitted, result not yet announced

            setPageTitle(getString(R.string.quiz_title));
            showQuizPager();
            sendCallBackRequest();
            dateText.setCompoundDrawables(null, null, null, null);
            // With status 5, the date line uses the results-announced label with the quiz end
            // date.
            showResultDate();
            screenName = getString(R.string.quiz_after_submit_before_result);

        } else if (quizData.getStatus() == -2) {
            setPageTitle(getString(R.string.quiz_title));
            DialogUtils.showAlertDialogWithCancelFlag(QuizMainActivity.this, R.string.quiz_already_submit_message, R.string.ok,
                    (dialog, which) -> {
                        dialog.dismiss();
                        super.onBackPressed();
                    }, false);
            screenName = getString(R.string.no_quiz_screen);
        }
        // Each branch replaces the default screen name. Any other status is tracked as the default
        // quiz screen, with no view changes.
        AnalyticsHelper.trackScreen(this, screenName);
    }


    private void showQuizPager() {

        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), quizData);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Called directly because setting the adapter does not fire onPageSelected for the first
        // page.
        selectTab(viewPager.getCurrentItem() + 1);
    }

    private void selectTab(int position) {
        // Example: page 3 of 10 sets the counter to 3/10.
        setCountText(position + "/" + pagerAdapter.getCount());
        if (quizData.getStatus() == 2) {
            if (allSkipped) {
                showDateMessage(getString(R.string.skipped_all_question));
            } else if (TextUtils.isEmpty(quizData.getQuestionList().get(position - 1).getUserAnswer())) {
                showDateMessage(getString(R.string.skipped));
            } else {
                showDateMessage(getString(R.string.answered));
            }

        } else if (quizData.getStatus() == 1) {
            // For an ongoing quiz, only the last page shows the submit button on a blue bar; the
            // other pages get a grey bar.
            if (position == pagerAdapter.getCount()) {
                showSubmitButton();
            } else {
                hideSubmitButton();
            }
        }
        updateNavButtons(position);
    }

    private void updateNavButtons(int position) {
        // With one question neither arrow shows. Otherwise the first page hides previous and the
        // last page hides next.
        if (quizData.getQuestionList().size() > 1) {
            if (position == 1) {
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (position == pagerAdapter.getCount()) {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    private void sendCallBackRequest() {
        // With more than one page the bar stays, because it holds the arrows.
        if (pagerAdapter.getCount() == 1) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void hideSubmitButton() {
        submitButton.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.quiz_bottom_grey));
    }

    private void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.quiz_bottom_blue));
    }

    /**
     * Shows the no-quiz view and hides the bars and counter. quizData may be null here when the
     * load returned no value.
     */
    private void isDistributorHome() {
        findViewById(R.id.no_quiz_view).setVisibility(View.VISIBLE);
        TextView noQuizText = (TextView) findViewById(R.id.no_quiz_text);
        if (quizData != null && !TextUtils.isEmpty(quizData.getMessage())) {
            noQuizText.setText(quizData.getMessage());
        } else {
            noQuizText.setText(R.string.no_quiz_msg);
        }
        findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.time_container).setVisibility(View.GONE);
        hideCountText();
    }

    private void showNoNetwork() {
        setPageTitle(getString(R.string.quiz_title));
        findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.time_container).setVisibility(View.GONE);
        hideCountText();
    }

    private void showResultDate() {
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(DateUtils.ticksToMillis(quizData.getQuiz().getEndDate()));
        // hh is the 12-hour clock and aa the AM/PM marker. Default locale and time zone apply.
        final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy @ hh:mm aa");
        String endDateString = dateTimeFormatter.format(endCalendar.getTime());

        String endsText;
        // quiz_end is used only while the status is 1. Every other status, including 5, gets the
        // results-announced label.
        if (quizData.getStatus() == 1) {
            endsText = getString(R.string.quiz_end);
        } else {
            endsText = getString(R.string.quiz_results_annou);
        }

        String text = endsText + " " + endDateString;


        dateText.setText(text);
    }

    private void showDateMessage(String type) {
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(DateUtils.ticksToMillis(quizData.getQuiz().getEndDate()));
        final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy @ hh:mm aa");
        String endDateString = dateTimeFormatter.format(endCalendar.getTime());

        // Puts the status word (answered, skipped or all skipped) before the same formatted end
        // date that showResultDate uses.
        String text = type + " " + endDateString;

        dateText.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.next:
                // Factor 5 makes arrow-driven page changes five times slower than normal, until
                // the next touch resets it to 1.
                viewPager.setScrollDurationFactor(5);
                // setCurrentItem clamps indices outside the page range, and the arrows are also
                // hidden on the first and last pages.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;

            case R.id.previous:
                viewPager.setScrollDurationFactor(5);
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;

            case R.id.submit:
                // When offline, the error leaves the activity open so the user can try again.
                if (NetworkUtils.isNetworkConnected(this)) {
                    showSubmitDialog();
                } else {
                    showErrorDialog(R.string.quiz__submit_network, false);
                }
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    private void showSubmitDialog() {
        QuizDialogFragment resultDialog = new QuizDialogFragment();
        Bundle bd = new Bundle();
        // Type 1 shows the submit confirmation. Its OK comes back to onDialogResult, which starts
        // submitQuiz.
        bd.putInt("dialog_type", 1);
        resultDialog.setArguments(bd);
        resultDialog.show(getSupportFragmentManager(), "quiz_dialog");
    }

    private void submitQuiz() {
        // Hides the submit button while the request runs. The failure path calls
        // showSubmitButton, which shows it again.
        hideSubmitButton();
        String json = onNewClientRequested();
        DialogUtils.showProgressDialog(this, R.string.quiz_submit_progress_msg);
        AppLogger.debug("quiz", "json for quiz : " + json);
        DataRepository.getInstance(this).fetchConfigByKey(json, new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> responseHolder) {
                DialogUtils.dismissAllDialogs();

                if (responseHolder != null && responseHolder.value != null) {
                    // Kept in the field so that onDialogResult can read its status when the result
                    // dialog's OK arrives.
                    submitResponse = (SubmitResponse) responseHolder.value;
                    showResultDialog(submitResponse);
                } else {
                    submitResponse = null;
                    // A response without a value is handled like a failed call.
                    removeWhatsNewItems();
                }
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                AppLogger.debug("quiz submit", "onResponseFailure");

                submitResponse = null;
                DialogUtils.dismissAllDialogs();
                removeWhatsNewItems();
            }

            @Override
            public Context getContext() {
                return QuizMainActivity.this;
            }
        });
    }

    private String buildResultRequestJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("quizId", quizData.getQuiz().getId());
        jsonObject.addProperty("guid", PreferenceManager.getInstance().getString("Guid", ""));
        return jsonObject.toString();
    }

    private void sendCallBackRequestResult() {
        if (quizData.getQuiz() != null) {
            String json = buildResultRequestJson();
            DialogUtils.showProgressDialog(this, R.string.loading);
            AppLogger.debug("quiz", "json for quiz result : " + json);
            DataRepository.getInstance(this).fetchConfigByName(json, new ApiCallback() {
                @Override
                public <T> void onResponse(ValueHolder<T> responseHolder) {
                    DialogUtils.dismissAllDialogs();
                    if (responseHolder != null && responseHolder.value != null) {
                        // This result is only displayed; the submitResponse field is left
                        // unchanged.
                        SubmitResponse submitResponse = (SubmitResponse) responseHolder.value;
                        showResultDialog(submitResponse);
                    }
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onInvestorSelected(StatusInfo statusInfo) {
                    AppLogger.debug("quiz submit", "onResponseFailure");
                    // A failed result fetch only closes the progress dialog, and the pager stays
                    // as shown.
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public Context getContext() {
                    return QuizMainActivity.this;
                }
            });
        }
    }


    private void loadWhatsNewItems() {
        boolean value = true;
        List<QuizQuestion> list = quizData.getQuestionList();
        if (list != null && list.size() > 0) {
            // Example: answers null, null and "B" give a count of 2, not 3, so allSkipped becomes
            // false. A null or empty list leaves allSkipped unchanged.
            int count = 0;
            for (QuizQuestion quiz : quizData.getQuestionList()) {
                if (quiz.getUserAnswer() == null) {
                    count++;
                }
            }
            if (quizData.getQuestionList().size() != count) {
                value = false;
            }
            allSkipped = value;
        }
    }

    private void removeWhatsNewItems() {
        // Shared by both submit failure paths. Passing false keeps the activity open after the
        // error is acknowledged.
        showErrorDialog(R.string.server_internal_error, false);
        showSubmitButton();
    }

    private void showResultDialog(SubmitResponse result) {
        QuizDialogFragment resultDialog = new QuizDialogFragment();
        Bundle bd = new Bundle();
        bd.putParcelable("submit_reponse", result);
        // The list size fills number_2 in the result message.
        bd.putInt("total_questions", quizData.getQuestionList().size());
        bd.putInt("dialog_type", 0);
        resultDialog.setArguments(bd);
        resultDialog.show(getSupportFragmentManager(), "quiz_dialog");
    }

    public String onNewClientRequested() {
        QuizAnswerSubmission answerSubmissionEntity = new QuizAnswerSubmission();
        answerSubmissionEntity.setQuizId(quizData.getQuiz().getId());
        answerSubmissionEntity.setGuid(PreferenceManager.getInstance().getString("Guid", ""));
        // The stored employee code is prefixed with a fixed literal before sending.
        answerSubmissionEntity.setEmployeeCode("examplefund" + PreferenceManager.getInstance().getString("Employee_Code", ""));
        for (QuizQuestion questionEntity : quizData.getQuestionList()) {
            // Only non-empty answers are sent, so skipped questions are left out of the list.
            if (!TextUtils.isEmpty(questionEntity.getUserAnswer())) {
                QuizAnswer answerEntity = new QuizAnswer();
                answerEntity.setQuestionId(questionEntity.getId());
                answerEntity.setAnswer(questionEntity.getUserAnswer());
                answerSubmissionEntity.addAnswer(answerEntity);
            }
        }
        // If getAnswerList is still null after the loop, a QuizAnswer with no values set is added.
        // Gson writes it as questionId 0 and omits the null answer, since Gson skips null fields
        // by default.
        if (answerSubmissionEntity.getAnswerList() == null) {
            answerSubmissionEntity.addAnswer(new QuizAnswer());
        }
        return new Gson().toJson(answerSubmissionEntity);
    }

    @Override
    public void onDialogResult(int id, int type) {
        switch (id) {
            case R.id.btn_ok:
                if (type == 1) {
                    // OK on the confirmation dialog starts the submission.
                    submitQuiz();
                } else if (type == 0) {
                    // After the result dialog's OK, the status is set to 5 locally so the date
                    // line switches to the results label. A result status of -2 also leaves the
                    // screen.
                    if (submitResponse != null) {
                        int value = submitResponse.getStatus();
                        quizData.setStatus(5);
                        showResultDate();
                        pagerAdapter.clearFragmentListeners();
                        if (value == -2) {
                            super.onBackPressed();
                        }
                    }
                } else if (type == 4) {
                    super.onBackPressed();  //  Okay from exit dialog
                }
                break;

            case R.id.btn_cancel:
                if (type == 0) {
                    showSubmitButton();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only an ongoing quiz asks for exit confirmation. Its OK reaches onDialogResult with type
        // 4, which calls the base back handling.
        if (quizData != null && quizData.getStatus() == 1) {
            QuizDialogFragment resultDialog = new QuizDialogFragment();
            Bundle bd = new Bundle();
            bd.putInt("dialog_type", 4);
            resultDialog.setArguments(bd);
            resultDialog.show(getSupportFragmentManager(), "quiz_dialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCodeEntered(String employeeCode) {
        // An empty code leaves through the base back handling, which skips the exit confirmation
        // even though the status is 1.
        if (TextUtils.isEmpty(employeeCode)) {
            super.onBackPressed();
        } else {
            // Stored so that onNewClientRequested can add it to the submission.
            PreferenceManager.getInstance().putString("Employee_Code", employeeCode);
            showQuizPager();
            // With status 1, showResultDate uses the quiz_end label.
            showResultDate();
        }
    }
}
