/*
 * Shows one question and its options as a single-choice list. newInstance packs the question,
 * index and mode into arguments. onCreateView unpacks them, binds the question text and builds
 * QuizOptionAdapter with the same mode. In mode 1 a tap stores the option label as the user answer
 * and redraws. In mode 2 on phones a transparent layer is shown over the list. bindQuestion fixes
 * the question box height for long text and runs again on tablets after a configuration change.
 */
package com.briteTo.ui.quiz;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DeviceUtils;

public class QuizQuestionFragment extends BaseFragment {

    private QuizQuestion question;
    private ListView listView;
    private QuizOptionAdapter adapter;
    private int quizOrResult;


    public QuizQuestionFragment() {
    }

    public static QuizQuestionFragment newInstance(QuizQuestion param1, int questionNum, int quizOrResult) {
        QuizQuestionFragment fragment = new QuizQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("quiz_question", param1);
        args.putInt("question_number", questionNum);
        args.putInt("quiz_or_result", quizOrResult);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.quiz_fragment_layout, container, false);

        loadArguments();
        setupList(view);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Only tablets rebind, so the box height is recomputed for the new orientation's screen
        // height.
        if (DeviceUtils.isTablet(getActivity())) {
            bindQuestion(getView());
        }
    }

    private void setupList(View view) {
        listView = (ListView) view.findViewById(R.id.list);

        // Without a question argument the list gets no adapter, but listView is still assigned, so
        // clearItemClickListener keeps working.
        if (question!=null) {
            bindQuestion(view);

            adapter = new QuizOptionAdapter(getActivity(), question, quizOrResult);

            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            if (quizOrResult == 1) {

                listView.setOnItemClickListener((parent, view1, position, id) -> {
                    // Rows reporting id -1 are ignored; adapter rows use their position as id.
                    if (id!=-1) {
                        question.setUserAnswer(question.getOptions().get(position).getLabel());
                        // Redrawing every row moves the selected background from the old choice to
                        // the new one.
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (quizOrResult == 2 && !DeviceUtils.isTablet(getActivity())){
                view.findViewById(R.id.transparent_layer).setVisibility(View.VISIBLE);
            }

        }
    }

    private void bindQuestion(View view) {
        IPruMFTextView txtQuestion = (IPruMFTextView) view.findViewById(R.id.question_view);

        // The height is a share of the screen height. A 1920 px tall portrait screen gives
        // (int)(1920*0.3)=576, and a 1080 px tall landscape screen gives (int)(1080*0.25)=270.
        float screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        float percentage = 0.3f;

        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            percentage = 0.25f;
        }

        int height = (int)(screenHeight * percentage);

        if (DeviceUtils.isTablet(getActivity())) {
            // Only questions longer than 200 characters get the fixed height; shorter ones keep
            // the layout's own height. The question text must be non-null here.
            if (question.getQuestion().length() >  200) {
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.question_view_card);
                // The tablet path resizes the card, while the phone path below resizes the parent
                // and also tints the question background. Both use RelativeLayout params, which
                // assumes a RelativeLayout parent.
                layout.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        } else {
            txtQuestion.setBackgroundColor(getResources().getColor(R.color.quiz_question_box));
            if (question.getQuestion().length() >  200) {
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.question_view_parent);
                layout.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
        txtQuestion.setText(question.getQuestion());
    }

    private void loadArguments() {
        Bundle arg = getArguments();
        if (arg!=null) {
            question =  (QuizQuestion) arg.getParcelable("quiz_question");
            quizOrResult = arg.getInt("quiz_or_result");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    public void clearItemClickListener() {
        // QuizPagerAdapter calls this; a null listener stops taps from changing the stored answer.
        listView.setOnItemClickListener(null);
    }
}
