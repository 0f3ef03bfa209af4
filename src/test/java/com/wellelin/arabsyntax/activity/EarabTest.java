/*
 * Robolectric tests of the parsing screen: its outer list holds fifteen lesson groups, each with
 * at least one sentence, and tapping a word opens a dialog with that word's parsing. With
 * personalized consent, the screen makes exactly one banner request, which fails to load in the
 * test.
 */
package com.wellelin.arabsyntax.activity;

import static com.wellelin.arabsyntax.activity.LessonsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EarabTest {

    @Test
    public void groupsShowSentencesWhoseWordsOpenTheirParsing() {
        EarabActivity activity = Robolectric.buildActivity(EarabActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.gomlaRV);
        // Each of the fifteen groups is bound through LessonsTest.row and must have at least one
        // sentence.
        assertEquals(15, groups.getAdapter().getItemCount());
        for (int i = 0; i < 15; i++) {
            RecyclerView sentences = row(groups, i).findViewById(R.id.sentencesRV);
            assertTrue(sentences.getAdapter().getItemCount() > 0);
        }

        // Group 9 is the النعت lesson; its first sentence has a word in slot 2 and none in slot 3,
        // so the slot-3 view is hidden.
        View group = row(groups, 9);
        assertEquals("النعت", ((TextView) group.findViewById(R.id.lessonGroupName)).getText().toString());
        View sentence = row(group.findViewById(R.id.sentencesRV), 0);
        TextView word = sentence.findViewById(R.id.word2);
        assertEquals(View.VISIBLE, word.getVisibility());
        assertEquals(View.GONE, sentence.findViewById(R.id.word3).getVisibility());

        word.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog title is the word prefixed by a space and إعراب; the body is that word's
        // stored parsing.
        assertEquals(" إعراب المجتهدُ", ((TextView) dialog.findViewById(R.id.word_tv)).getText().toString());
        assertEquals("نعت مرفوع وعلامة رفعه الضمة الظاهرة", ((TextView) dialog.findViewById(R.id.word_earab_tv)).getText().toString());
    }

    @Test
    public void personalizedConsentRequestsTheBanner() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Only create, without start or resume, so the listener is attached before the queued ad
        // load runs on idle.
        EarabActivity activity = Robolectric.buildActivity(EarabActivity.class).create().get();
        List<Integer> failedLoads = new ArrayList<>();
        ((AdView) activity.findViewById(R.id.adView)).setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failedLoads.add(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one failed load means one request was made, and the consent status is left as it
        // was.
        assertEquals(1, failedLoads.size());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
    }
}
