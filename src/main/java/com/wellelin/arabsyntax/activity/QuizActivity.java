/*
 * Runs a ten-question timed quiz: onCreate filters the view model's questions by the difficulty
 * and stage passed in the intent and shuffles them, then showNextQuestion, the 30-second
 * startTimer and checkAnswer cycle through them until showEndQuizDialog reports the score. The
 * question list, index, score, remaining time and answered flag are written in onSaveInstanceState
 * and read back in onCreate after recreation. Hints come from a counter kept in shared
 * preferences. When that counter is spent, a rewarded video pauses the timer and reveals the
 * answer once the reward is earned. Banner, rewarded and native ads load unless
 * GlobalFlags.skipConsent is set, and the user can report or share the current question through
 * intents.
 */
package com.wellelin.arabsyntax.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.model.Question;
import com.wellelin.arabsyntax.viewmodel.QuizViewModel;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the quiz state in fields that the click handlers, the countdown callbacks and the ad
 * callbacks all read and change.
 */
public class QuizActivity extends AppCompatActivity {

    private TextView questionText, timerText, questionCountText, scoreText;
    private RadioGroup answerGroup;
    private RadioButton option1, option2, option3;
    private Button confirmButton, hintButton;
    private ImageView answerIcon;


    private ColorStateList defaultTextColors, timerColors;
    QuizViewModel quizViewModel;
    /**
     * questionIndex counts the questions already shown, so after showNextQuestion it is one past
     * the current question's position; score counts correct answers.
     */
    private int questionIndex, score;
    private Question currentQuestion;
    /**
     * Decides what the confirm button does and is set by checkAnswer, whether the answer came from
     * a click or from the timer running out.
     */
    private boolean answered;
    private long lastBackPressTime;

    private ArrayList<Question> questions;
    private MediaPlayer player;
    /**
     * Static, so every instance of this activity shares the remaining hint count; saveHints also
     * writes it to preferences.
     */
    private static int hintCount;
    /**
     * showNextQuestion fills this with each shown question's code, at that question's zero-based
     * position in the quiz.
     */
    private static String[] correctAnswers;
    private UnifiedNativeAd nativeAd;
    private AdView adView;
    private RewardedAd rewardedAd;
    private CountDownTimer countDownTimer;
    /**
     * millisLeft follows the running timer on every tick; savedMillis holds the time that was left
     * while a rewarded video is on screen.
     */
    private long millisLeft, savedMillis = 0;
    int nightMode;
    /**
     * Set once the hint or the answer has been appended to the question text, so each question
     * gets it appended at most once.
     */
    private boolean answerRevealed = false;
    private static String hintLabel;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Keeps only the night bits of uiMode; these are later compared with UI_MODE_NIGHT_YES to
        // pick the highlight colours.
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // With skipConsent set, no ad is initialised or loaded and rewardedAd stays null.
        // initHints then grants Integer.MAX_VALUE hints, so onHintClick stays in the branch that
        // needs no video.
        if (!GlobalFlags.skipConsent) {
            MobileAds.initialize(this, initializationStatus -> Log.d("QuizActivity", "onCreate: " + initializationStatus));
            loadRewardedAd();
            checkConsent();
        }

        quizViewModel = ViewModelProviders.of(this).get(QuizViewModel.class);
        quizViewModel.init();
        quizViewModel.getQuestions().observe(this, questions -> {

        });

        // The list is read once from the LiveData's current value; if that value is null, the
        // question set stays empty.
        List<Question> questionList = quizViewModel.getQuestions().getValue();
        questions = new ArrayList<>();

