/*
 * Gson model of the quiz fetch response: a status code, an integer submission flag, a message, the
 * quiz and its questions. The status doubles as the mode passed to each question page and is
 * compared with 5 by QuizPagerAdapter. setStatus lets callers change it after parsing.
 */
package com.briteTo.ui.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuizResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("IsUserSubmitted")
    private int isUserSubmitted;
    @SerializedName("Message")
    private String message;
    @SerializedName("questionList")
    private ArrayList<QuizQuestion> questionList;
    @SerializedName("quiz")
    private Quiz quiz;

    public ArrayList<QuizQuestion> getQuestionList() {
        return questionList;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public int getUserSubmitted() {
        return isUserSubmitted;
    }
}
