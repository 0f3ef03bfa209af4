/*
 * Robolectric tests of the lessons list, the PDF screen a lesson name opens and the summary image
 * screen. It also holds the static row helper that other test classes use to create and bind one
 * RecyclerView row without laying out the list.
 */
package com.wellelin.arabsyntax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * Creates a holder for the row's view type and binds it at the given position, as RecyclerView
     * would; the holder is never attached, so any position can be read without scrolling.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void listShowsLessonsBannersAndLastRowWithoutSummary() {
        LessonsActivity activity = Robolectric.buildActivity(LessonsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lessonsRV);
        assertEquals(42, list.getAdapter().getItemCount());
        assertEquals("علم النحو", text(row(list, 0), R.id.lessonName));
        assertEquals("ثوابت اعرابية", text(row(list, 41), R.id.lessonName));
        // A banner shows only where the position divides by 12: rows 12, 24 and 36 show it, rows 6
        // and 41 hide it.
        for (int position : new int[]{6, 12, 24, 36, 41}) {
            boolean banner = position % 12 == 0;
            assertEquals(banner ? View.VISIBLE : View.GONE, row(list, position).findViewById(R.id.sb_layout).getVisibility());
        }
        assertEquals(View.GONE, row(list, 41).findViewById(R.id.summary).getVisibility());
        assertEquals(View.VISIBLE, row(list, 40).findViewById(R.id.summary).getVisibility());
    }

    @Test
    public void nameOpensPdfAndSummaryOpensImage() throws IOException {
        LessonsActivity activity = Robolectric.buildActivity(LessonsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lessonsRV);
        // Row 38 is التوكيد, and tapping its name starts the PDF screen with that name as
        // LESSON_NAME.
        View row = row(list, 38);
        row.findViewById(R.id.lessonName).performClick();
        Intent pdfIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("التوكيد", pdfIntent.getStringExtra("LESSON_NAME"));

        PDFViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, pdfIntent).setup().get();
        assertEquals("التوكيد", ((Toolbar) pdf.findViewById(R.id.toolbar)).getTitle());
        // The PDF screen keeps the lesson name plus ".pdf" in a static field; the asset it names
        // must begin with the four PDF header bytes.
        assertEquals("التوكيد.pdf", PDFViewerActivity.pdfFileName);
        try (InputStream asset = pdf.getAssets().open(PDFViewerActivity.pdfFileName)) {
            byte[] head = new byte[4];
            assertEquals(4, asset.read(head));
            assertEquals("%PDF", new String(head, "US-ASCII"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Once posted work has run, the last dialog the PDF screen opened is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        row.findViewById(R.id.summary).performClick();
        Intent summaryIntent = shadowOf(activity).getNextStartedActivity();
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, summaryIntent).setup().get();
        PhotoView image = summary.findViewById(R.id.summaryIV);
        // The summary screen must show that lesson's drawable, checked through the resource id it
        // was created from.
        assertEquals(R.drawable.img_tawkeed, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nightSwitchFlipsAndStoresNightMode() {
        // Opens the PDF screen directly with a lesson name in the intent, without going through
        // the list.
        Intent intent = new Intent().putExtra("LESSON_NAME", "العطف");
        PDFViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = pdf.findViewById(R.id.toolbar);
        // The switch lives in the action view of a toolbar menu item, so it is found through the
        // menu and not the activity.
        Switch nightSwitch = toolbar.getMenu().findItem(R.id.show_secure).getActionView().findViewById(R.id.switch_show_protected);
        assertFalse(nightSwitch.isChecked());
        nightSwitch.setChecked(true);
        // With nothing stored the switch starts unchecked; checking it writes keyIsNight true to
        // sharedPrefs, read back without idling the looper.
        assertTrue(pdf.getSharedPreferences("sharedPrefs", 0).getBoolean("keyIsNight", false));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
