/*
 * Robolectric tests that drive the quiz screens the way a user would and check both what they show
 * and what they store. The flow runs from the starting screen, which sends the difficulty and
 * stage as intent extras, into QuizActivity. QuizActivity shows ten questions, scores them, ends
 * with a summary dialog and returns a result that the starting screen turns into a stored high
 * score. Each test relies on `bank`, filled from the app's own database, to look up the correct
 * answer of whichever question is on screen. The helpers `choose` and `confirm` stand in for
 * tapping an option and then the confirm/next button.
 */
package com.wellelin.arabsyntax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.database.DatabaseAccess;
import com.wellelin.arabsyntax.model.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Maps question text to its Question. If two questions had the same text, the last one read
     * would win.
     */
    private final Map<String, Question> bank = new HashMap<>();

    @Before
    public void setUp() {
        // The sounds' player on this JVM: every source plays for a quarter of a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        // JUnit builds a new instance for each test, so the bank is reloaded every time. The
        // database is closed once it has been read, so the tests only read the data and never hold
        // the database open.
        DatabaseAccess database = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        database.open();
        for (Question question : database.getQuestions()) {
            bank.put(question.getQuestion(), question);
        }
        database.close();
    }

    /**
     * The extra keys must match the ones the starting screen sends, which the full-quiz test
     * checks through the intent it captures.
     */
    private static Intent quizIntent(String difficulty, String stage) {
        return new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("extraDifficulty", difficulty).putExtra("extraSTAGE", stage);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the text before the first newline is looked up, so hint or answer text added after it
     * doesn't change the key. Text that isn't in the bank gives null.
     */
    private Question current(Activity activity) {
        return bank.get(text(activity, R.id.text_view_question).split("\n")[0]);
    }

    /**
     * answerNr is 1-based, so answer 1 maps to child 0. This assumes the radio buttons are the
     * group's children, in option order.
     */
    private static void choose(Activity activity, int answerNr) {
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.radio_group)).getChildAt(answerNr - 1)).setChecked(true);
    }

    private static void confirm(Activity activity) {
        activity.findViewById(R.id.button_confirm_next).performClick();
        // Runs any work the click posted to the main thread before the test goes on to check the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullQuizFromTheStartScreen() {
        StartingScreenActivity start = Robolectric.buildActivity(StartingScreenActivity.class).setup().get();
        ((Spinner) start.findViewById(R.id.spinner_stage)).setSelection(2);
        start.findViewById(R.id.button_start_quiz).performClick();
        // Captures the launch intent without starting the activity, so the test builds
        // QuizActivity itself from that same intent.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals("سهل", intent.getStringExtra("extraDifficulty"));
        assertEquals("الصف الثاني الثانوي", intent.getStringExtra("extraSTAGE"));
        // The expected value is checked before any quiz has run.
        assertEquals("1", text(start, R.id.text_view_quiz_num));

        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Question question = current(quiz);
            // Every question served must match the requested difficulty, while its stage field
            // only has to contain the requested stage.
            assertEquals("سهل", question.getDifficulty());
            assertTrue(question.getStage().contains("الصف الثاني الثانوي"));
            assertEquals(String.format("السؤال : %s/10", i + 1), text(quiz, R.id.text_view_question_count));
            // For a question whose hint is the no-hint text, tapping the hint icon is expected to
            // append the question and its answer in parentheses.
            if (question.getHint().equals("عذراً حدث خطأ (لا يوجد تلميح)")) {
                quiz.findViewById(R.id.hint_icon_image_view).performClick();
                assertTrue(text(quiz, R.id.text_view_question).endsWith("(" + question.getQuestion() + " : " + question.getAnswer() + ")"));
            }
            if (i < 7) {
                choose(quiz, question.getAnswerNr());
                confirm(quiz);
            } else if (i == 7) {
                // Picks a wrong option among three: answer 1 gives 2, 2 gives 3, and 3 gives 1.
                choose(quiz, question.getAnswerNr() % 3 + 1);
                confirm(quiz);
            } else {
                // Lets 31 seconds pass on the main looper with no choice made, so questions 9 and
                // 10 end unanswered. The expected score of 7 shows they count as wrong.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            }
            // A second click after confirming moves on to the next question, or to the end dialog
            // after the tenth.
            confirm(quiz);
        }

        Dialog end = ShadowDialog.getLatestDialog();
        // Seven correct out of ten gives 70.0 percent.
        assertEquals("7/10\n ( 70.0% )", ((TextView) end.findViewById(R.id.last_score_tv)).getText().toString());
        end.findViewById(R.id.btn_show_ans).performClick();
        String answers = ((TextView) end.findViewById(R.id.ans_tv)).getText().toString();
        // The answer list must end at entry 10, proving exactly ten questions were recorded.
        assertTrue(answers.contains("\n10 - ") && !answers.contains("\n11 - "));
        end.findViewById(R.id.btn_end_quiz).performClick();
        assertTrue(quiz.isFinishing());

        // Robolectric doesn't deliver results by itself, so the quiz's result is handed to the
        // starting screen by hand.
        shadowOf(start).receiveResult(intent, shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
        assertEquals(7, start.getSharedPreferences("sharedPrefs", 0).getInt("keyHighscore", 0));
        assertEquals("أعلي درجة: 7/10", text(start, R.id.text_view_highscore));
        assertEquals("70.0 % ", text(start, R.id.text_view_score_percent));
        // A lower score of 5 must leave the stored high score at 7.
        shadowOf(start).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("extraScore", 5));
        assertEquals(7, start.getSharedPreferences("sharedPrefs", 0).getInt("keyHighscore", 0));
    }

    @Test
    public void hintsRevealTheHintUntilNoneAreLeft() {
        // Written before the activity is built, so the activity finds one hint when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0).edit().putInt("keyHints", 1).apply();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent("صعب", "جميع المراحل")).setup().get();
        // Runs the callbacks the activity posted at start-up before the hint label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 تلميحات", text(quiz, R.id.hint_icon_image_view));
        Question question = current(quiz);
        // Using a hint appends it to the question, lowers the stored count from 1 to 0 and
        // switches the label to the video prompt.
        quiz.findViewById(R.id.hint_icon_image_view).performClick();
        assertTrue(text(quiz, R.id.text_view_question).endsWith("(" + question.getHint() + ")"));
        assertEquals(0, quiz.getSharedPreferences("sharedPrefs", 0).getInt("keyHints", -1));
        assertEquals("شاهد فيديو للتلميح", text(quiz, R.id.hint_icon_image_view));

        // With no hints left, a tap asks for a rewarded video. RewardedAd.isLoaded() is false
        // here, so a failure alert is expected.
        quiz.findViewById(R.id.hint_icon_image_view).performClick();
        AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("فشل تحميل الفيديو ... حاول لاحقاً", shadowOf(failed).getMessage().toString());
    }

    @Test
    public void confirmNeedsAChoiceAndBackNeedsTwoPresses() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent("متوسط", "الابتدائي")).setup().get();
        // Confirming with nothing selected only shows a toast and leaves the button on its confirm
        // label.
        confirm(quiz);
        assertEquals("من فضلك اخنر إجابة", ShadowToast.getTextOfLatestToast());
        assertEquals("تأكيد", text(quiz, R.id.button_confirm_next));

        // The first back press only warns with a toast. The second, made straight after it,
        // finishes the activity with RESULT_OK.
        quiz.onBackPressed();
        assertEquals("اضغط مرة أخرى للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
    }

    @Test
    public void reportMailsTheQuestionAndShareSendsIt() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent("متوسط", "الإعدادي")).setup().get();
        Question question = current(quiz);
        quiz.findViewById(R.id.reportQ).performClick();
        // Index 2 in the suggested-answer spinner is expected to name option 3 in the mail body.
        Dialog report = ShadowDialog.getLatestDialog();
        ((Spinner) report.findViewById(R.id.spinner_suggested_answer)).setSelection(2);
        ((EditText) report.findViewById(R.id.user_notes_txt)).setText("ملاحظة");
        report.findViewById(R.id.report_question_dialog_btn).performClick();
        Intent mail = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail text travels encoded inside the mailto URI, so it is decoded before it is
        // searched.
        String body = Uri.decode(mail.getDataString());
        assertTrue(body.startsWith("mailto:reports@app.example"));
        assertTrue(body.contains(question.getQuestion()) && body.contains("الإجابة الصحيحة هي  : " + question.getOption3()) && body.contains("ملاحظة"));

        quiz.findViewById(R.id.ask_friend).performClick();
        // The share goes through a chooser, and the real ACTION_SEND intent rides in its
        // EXTRA_INTENT.
        Intent shared = shadowOf(quiz).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(question.getQuestion() + "\n{\n1- " + question.getOption1()));
    }

    @Test
    public void rotationKeepsIndexScoreAndQuestions() {
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, quizIntent("صعب", "الثانوي")).setup();
        Question first = current(controller.get());
        choose(controller.get(), first.getAnswerNr());
        confirm(controller.get());
        String revealed = text(controller.get(), R.id.text_view_question);

        // Recreating rebuilds the activity from its saved state. The revealed question text must
        // survive, and the correct answer is expected to show on radio_button2.
        controller.recreate();
        assertEquals(revealed, text(controller.get(), R.id.text_view_question));
        assertEquals(first.getAnswer(), text(controller.get(), R.id.radio_button2));
        confirm(controller.get());
        String question = text(controller.get(), R.id.text_view_question);

        // A second recreation, on question 2, must keep the question, its options and the counter.
        controller.recreate();
        QuizActivity quiz = controller.get();
        assertEquals(question, text(quiz, R.id.text_view_question));
        assertEquals(current(quiz).getOption1(), text(quiz, R.id.radio_button1));
        assertEquals("السؤال : 2/10", text(quiz, R.id.text_view_question_count));
        choose(quiz, current(quiz).getAnswerNr());
        confirm(quiz);
        // Two correct answers, with a recreation in between, must give a score of 2. This shows
        // the score is kept across recreation.
        assertEquals("الدرجة : 2 ", text(quiz, R.id.text_view_score));
    }
}
