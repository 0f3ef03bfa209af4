/*
 * Robolectric tests of start-up. The launcher intent must resolve to the splash screen, which
 * applies the stored night mode, leaves App with a non-null tracker and later starts the home
 * screen and finishes; each home button must then start its own section. Other test classes call
 * the static helper here before each test to clear AppCompat's registry of activity delegates.
 */
package com.wellelin.arabsyntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.wellelin.arabsyntax.activity.AboutActivity;
import com.wellelin.arabsyntax.activity.EarabActivity;
import com.wellelin.arabsyntax.activity.LessonsActivity;
import com.wellelin.arabsyntax.activity.MoaagamActivity;
import com.wellelin.arabsyntax.activity.SplashActivity;
import com.wellelin.arabsyntax.activity.StartActivity;
import com.wellelin.arabsyntax.activity.StartingScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * AppCompat recreates every activity it holds when the night mode changes; those that earlier
     * tests left open belong to a torn-down app, so it is made to forget them.
     */
    public static void forgetActivitiesOfEarlierTests() throws Exception {
        // Reaches the private static collection by reflection; if AppCompat renames the field,
        // getDeclaredField throws NoSuchFieldException and every test that calls this helper fails
        // in setup.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        forgetActivitiesOfEarlierTests();
    }

    /** Starts the app from the manifest's launcher and walks to the home screen. */
    @Test
    public void launcherOpensHomeWhoseButtonsOpenEachSection() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start and resume, so the splash's start-up
        // work has run before the asserts.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // With no theme stored, the test expects night mode on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(((App) RuntimeEnvironment.getApplication()).getTracker());

        // Advances the paused main looper's clock by 1300 ms so the splash's delayed work runs;
        // getNextStartedActivity then pops the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity start = Robolectric.buildActivity(StartActivity.class, home).setup().get();
        int[] buttons = {R.id.btn_lessons, R.id.btn_earab, R.id.btn_moaagam, R.id.btn_quiz, R.id.btn_about};
        Class<?>[] sections = {LessonsActivity.class, EarabActivity.class, MoaagamActivity.class,
                StartingScreenActivity.class, AboutActivity.class};
        // buttons and sections are parallel arrays: button i must start sections[i], and each
        // getNextStartedActivity call consumes one started intent, so a click that starts nothing
        // yields null and fails the test.
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(sections[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void storedLightThemeTurnsNightModeOff() {
        // Stores 16 under keyTheme before the splash is built; the test expects that value to turn
        // night mode off.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0).edit().putInt("keyTheme", 16).apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
