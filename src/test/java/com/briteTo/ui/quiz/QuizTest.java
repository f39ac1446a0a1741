package com.briteTo.ui.quiz;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The running quiz: after the employee code, the user answers (two of three right) and submits;
     * the server scores it, and the reopened quiz shows as submitted with results to come.
     */
    @Test
    public void answerSubmitAndSeeScore() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "quiz-guid");
        QuizMainActivity quiz = Robolectric.buildActivity(QuizMainActivity.class, new Intent()).setup().get();
        waitUntil(() -> dialog(quiz, EmployeeCodeDialogFragment.class) != null);
        DialogFragment code = dialog(quiz, EmployeeCodeDialogFragment.class);
        // The dialog is wide enough for its buttons' words on one line (it wrapped "Cancel" at 160 px).
        idleFor(100);
        assertTrue(code.getDialog().getWindow().getDecorView().getWidth() >= 280 * quiz.getResources().getDisplayMetrics().density);
        ((EditText) code.getDialog().findViewById(R.id.employee_code)).setText("4711");
        Screens.tap(code.getDialog().findViewById(R.id.btn_ok));
        CustomViewPager pager = quiz.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        String[] choices = {"A", "B", "B"};
        for (int i = 0; i < choices.length; i++) {
            pager.setCurrentItem(i, false);
            int page = i;
            waitUntil(() -> options(quiz, page) != null);
            ListView options = options(quiz, page);
            int position = choices[i].charAt(0) - 'A';
            options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        }
        quiz.findViewById(R.id.submit).performClick();
        waitUntil(() -> dialog(quiz, QuizDialogFragment.class) != null);
        dialog(quiz, QuizDialogFragment.class).getDialog().findViewById(R.id.btn_ok).performClick();

        List<JsonObject> submissions = backend().table("quizSubmissions");
        waitUntil(() -> submissions.stream().anyMatch(s -> s.get("guid").getAsString().equals("quiz-guid")));
        JsonObject submission = submissions.stream().filter(s -> s.get("guid").getAsString().equals("quiz-guid")).findFirst().get();
        assertEquals(2, submission.get("score").getAsInt());
        assertEquals("examplefund4711", submission.get("employeeCode").getAsString());
        waitUntil(() -> dialog(quiz, QuizDialogFragment.class) != null
                && dialog(quiz, QuizDialogFragment.class).getArguments().getInt("dialog_type") == 0);
        assertEquals(quiz.getString(R.string.quiz_submit_message),
                ((TextView) dialog(quiz, QuizDialogFragment.class).getDialog().findViewById(R.id.msg_body)).getText().toString());

        QuizMainActivity again = Robolectric.buildActivity(QuizMainActivity.class, new Intent()).setup().get();
        waitUntil(() -> ((TextView) again.findViewById(R.id.end_date)).getText().toString().startsWith(again.getString(R.string.quiz_results_annou)));
    }

    /** On a tablet the quiz opens in its centred column: after the employee code, Next turns to the second question. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletShowsTheQuestions() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "quiz-tablet-guid");
        QuizMainActivity quiz = Robolectric.buildActivity(QuizMainActivity.class, new Intent()).setup().get();
        waitUntil(() -> dialog(quiz, EmployeeCodeDialogFragment.class) != null);
        DialogFragment code = dialog(quiz, EmployeeCodeDialogFragment.class);
        ((EditText) code.getDialog().findViewById(R.id.employee_code)).setText("4711");
        Screens.tap(code.getDialog().findViewById(R.id.btn_ok));
        CustomViewPager pager = quiz.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && options(quiz, 0) != null);
        Screens.tap(quiz.findViewById(R.id.next));
        assertEquals(1, pager.getCurrentItem());
    }

    private static ListView options(QuizMainActivity quiz, int page) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuizQuestionFragment && f.getView() != null && f.getArguments() != null
                    && f.getArguments().getInt("question_number", -1) == page) {
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    private static <T extends DialogFragment> T dialog(QuizMainActivity quiz, Class<T> type) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