        questionText = findViewById(R.id.text_view_question);
        scoreText = findViewById(R.id.text_view_score);
        questionCountText = findViewById(R.id.text_view_question_count);
        TextView difficultyText = findViewById(R.id.text_view_difficulty);
        TextView stageText = findViewById(R.id.tv_stage);
        timerText = findViewById(R.id.text_view_countdown);
        answerGroup = findViewById(R.id.radio_group);
        option1 = findViewById(R.id.radio_button1);
        option2 = findViewById(R.id.radio_button2);
        option3 = findViewById(R.id.radio_button3);
        confirmButton = findViewById(R.id.button_confirm_next);
        Button askFriendButton = findViewById(R.id.ask_friend);
        hintButton = findViewById(R.id.hint_icon_image_view);
        TextView reportQuestionButton =findViewById(R.id.reportQ);
        progressBar=findViewById(R.id.progressBar);
        answerIcon = findViewById(R.id.answer_icon_image_view);

        // Ten slots, one for each quiz question, matching the limit of ten in showNextQuestion.
        correctAnswers = new String[10];
       initHints();

        hintButton.setOnClickListener(this::onHintClick);

        reportQuestionButton.setOnClickListener(this::onReportClick);

        askFriendButton.setOnClickListener(this::onShareClick);

        // Captured before any answer recolours the options or the timer, so showNextQuestion and
        // updateTimerDisplay can restore the original colours.
        defaultTextColors = option1.getTextColors();

        timerColors = timerText.getTextColors();

        Intent intent = getIntent();
        String difficulty = intent.getStringExtra("extraDifficulty");
        String stage = intent.getStringExtra("extraSTAGE");

        difficultyText.setText(String.format("المستوى: %s ", difficulty));
        stageText.setText(stage);

        // A fresh start builds and shuffles the question set. After recreation, the saved set and
        // progress are used instead, so the same questions continue.
        if (savedInstanceState == null) {
            if (questionList != null) {
                for (Question question : questionList) {

                    // A question is kept when its difficulty equals the extra and either the stage
                    // extra equals the fixed label in the first test, which then admits every
                    // stage, or the question's stage contains the stage extra.
                    if ((question.getDifficulty().equals(difficulty) && stage.equals("جميع المراحل")) || question.getDifficulty().equals(difficulty) && question.getStage().contains(stage)) {
                        questions.add(question);
                    }
                }
            }
            // showNextQuestion reads positions 0 to 9 of this list, so at least ten matching
            // questions are needed.
            Collections.shuffle(questions);

            showNextQuestion();

        } else {
            questions = savedInstanceState.getParcelableArrayList("keyQuestionList");
            questionIndex = savedInstanceState.getInt("keyQuestionCount");
            // The saved count was stored after showNextQuestion's increment, so the current
            // question sits one place back: a saved count of 4 means questions.get(3).
            currentQuestion = questions.get(questionIndex - 1);
            questionText.setText(currentQuestion.getQuestion());
            option1.setText(currentQuestion.getOption1());
            option2.setText(currentQuestion.getOption2());
            option3.setText(currentQuestion.getOption3());

            score = savedInstanceState.getInt("keyScore");
            millisLeft = savedInstanceState.getLong("keyMillisLeft");
            answered = savedInstanceState.getBoolean("keyAnswered");

            // An unanswered question starts a new full 30-second timer. An answered one only
            // redraws the saved time and shows the result again, without scoring a second time.
            if (!answered) {
                startTimer(30000);
            } else {
                updateTimerDisplay();
                showAnswerResult();
            }
        }

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * The button's role depends on answered: before an answer it checks the selection, and after
     * one it moves on to the next question.
     */
    private void onConfirmClick(View view) {
        if (!answered) {
            YoYo.with(Techniques.Pulse)
                    .playOn(confirmButton);
            if (option1.isChecked() || option2.isChecked() || option3.isChecked()) {
                checkAnswer();
            } else {
                Toast.makeText(QuizActivity.this, "من فضلك اخنر إجابة", Toast.LENGTH_SHORT).show();
            }
        } else {
            showNextQuestion();
        }
    }

