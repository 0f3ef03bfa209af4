/*
 * Robolectric tests of the About screen: the consent dialog shown when it opens, the version text,
 * the references dialog, the intents started by the support, more-apps, privacy and rating
 * buttons, and the theme spinner that stores its choice and sets AppCompat's night mode. Each test
 * first clears AppCompat's activity registry through LaunchTest's helper, and open runs the splash
 * first, which applies the stored night mode as LaunchTest shows.
 */
package com.wellelin.arabsyntax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.wellelin.arabsyntax.LaunchTest;
import com.wellelin.arabsyntax.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        LaunchTest.forgetActivitiesOfEarlierTests();
    }

    /**
     * Idling the main looper after setup lets posted work, such as showing the consent dialog, run
     * before the test looks.
     */
    private static AboutActivity open() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the view, runs posted work, then pops the next started intent; returns null if the
     * click started nothing.
     */
    private static Intent click(AboutActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void consentFormShowsAndStoresTheChoice() {
        AboutActivity activity = open();
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Choosing the second item stores NON_PERSONALIZED and shows a toast telling where the
        // choice can be changed.
        shadowOf(form).clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertEquals("You Can Change Status From \"About\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsVersionAndLinks() {
        AboutActivity activity = open();
        assertEquals("version : 1.0", ((TextView) activity.findViewById(R.id.version_code)).getText().toString());

        activity.findViewById(R.id.referance).performClick();
        Dialog references = ShadowDialog.getLatestDialog();
        assertTrue(references.isShowing());
        references.findViewById(R.id.btn_dialog).performClick();
        assertFalse(references.isShowing());

        Intent mail = click(activity, R.id.helpSupport);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:support@app.example"));
        // The mailto data is percent-encoded, so it is decoded before looking for the device
        // manufacturer in it.
        assertTrue(Uri.decode(mail.getDataString()).contains("manufacturer " + Build.MANUFACTURER));
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", click(activity, R.id.moreApps).getDataString());
        assertEquals("https://sites.google.com/view/example-app/home", click(activity, R.id.privacyPolicy).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.wellelin.arabsyntax", click(activity, R.id.rateApp).getDataString());
    }

    @Test
    public void themeChoiceIsStoredAndShownAgain() throws Exception {
        // Robolectric recreates an activity at once, before the spinner's listener stores the
        // theme, where a device does it later; the screen takes the night mode in place instead.
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), AboutActivity.class), 0);
        info.configChanges |= ActivityInfo.CONFIG_UI_MODE;
        // The changed ActivityInfo has to be registered again with the shadow package manager
        // before later launches see it.
        shadowOf(packageManager).addOrUpdateActivity(info);

        AboutActivity activity = open();
        Spinner theme = activity.findViewById(R.id.spinner_theme);
        // With nothing stored the spinner shows position 0, which the second half of the test ties
        // to storing 32 with night mode on.
        assertEquals(0, theme.getSelectedItemPosition());
        theme.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, activity.getSharedPreferences("sharedPrefs", 0).getInt("keyTheme", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // A newly opened About screen reads the stored value back and selects position 1, so the
        // choice persists.
        assertEquals(1, ((Spinner) open().findViewById(R.id.spinner_theme)).getSelectedItemPosition());

        theme = open().findViewById(R.id.spinner_theme);
        theme.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 stores 32 and turns night mode back on; activity is the first screen, but
        // preferences of the same name are shared across the app, so it reads the new value.
        assertEquals(32, activity.getSharedPreferences("sharedPrefs", 0).getInt("keyTheme", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
