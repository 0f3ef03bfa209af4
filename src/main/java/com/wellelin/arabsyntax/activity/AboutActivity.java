/*
 * Runs the about screen: onCreate optionally checks ad consent, shows the app version, restores
 * and persists the theme choice, and binds five buttons to the reference dialog, support email,
 * app rating, developer page and privacy policy. Consent is asynchronous: the form is built with a
 * listener, then loaded and shown from the loaded callback, and the status it closes with is
 * written to ConsentInformation. Rating first requests review info; on success it launches the
 * in-app review flow and then opens the store listing, and on failure it opens the listing
 * directly. The theme is kept in the "sharedPrefs" file under "keyTheme" as a Configuration
 * night-mode constant.
 */
package com.wellelin.arabsyntax.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

import java.net.MalformedURLException;
import java.net.URL;

public class AboutActivity extends AppCompatActivity {

    int themeValue;
    Spinner themeSpinner;
    /**
     * Assigned in showConsentForm before load() is called, so the loaded callback can show it; it
     * stays null until then, hence the null check there.
     */
    ConsentForm consentForm;

    /**
     * Shows the consent form only when the consent library reports the request location as inside
     * the EEA or unknown; otherwise it only logs.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            showConsentForm();
        } else {
            Log.d("AboutActivity", "checkForConsent: Enjoy Using the app :)");
        }
    }

    /**
     * Called when the in-app review flow finishes, whatever its outcome; the store listing is then
     * opened, so both the success and failure paths of launchReviewFlow end on the listing page.
     */
    private void onReviewFlowComplete(Task flow, ReviewInfo reviewInfo, Task task2) {
        Log.d("AboutActivity", "onCreate: addOnCompleteListener " + flow + "  " + reviewInfo);
        openPlayStoreListing();
    }

