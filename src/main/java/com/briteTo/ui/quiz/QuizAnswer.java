/*
 * Holds one question id and its chosen answer, which Gson writes under the keys questionId and
 * answer.
 */
package com.briteTo.ui.quiz;

import com.google.gson.annotations.SerializedName;

/**
 * POJO represents answer of a quiz.
 */
public class QuizAnswer {

    @SerializedName("questionId")
    private int questionId;

    @SerializedName("answer")
    private String answer;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