    /**
     * Resets the option colours, the selection and the reveal flag, then loads the question at
     * questionIndex, or opens the end dialog once ten have been shown. Example: at questionIndex 9
     * it loads questions.get(9), records its code, moves to 10 and shows 10 of 10; the next call
     * finds 10 and ends the quiz.
     */
    private void showNextQuestion() {
        option3.setVisibility(View.VISIBLE);
        option1.setTextColor(defaultTextColors);
        option2.setTextColor(defaultTextColors);
        option3.setTextColor(defaultTextColors);
        answerGroup.clearCheck();
        answerRevealed = false;

        answerIcon.setVisibility(View.GONE);

        YoYo.with(Techniques.Landing)
                .playOn(scoreText);

        scoreText.setVisibility(View.VISIBLE);
        if (questionIndex < 10) {
            currentQuestion = questions.get(questionIndex);
            questionText.setText(currentQuestion.getQuestion());
            option1.setText(currentQuestion.getOption1());
            option2.setText(currentQuestion.getOption2());
            option3.setText(currentQuestion.getOption3());

            YoYo.with(Techniques.BounceIn)
                    .playOn(questionText);
            YoYo.with(Techniques.SlideInRight)
                    .playOn(option1);
            YoYo.with(Techniques.SlideInLeft)
                    .playOn(option2);
            YoYo.with(Techniques.SlideInRight)
                    .playOn(option3);

            // Stored before the increment, so the slot equals the question's zero-based position.
            correctAnswers[questionIndex] = currentQuestion.getCode();

            questionIndex++;
            questionCountText.setText(String.format("السؤال : %s/%s", questionIndex, 10));
            answered = false;
            confirmButton.setText("تأكيد");

            startTimer(30000);
        } else {
            showEndQuizDialog(this);
        }
        // Frees the sound that checkAnswer started for the previous answer.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }


    /**
     * Records NON_PERSONALIZED in ConsentInformation before the banner is requested with the extra
     * bundle.
     */
    private void loadNonPersonalizedAd() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Request non-personalized ads if consent has not been given.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, createNonPersonalizedBundle());
        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);

    }

    private void loadPersonalizedAd() {

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void onReportClick(View view) {
        onReportButtonClick();

    }

    private void onShareClick(View view) {
        shareQuestion();
    }

    /**
     * Shows a full screen dialog where the user can report a mistake in the current question
     * by e-mail, suggesting the right answer and adding notes, or share the question.
     */
    private void showReportDialog() {

        Dialog reportDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.report_dialog);

        TextView textView = reportDialog.findViewById(R.id.dialog_question_txt);
        Spinner spinner = reportDialog.findViewById(R.id.spinner_suggested_answer);
        EditText editText = reportDialog.findViewById(R.id.user_notes_txt);

        Button reportDialogButton = reportDialog.findViewById(R.id.report_question_dialog_btn);
        Button shareButton = reportDialog.findViewById(R.id.ask_friend_dialog_btn);

        textView.setText(currentQuestion.getQuestion());

        // The spinner offers the three current options, so the user can pick the one they think is
        // right.
        String[] choice = {currentQuestion.getOption1(), currentQuestion.getOption2(), currentQuestion.getOption3()};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choice);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);

        reportDialog.show();

        // Each button launches its intent and then closes the dialog.
        shareButton.setOnClickListener(view -> sendReportShare(reportDialog, view));

        reportDialogButton.setOnClickListener(view -> sendReportEmail(spinner, editText, reportDialog, view));
    }

    private void onReportButtonClick() {
        showReportDialog();
    }

    /**
     * Builds a mailto URI with Uri.encode applied to the subject and the body, so the multi-line
     * Arabic text survives in the query string. The body carries the question, its options, the
     * stored answer number and code, the user's suggested answer and notes, and getDeviceInfo.
     * When no app handles ACTION_SENDTO, the exception is printed and the dialog still closes.
     */
    private void sendReportEmail(Spinner spinner, EditText editText, Dialog reportDialog, View view) {

        String myEmailSubject = "النحو الكافي";
        String myEmailBody = " هناك خطأ في السؤال التالي : " + currentQuestion.getQuestion() + "\n{\n1- " + currentQuestion.getOption1()
                + "\n2- " + currentQuestion.getOption2() + "\n3- " + currentQuestion.getOption3()
                + "\n}\n{" + currentQuestion.getAnswerNr() + "}\n(0120" + currentQuestion.getCode() + ")"
                + "----------------------------------------------"
                + "\n\n" + "الإجابة الصحيحة هي  : " + spinner.getSelectedItem() + "....................................."
                + "\n\n" + editText.getText() + "\n\n" + getDeviceInfo();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        String uriText = "mailto:reports@app.example" +
                "?cc=" + "" +
                "&subject=" + Uri.encode(myEmailSubject) +
                "&body=" + Uri.encode(myEmailBody);
        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        reportDialog.cancel();
    }

    /**
     * @return A string containing information about the device, including manufacturer, model,
     * and Android SDK version.
     */
    public String getDeviceInfo() {
        // On a device running SDK 30 the result reads manufacturer, model and Android SDK: 30 on
        // three lines, with the values taken from Build.
        return "manufacturer " + Build.MANUFACTURER
                + " \n model " + Build.MODEL + " \n Android SDK:  "
                + Build.VERSION.SDK_INT;
    }

    private void sendReportShare(Dialog reportDialog, View view) {

        shareQuestion();
        reportDialog.cancel();
    }

    /**
     * Sends the question and its three numbered options as plain text through a chooser; when no
     * app can receive it, the exception is only printed.
     */
    private void shareQuestion() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");

        String text = currentQuestion.getQuestion() + "\n{\n1- " + currentQuestion.getOption1() + "\n2- " + currentQuestion.getOption2()
                + "\n3- " + currentQuestion.getOption3() + "\n--------------------------------------\n\n"
                + " قم بتحميل هذا التطبيق لمزيد من الاسئلة \n -> https://play.google.com/store/apps/details?id=com.wellelin.arabsyntax <-";

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "قواعد اللغه العربية");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        try {

            startActivity(Intent.createChooser(shareIntent, "اسأل صديق"));

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once hints are spent, a rewarded video is the only way to reveal the answer, and watching it
     * adds no hints. Otherwise one hint is spent, the label is updated and the new count is saved.
     * Nothing is spent when the answer is already revealed.
     */
    private void onHintClick(View view) {

        if (hintCount < 1) {
            hintButton.setText(getString(R.string.watch_vid));

            if (rewardedAd.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdClosed() {
                        // Resume the timer where it stopped, unless the question is already
                        // answered, and load the next video.
                        if (!answered) {
                            startTimer(savedMillis);
                        }
                        // A RewardedAd object can be shown only once, so a fresh one is requested
                        // for the next hint.
                        loadRewardedAd();

                    }

                    @Override
                    public void onRewardedAdOpened() {
                        // Remembers the time left and stops the timer so it cannot run out while
                        // the video plays; onRewardedAdClosed restarts it from savedMillis.
                        if (countDownTimer != null) {
                            savedMillis = millisLeft;
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToShow(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "Ad failed to display.");
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Handle the reward.
                        if (!answerRevealed) {
                            revealCorrectAnswer();
                        }

                    }
                };
                rewardedAd.show(QuizActivity.this, adCallback);
            } else {
                new AlertDialog.Builder(QuizActivity.this)
                        .setMessage("فشل تحميل الفيديو ... حاول لاحقاً")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            }
        } else {
            if (!answerRevealed) {
                // Example: 5 hints drop to 4, the label reads 4 followed by the hints string, and
                // 4 is saved. At 1 the count reaches 0 and the button switches to the video label.
                hintCount = hintCount - 1;
                revealCorrectAnswer();
                if (hintCount < 1) {
                    hintButton.setText(getString(R.string.watch_vid));

                } else {
                    if (GlobalFlags.skipConsent) {
                        hintLabel = "hints";
                    } else {
                        hintLabel = hintCount + " " + getString(R.string.hints);
                    }
                    hintButton.setText(hintLabel);
                }

                saveHints(hintCount);

            }
        }
    }

    /**
     * Leaves only the correct choice on screen: its text is copied into option2, which is checked
     * and zoomed in while option1 and option3 slide out. The reveal text is appended unless a hint
     * has already done so. Option 3 is hidden only while questions remain, and showNextQuestion
     * makes it visible again.
     */
    private void showAnswerResult() {
        option2.setTextColor(Color.WHITE);
        YoYo.with(Techniques.SlideOutLeft)
                .playOn(option1);
        YoYo.with(Techniques.SlideOutRight)
                .playOn(option3);
        YoYo.with(Techniques.ZoomIn)
                .playOn(option2);

        // Relies on the group's first three children being the three options in order, so answer
        // number 2 maps to child index 1.
        RadioButton rbCorrect = (RadioButton) answerGroup.getChildAt(
                currentQuestion.getAnswerNr() - 1);
        option2.setChecked(true);
        option2.setText(rbCorrect.getText());
        if (!answerRevealed) {
            revealCorrectAnswer();
        }
        if (questionIndex < 10) {
            confirmButton.setText("التالي");
            option3.setVisibility(View.GONE);
        } else {
            confirmButton.setText("تأكيد");
        }
    }

    /**
     * Counts down from millis in one-second ticks, updating millisLeft and the display. Reaching
     * zero goes through checkAnswer just as a confirm click would, so the question is scored with
     * whatever is selected at that moment.
     */
    private void startTimer(long millis) {
        millisLeft = millis;
        countDownTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                updateTimerDisplay();
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                updateTimerDisplay();
                checkAnswer();
            }

        }.start();
    }

    private void updateTimerDisplay() {
        // Whole seconds left, modulo 60: 29500 ms gives 29.5, which truncates to 29 and is shown
        // as 29; the same value drives the progress bar.
        int progress = (int) ((millisLeft / 1000f) % 60);

        String timeFormatted = String.format(Locale.getDefault(), "%02d", progress);
        timerText.setText(timeFormatted);
        progressBar.setProgress(progress);


        // The last 10 seconds pulse and change colour; night mode uses yellow.
        if (millisLeft < 10000) {
            YoYo.with(Techniques.Pulse)
                    .playOn(timerText);
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                timerText.setTextColor(Color.YELLOW);
            } else {
                timerText.setTextColor(Color.RED);
            }
        } else {
            timerText.setTextColor(timerColors);
        }
    }

    /**
     * Runs on a confirm click and when the timer finishes. On a click, cancelling first stops the
     * pending onFinish from checking the same question again.
     */
    private void checkAnswer() {
        answered = true;

        countDownTimer.cancel();

        answerIcon.setImageResource(R.drawable.ic_close);
        YoYo.with(Techniques.Swing)
                .playOn(answerIcon);

        YoYo.with(Techniques.DropOut)
                .playOn(scoreText);

        answerIcon.setVisibility(View.VISIBLE);

        scoreText.setVisibility(View.GONE);

        // The wrong-answer sound is set up first, then released and replaced below only on a
        // match, so player is never null when started at the end.
        player = MediaPlayer.create(QuizActivity.this, R.raw.wrong);

        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById gives null and
        // indexOfChild returns -1, so answerNr becomes 0.
        RadioButton rbSelected = findViewById(answerGroup.getCheckedRadioButtonId());
        int answerNr = answerGroup.indexOfChild(rbSelected) + 1;

        // Only a match raises the score and swaps in the done icon and the correct sound. The
        // score text is updated while hidden and shows again in showNextQuestion.
        if (answerNr == currentQuestion.getAnswerNr()) {
            player.release();
            player = MediaPlayer.create(QuizActivity.this, R.raw.correct);
            score++;
            answerIcon.setImageResource(R.drawable.ic_done);

            scoreText.setVisibility(View.GONE);

            YoYo.with(Techniques.DropOut)
                    .playOn(scoreText);

            YoYo.with(Techniques.ZoomIn)
                    .playOn(answerIcon);

            answerIcon.setVisibility(View.VISIBLE);

            scoreText.setText(String.format("الدرجة : %s ", score));
        }
        showAnswerResult();
        player.start();
    }

    @Override
    public void onBackPressed() {
        // Two presses within two seconds leave the quiz: a press at 10000 ms followed by one at
        // 11500 ms finishes, since 12000 > 11500. Every press resets the reference time.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finishQuiz();
        } else {
            Toast.makeText(this, "اضغط مرة أخرى للخروج", Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Returns the score to the caller under extraScore with RESULT_OK; both the double back press
     * and the end dialog use it.
     */
    private void finishQuiz() {
        Intent intent = new Intent();
        intent.putExtra("extraScore", score);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fills a {@link UnifiedNativeAdView} with the assets of the given native ad.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view is registered before its content is set. Optional assets that are null
        // are made invisible, which keeps their space in the layout, and setNativeAd is called
        // last.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body_text));
        adView.setStarRatingView(adView.findViewById(R.id.star_rating));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        MediaView mediaView =adView.findViewById(R.id.media_view);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.add_call_to_action));
        adView.setIconView(adView.findViewById(R.id.adv_icon));
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Updates the static counter and saves it asynchronously with apply under keyHints, the key
     * that initHints reads back.
     */
    private void saveHints(int hintCount) {
        QuizActivity.hintCount = hintCount;
        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("keyHints", hintCount);
        editor.apply();
    }

    /**
     * Returns a new bundle on each call, so every request gets its own extras.
     */
    public Bundle createNonPersonalizedBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * This method checks the user's consent status and loads either personalized or
     * non-personalized ads accordingly.
     */
    private void checkConsent() {
        // Outside the EEA, and inside it with PERSONALIZED status (the break), the code falls
        // through to loadPersonalizedAd. NON_PERSONALIZED and UNKNOWN go to loadNonPersonalizedAd,
        // which adds the "npa" extra.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            // Find whether user gives the permission or not
            ConsentStatus status = ConsentInformation.getInstance(this).getConsentStatus();

            switch (status) {
                case PERSONALIZED:
                    break;
                case NON_PERSONALIZED:
                case UNKNOWN:
                    loadNonPersonalizedAd();
                    return;
                // Any other status returns without loading a banner.
                default:
                    return;
            }

        }
        loadPersonalizedAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops the timer's ticks and onFinish from reaching views after the activity
        // is gone; the native ad and the sound player are freed as well.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Reads the stored count, which defaults to 5 on first run. With skipConsent set, the count
     * becomes Integer.MAX_VALUE instead and the button shows the plain hints label.
     */
    private void initHints() {
        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        if (GlobalFlags.skipConsent) {
            hintCount = Integer.MAX_VALUE;
            hintButton.setText(getString(R.string.hints));
        } else {
            hintCount = sharedPref.getInt("keyHints", 5);
            if (hintCount >= 1) {
                hintLabel = hintCount + " " + getString(R.string.hints);
                hintButton.setText(hintLabel);
            } else {
                hintButton.setText(getString(R.string.watch_vid));
            }
        }
    }

    /**
     * Replaces rewardedAd with a new object and starts loading it. onHintClick checks isLoaded
     * before showing it, and the load callbacks only log.
     */
    private void loadRewardedAd() {
        rewardedAd = new RewardedAd(QuizActivity.this,
                getString(R.string.reward_video_ads));

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("TAG", "Ad successfully loaded.");
            }

            @Override
            public void onRewardedAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("TAG", "Ad failed to load.");
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * The highlight span starts at the length of the bare question text, so questionText must hold
     * only the question when this runs. For a 20-character question, the span covers offset 20 to
     * the new end, including the appended line. When the hint equals the fixed placeholder text,
     * the question and its answer are appended instead.
     */
    private void revealCorrectAnswer() {
        int itemsToAppendLength = currentQuestion.getQuestion().length();
        if (!currentQuestion.getHint().equals("عذراً حدث خطأ (لا يوجد تلميح)")) {
            questionText.append("\n" + " (" + currentQuestion.getHint() + ")");
        } else {
            questionText.append("\n" + " (" + currentQuestion.getQuestion() + " : " + currentQuestion.getAnswer() + ")");

        }
        // append has already switched the TextView to an editable buffer, and that is what lets
        // this cast succeed.
        Spannable wordToSpan = (Spannable) questionText.getText();
        int spannableLength = questionText.length();
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            wordToSpan.setSpan(new ForegroundColorSpan(Color.GREEN), itemsToAppendLength, spannableLength, 0);
        } else {
            wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), itemsToAppendLength, spannableLength, 0);
        }
        answerRevealed = true;
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones read in onCreate; the Question items must be Parcelable for
        // the list to be stored.
        outState.putInt("keyScore", score);
        outState.putInt("keyQuestionCount", questionIndex);
        outState.putLong("keyMillisLeft", millisLeft);
        outState.putBoolean("keyAnswered", answered);
        outState.putParcelableArrayList("keyQuestionList", questions);
    }

    /**
     * Builds a full-screen dialog that cannot be cancelled, so the end button is the only way out.
     * A native ad is requested and placed in the dialog when it loads. The score is shown as a
     * fraction and a percentage: a score of 5 gives 5/10 and 50.0%.
     */
    public void showEndQuizDialog(Context context) {

        Dialog endQuizDialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        endQuizDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        endQuizDialog.setCancelable(false);
        endQuizDialog.setContentView(R.layout.end_quiz_dialoge);

        AdLoader.Builder builder = new AdLoader.Builder(QuizActivity.this, getString(R.string.native_ads));

        builder.forUnifiedNativeAd(nativeAd -> populateDialogAd(endQuizDialog, nativeAd));


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // Handle the failure by logging, altering the UI, and so on.
                super.onAdFailedToLoad(error);
                Log.d("Ad Error", "onAdFailedToLoad:  add failed To load -> " + error);
            }
        }).build()
                .loadAd(new AdRequest.Builder().build());

        TextView scoreText = endQuizDialog.findViewById(R.id.last_score_tv);
        TextView ansText = endQuizDialog.findViewById(R.id.ans_tv);
        scoreText.setText(score + "/10\n ( " + ((double) score / 10.0) * 100.0 + "% )");

        Button btnEndQuiz = endQuizDialog.findViewById(R.id.btn_end_quiz);

        btnEndQuiz.setOnClickListener(view -> onEndQuizClick(endQuizDialog, view));
        TextView tv = endQuizDialog.findViewById(R.id.textView);
        Button showAnsBtn = endQuizDialog.findViewById(R.id.btn_show_ans);
        showAnsBtn.setOnClickListener(view -> showAnswers(ansText, tv, scoreText, showAnsBtn, view));

        endQuizDialog.show();
    }

    private void showAnswers(TextView ansText, TextView tv, TextView scoreText, Button showAnsBtn, View view) {
        ansText.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        // Lists the first ten questions, which are the ones played; the button is then disabled so
        // the list cannot be appended twice.
        for (int i = 0; i < 10; i++) {
            ansText.append("\n" + (i + 1) + " - " + (questions.get(i).getQuestion() + "\n   ->  " + questions.get(i).getAnswer()));
        }
        showAnsBtn.setEnabled(false);
    }

    private void populateDialogAd(Dialog endQuizDialog, UnifiedNativeAd nativeAd) {

        // Keep the loaded ad so it is destroyed with the activity.
        if (this.nativeAd != null)
            this.nativeAd.destroy();
        this.nativeAd = nativeAd;

        // The inflated ad view replaces whatever the card held, so a later ad cannot stack on top
        // of an earlier one.
        CardView cardView = endQuizDialog.findViewById(R.id.ad_container);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.my_ad_layout, null);
        populateNativeAdView(nativeAd, adView);
        cardView.removeAllViews();
        cardView.addView(adView);
    }

    private void onEndQuizClick(Dialog endQuizDialog, View view) {
        // finishQuiz returns the score before the dialog is dismissed.
        finishQuiz();
        endQuizDialog.dismiss();
    }
}
