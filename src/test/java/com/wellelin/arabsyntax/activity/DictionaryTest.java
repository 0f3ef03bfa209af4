/*
 * Robolectric tests of the dictionary screens: the ad request chosen from the stored consent
 * status, the search screen that needs a word and starts the results screen with it from either
 * the button or the keyboard's search action, and the results list read from the database with
 * alternating text colours. Rows are created and bound directly through LessonsTest.row.
 */
package com.wellelin.arabsyntax.activity;

import static com.wellelin.arabsyntax.activity.LessonsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.wellelin.arabsyntax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Stores the consent status before the activity is built so that its onCreate reads it; idling
     * then lets the ad callbacks run.
     */
    private static MoaagamActivity openWithConsent(ConsentStatus status) {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(status);
        MoaagamActivity activity = Robolectric.buildActivity(MoaagamActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void storedConsentChoosesTheAdRequest() {
        // Undecided: a non-personalized request, and that status is stored.
        MoaagamActivity activity = openWithConsent(ConsentStatus.UNKNOWN);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // Personalized: the status stays, and the failed banner is hidden.
        activity = openWithConsent(ConsentStatus.PERSONALIZED);
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void searchNeedsAWordAndOpensResultsByButtonOrKeyboard() {
        MoaagamActivity activity = Robolectric.buildActivity(MoaagamActivity.class).setup().get();

        activity.findViewById(R.id.setText).performClick();
        assertEquals("من فضلك ادخل كلمة للبحث", ShadowToast.getTextOfLatestToast());
        // An empty field shows the toast and starts nothing, so the queue of started intents stays
        // empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        EditText field = activity.findViewById(R.id.SearchWordET);
        field.setText("كتب");
        activity.findViewById(R.id.setText).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("كتب", results.getStringExtra("SEARCH_WORD"));
        // The keyboard's search action takes the same path as the button and adds a second started
        // intent.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("كتب", shadowOf(activity).getNextStartedActivity().getStringExtra("SEARCH_WORD"));
    }

    @Test
    public void resultsListMatchingEntriesWithAlternateDarkRows() {
        RecyclerView list = search("كتب");
        // Three stored entries contain the text, listed in the lexicon's id order as
        // DatabaseAccess.search returns them.
        assertEquals(3, list.getAdapter().getItemCount());
        String[] words = {"كتب", "مكتبة", "مكتب"};
        for (int i = 0; i < 3; i++) {
            TextView word = row(list, i).findViewById(R.id.rootWord);
            assertEquals(words[i], word.getText().toString());
            // Even rows are black and odd rows white: row 0 black, row 1 white, row 2 black.
            assertEquals(i % 2 == 0 ? Color.BLACK : Color.WHITE, word.getCurrentTextColor());
        }
        assertEquals(0, search("قمر").getAdapter().getItemCount());
        // The text is bound as a value and matched as it is: no wildcard, no quoting.
        assertEquals(0, search("%").getAdapter().getItemCount());
        assertEquals(0, search("'").getAdapter().getItemCount());
    }

    /**
     * Builds the results activity with the text in the SEARCH_WORD extra, as the search screen
     * sends it, and returns its list.
     */
    private static RecyclerView search(String word) {
        Intent intent = new Intent().putExtra("SEARCH_WORD", word);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get().findViewById(R.id.searchRV);
    }
}