    /**
     * Receives the result of requestReviewFlow; a successful request supplies the ReviewInfo
     * needed to launch the flow, and the chained completion listener opens the listing only after
     * the flow ends.
     */
    private void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Log.d("AboutActivity", "onCreate: task.isSuccessful()");
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow =
                    manager.launchReviewFlow(AboutActivity.this, reviewInfo);
            flow.addOnCompleteListener(
                    task2 -> onReviewFlowComplete(flow, reviewInfo, task2));
        } else {
            openPlayStoreListing();
        }
    }

    private void onReferenceClick(View v) {
        showReferenceDialog(AboutActivity.this);

    }

    private void onHelpSupportClick(View v) {
        sendSupportEmail();
    }

    /**
     * Creates a review manager on each tap and requests review info asynchronously; the manager is
     * captured so the callback launches the flow with the same instance.
     */
    private void onRateAppClick(View v) {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReviewFlow(manager, task));
    }

    private void onMoreAppsClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(intent);
    }

    private void onPrivacyPolicyClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://sites.google.com/view/example-app/home"));
        startActivity(intent);
    }


    /**
     * Builds a consent form against the privacy URL from R.string.ad_privacy and starts loading
     * it; showing waits for onConsentFormLoaded.
     */
    private void showConsentForm() {

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.ad_privacy));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder form = new ConsentForm.Builder(this, privacyUrl);

        form.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormLoaded() {
                if (consentForm != null) {
                    consentForm.show();
                }
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // UNKNOWN is stored the same way as NON_PERSONALIZED; only the explicit
                // NON_PERSONALIZED choice adds a second toast after the setter's own.
                switch (consentStatus) {
                    case PERSONALIZED:
                        setPersonalizedConsent();
                        break;
                    case NON_PERSONALIZED:
                        setNonPersonalizedConsent();
                        Toast.makeText(AboutActivity.this, "You Can Change Status From \"About\"", Toast.LENGTH_SHORT).show();
                        break;
                    case UNKNOWN:
                        setNonPersonalizedConsent();
                        break;
                }
            }
        });

        // Both options are offered, so the closing status can be either PERSONALIZED or
        // NON_PERSONALIZED.
        form.withPersonalizedAdsOption();

        form.withNonPersonalizedAdsOption();
        consentForm = form.build();
        consentForm.load(); // the form is shown from the listener once it is ready


    }


    /**
     * Opens a mail app through an ACTION_SENDTO mailto URI, with subject and body URI-encoded so
     * non-ASCII text and markup survive as query values. The body carries getDeviceInfo output
     * passed through Html.fromHtml, which turns its tags into plain text. If no mail app exists,
     * ActivityNotFoundException is caught and only logged.
     */
    private void sendSupportEmail() {
        String myEmail = "support@app.example";
        String subj = "النحو الكافي";
        String text = getDeviceInfo();
        String encdSubj = Uri.encode(subj);
        String encText = Uri.encode("%0D%0A\n" +
                " <br/>" + Html.fromHtml("<font color='#878787'>" + text));
        // The cc parameter is left empty, giving the shape
        // mailto:address?cc=&subject=...&body=....
        String mailURI = "mailto:" + myEmail + "?cc=" + "&subject=" + encdSubj + "&body=" + encText;

        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse(mailURI));

        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both setters write the status through the ConsentInformation singleton and confirm with a
     * toast; the consent form listener is their only caller.
     */
    private void setNonPersonalizedConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Toast.makeText(this, "Your Status Updated", Toast.LENGTH_SHORT).show();
    }

    private void setPersonalizedConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        Toast.makeText(this, "Your Status Updated", Toast.LENGTH_SHORT).show();
    }


    /**
     * Joins the build fields with "<br/> \n" so they read as separate lines in HTML or plain text;
     * a device on API 33 yields "Android SDK:  33", keeping the literal's two spaces.
     */
    public String getDeviceInfo() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        final String sdk = String.valueOf(Build.VERSION.SDK_INT);
        final String versionRelease = Build.VERSION.RELEASE;

        String result = "manufacturer " + manufacturer +
                "<br/> \n model " + model +
                "<br/> \n Android SDK:  " + sdk +
                "<br/> \n versionRelease " + versionRelease;
        return result;
    }

    /**
     * Builds the store URL from this app's own package name, so no id is hard-coded.
     */
    public void openPlayStoreListing() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final String appPackageName = getApplicationContext().getPackageName();
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        startActivity(intent);
    }

    /**
     * Shows ref_dialoge in a titleless, cancelable dialog whose btn_dialog button dismisses it.
     */
    public void showReferenceDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.ref_dialoge);

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // When GlobalFlags.skipConsent is true, the consent check is skipped each time this
        // activity is created.
        if (!GlobalFlags.skipConsent) {
            checkForConsent();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // One editor is created here and captured by the spinner listener, which reuses it for
        // every selection.
        final SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

        TextView versionCode = findViewById(R.id.version_code);
        Button helpSupportBtn = findViewById(R.id.helpSupport);
        Button rateAppBtn = findViewById(R.id.rateApp);
        Button moreAppsBtn = findViewById(R.id.moreApps);
        Button privacyPolicyBtn = findViewById(R.id.privacyPolicy);
        Button refBtn = findViewById(R.id.referance);
        themeSpinner = findViewById(R.id.spinner_theme);


        // With the empty fallback, a failed lookup shows "version : " with nothing after it.
        String version = "";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode.setText(String.format("version : %s", version));


        // Label order is tied to positions: the restore logic picks position 0 for night mode and
        // 1 otherwise, and the listener matches these exact strings, so any relabel must change
        // all of them together.
        String[] categories = {"داكن", "فاتح"};
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        themeSpinner.setAdapter(adapter);

        // The listener stores UI_MODE_NIGHT_YES for the first label and UI_MODE_NIGHT_NO for the
        // second. A missing key defaults to UI_MODE_NIGHT_YES, giving position 0. Any other stored
        // value selects position 1.
        int spinnerPos = 0;
        if (sharedPreferences.getInt("keyTheme", Configuration.UI_MODE_NIGHT_YES) != Configuration.UI_MODE_NIGHT_YES) {
            spinnerPos = 1;
        }

        themeSpinner.setSelection(spinnerPos);

        themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                if (themeValue == Configuration.UI_MODE_NIGHT_YES) {
                    Log.d("AboutActivity", "onItemSelected: NIGHT MODE YES");
                }

                // Matches the selection by label text rather than position; each branch sets the
                // app-wide default night mode at once and persists the matching Configuration
                // constant asynchronously with apply().
                if (themeSpinner.getSelectedItem().toString().equals("داكن")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    prefsEditor.putInt("keyTheme", Configuration.UI_MODE_NIGHT_YES);
                    prefsEditor.apply();
                } else if (themeSpinner.getSelectedItem().toString().equals("فاتح")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    prefsEditor.putInt("keyTheme", Configuration.UI_MODE_NIGHT_NO);
                    prefsEditor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        refBtn.setOnClickListener(v -> onReferenceClick(v));
        helpSupportBtn.setOnClickListener(v -> onHelpSupportClick(v));
        rateAppBtn.setOnClickListener(v -> onRateAppClick(v));
        moreAppsBtn.setOnClickListener(v -> onMoreAppsClick(v));
        privacyPolicyBtn.setOnClickListener(v -> onPrivacyPolicyClick(v));


    }

}
