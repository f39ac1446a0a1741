/*
 * Holds one question with its options, the correct answer label and the user's chosen label. It is
 * filled by Gson and passed to question fragments as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: id, question, options, answer, userAnswer.
 */
package com.briteTo.ui.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuizQuestion implements Parcelable {

    @SerializedName("answer")
    private String answer;
    @SerializedName("userAnswer")
    private String userAnswer;
    @SerializedName("id")
    int id;
    @SerializedName("question")
    private String question;
    @SerializedName("options")
    private ArrayList<QuizOption> options;

    public QuizQuestion() {
    }

    public ArrayList<QuizOption> getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * The fragment's click handler stores the tapped option label here, and QuizOptionAdapter
     * reads it back when rows redraw.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(question);
        // Options are written as a typed list and read back with QuizOption.CREATOR, so QuizOption
        // must be Parcelable.
        dest.writeTypedList(options);
        dest.writeString(answer);
        dest.writeString(userAnswer);
    }

    public final static Parcelable.Creator<QuizQuestion> CREATOR = new Parcelable.Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return newQuizQuestionArray(size);
        }

        public QuizQuestion readFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        public QuizQuestion[] newQuizQuestionArray(int size) {
            return new QuizQuestion[size];
        }
    };

    protected QuizQuestion(Parcel in) {
        id = in.readInt();
        question = in.readString();
        // readTypedList fills an existing list, so the list must be created before the call.
        options = new ArrayList<>();
        in.readTypedList(options, QuizOption.CREATOR);
        answer = in.readString();
        userAnswer = in.readString();
    }

}
