/*
 * Shows the quiz start screen: the user picks a difficulty and a stage from two spinners and
 * starts QuizActivity with those choices. It keeps two counters in the "sharedPrefs" preferences
 * file, the best score (keyHighscore) and the number of quizzes started (keyQuizNum). onCreate
 * wires the views and adapters, then loads both stored values into fields and views. Each start
 * increments and saves the count. A result for request code 1 that beats the stored best is saved
 * as the new high score, shown out of 10 and as a percentage.
 */
package com.wellelin.arabsyntax.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellelin.arabsyntax.R;

public class StartingScreenActivity extends AppCompatActivity {


    private TextView highscoreView;
    private TextView scorePercentView;

    private Spinner difficultySpinner;
    private Spinner stageSpinner;

    /**
     * Best score so far, loaded from preferences in onCreate; onActivityResult compares new scores
     * against it, so it must be loaded before any result arrives.
     */
    private int highscore;
    /**
     * Number of quizzes started; showQuizNum overwrites the initial 0 with the stored value before
     * any start can increment it.
     */
    private int quizNum = 0;
    private TextView quizNumView;


    private void onStartButtonClicked(View v) {
        startQuiz();
    }


    /**
     * Reads the stored best score, with 0 when none exists, and writes it as an "n/10" label and
     * as a percentage.
     */
    private void showHighscore() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        highscore = prefs.getInt("keyHighscore", 0);
        highscoreView.setText(String.format("أعلي درجة : %s", highscore + "/10"));

        // The cast to double comes before dividing; without it 7 / 10 would be integer 0. With a
        // score of 7 this gives 7.0 / 10 * 100 = 70.0, shown as "70.0 % ".
        scorePercentView.setText(String.valueOf((double) highscore / 10 * 100));
        scorePercentView.append(" % ");
    }

    private void showQuizNum() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        // A missing key yields 0, so a first launch shows 0.
        quizNum = prefs.getInt("keyQuizNum", 0);
        quizNumView.setText(String.valueOf(quizNum));
    }

    /**
     * Increments the count, sends the spinners' displayed strings as extras, and launches with
     * request code 1, which onActivityResult checks. QuizActivity receives the visible label text,
     * not an index, so it must match against these same strings.
     */
    private void startQuiz() {
        quizNum++;
        String difficulty = difficultySpinner.getSelectedItem().toString();
        String stage = stageSpinner.getSelectedItem().toString();

        Intent intent = new Intent(this, QuizActivity.class);
        intent.putExtra("extraDifficulty", difficulty);
        intent.putExtra("extraSTAGE", stage);
        startActivityForResult(intent, 1);
        // Saving after the launch also updates the count view and writes the new value to
        // preferences.
        saveQuizNum(quizNum);
    }


    /**
     * Only called with a score higher than the current one; updates the field and both views, then
     * writes asynchronously through apply().
     */
    private void saveHighscore(int highscore) {
        this.highscore = highscore;
        highscoreView.setText(String.format("أعلي درجة: %s", this.highscore + "/10"));

        scorePercentView.setText(String.valueOf((double) this.highscore / 10 * 100));
        scorePercentView.append(" % ");

        SharedPreferences prefs = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("keyHighscore", this.highscore);
        editor.apply();
    }

    /**
     * Stores the given count in the field, the view and preferences, the same way saveHighscore
     * does for the score.
     */
    private void saveQuizNum(int quizNum) {
        this.quizNum = quizNum;
        quizNumView.setText(String.valueOf(this.quizNum));

        SharedPreferences prefs = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("keyQuizNum", this.quizNum);
        editor.apply();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the request started in startQuiz and ended with RESULT_OK are
        // considered. A missing extraScore reads as 0, which never exceeds a stored score of 0 or
        // more.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                int score = data.getIntExtra("extraScore", 0);
                if (score > highscore) {
                    saveHighscore(score);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_screen);


        highscoreView = findViewById(R.id.text_view_highscore);
        scorePercentView = findViewById(R.id.text_view_score_percent);
        quizNumView = findViewById(R.id.text_view_quiz_num);
        difficultySpinner = findViewById(R.id.spinner_difficulty);
        stageSpinner = findViewById(R.id.spinner_stage);

        // Array order fixes the spinner positions; the stage list has ten entries, indices 0 to 9.
        String[] difficulties = new String[]{"سهل", "متوسط", "صعب"};
        String[] stages = new String[]{
                "الثانوي",
                "الصف الأول الثانوي",
                "الصف الثاني الثانوي",
                "الصف الثالث الثانوي",
                "الإعدادي",
                "الصف الأول الإعدادي",
                "الصف الثاني الإعدادي",
                "الصف الثالث الإعدادي",
                "الابتدائي",
                "جميع المراحل"
        };

        ArrayAdapter<String> difficultyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, difficulties);
        difficultyAdapter.setDropDownViewResource(R.layout.spinner_item);
        difficultySpinner.setAdapter(difficultyAdapter);

        ArrayAdapter<String> stageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stages);
        stageAdapter.setDropDownViewResource(R.layout.spinner_item);
        stageSpinner.setAdapter(stageAdapter);
        // Index 9 is the last entry of stages, so the stage spinner starts on it; the index must
        // stay inside that array.
        stageSpinner.setSelection(9);

        // Recolors the view of the chosen item. If that view is null, the cast call throws a
        // NullPointerException, which is caught and printed, and the item stays uncolored.
        difficultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    ((TextView) view).setTextColor(Color.parseColor("#F87507"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        stageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    ((TextView) view).setTextColor(Color.parseColor("#F87507"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // These must run after the findViewById calls above, since they write into the looked-up
        // views.
        showHighscore();
        showQuizNum();

        Button startButton = findViewById(R.id.button_start_quiz);

        /* lamba expression that's shorthand for a typical onClickListener */
        startButton.setOnClickListener(view -> onStartButtonClicked(view));
    }
}
