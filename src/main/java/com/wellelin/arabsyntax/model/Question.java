/*
 * Immutable record of ten quiz values, built either from a database row or from a Parcel.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types, nine strings and the int answerNr fifth, because a Parcel holds no field names.
 * CREATOR is the static entry point through which the platform rebuilds instances.
 */
package com.wellelin.arabsyntax.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A quiz question with three options. answerNr (1 to 3) names the right option and answer holds its
 * text. Parcelable, so that QuizActivity can keep its question list across a rotation.
 */
public class Question implements Parcelable {

    private final String question;
    private final String option1;
    private final String option2;
    private final String option3;
    private final int answerNr;
    private final String answer;
    private final String hint;
    private final String code;
    private final String difficulty;
    private final String stage;

    public Question(String question, String option1, String option2, String option3, int answerNr,
                    String answer, String hint, String code, String difficulty, String stage) {
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.answerNr = answerNr;
        this.answer = answer;
        this.hint = hint;
        this.code = code;
        this.difficulty = difficulty;
        this.stage = stage;
    }

    /**
     * Reads in the exact order writeToParcel writes; Java evaluates call arguments left to right,
     * so each readString takes the next value, and a new field must go at the same place in both
     * methods.
     */
    protected Question(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(option1);
        dest.writeString(option2);
        dest.writeString(option3);
        dest.writeInt(answerNr);
        dest.writeString(answer);
        dest.writeString(hint);
        dest.writeString(code);
        dest.writeString(difficulty);
        dest.writeString(stage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            // Lets the platform allocate a Question array of the requested size when it reads an
            // array back from a Parcel.
            return new Question[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public int getAnswerNr() {
        return answerNr;
    }

    public String getAnswer() {
        return answer;
    }

    public String getHint() {
        return hint;
    }

    public String getCode() {
        return code;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getStage() {
        return stage;
    }
}
