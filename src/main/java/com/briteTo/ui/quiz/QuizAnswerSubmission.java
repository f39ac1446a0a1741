/*
 * Gson-mapped request body carrying a quiz id, an employee code, a guid and the list of chosen
 * answers, filled through the setters and addAnswer.
 */
package com.briteTo.ui.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuizAnswerSubmission {

    @SerializedName("quizId")
    private int quizId;
    @SerializedName("answerList")
    private ArrayList<QuizAnswer> answerList;
    @SerializedName("employeeCode")
    private String employeeCode;
    @SerializedName("guid")
    private String guid;


    public QuizAnswerSubmission() {

    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public ArrayList<QuizAnswer> getAnswerList() {
        return answerList;
    }

    /**
     * The list is created on the first add, so getAnswerList returns null until at least one
     * answer has been added.
     */
    public void addAnswer(QuizAnswer answer) {
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        answerList.add(answer);
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }
}
