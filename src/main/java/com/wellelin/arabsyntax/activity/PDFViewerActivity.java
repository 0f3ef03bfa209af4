/*
 * Shows one lesson PDF from the app's assets, chosen by the LESSON_NAME extra, under a toolbar
 * titled with that name. Day or night colours come from "keyIsNight" in the "sharedPrefs"
 * preferences. The menu switch flips the stored mode and recreates the activity, so onCreate
 * reapplies the toolbar colours and PDF night rendering from the preference. Unless
 * GlobalFlags.skipConsent is set, a progress dialog covers the screen while an interstitial loads,
 * and the ad listener dismisses it when the ad shows or fails.
 */
package com.wellelin.arabsyntax.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class PDFViewerActivity extends AppCompatActivity {

    /**
     * Static and overwritten in onCreate with the asset name being opened, so it holds the last
     * lesson opened in the process.
     */
    public static String pdfFileName = "التوكيد.pdf";
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    PDFView pdfView;

    /**
     * Updated by onPageChanged and passed as defaultPage when the PDF loads.
     */
    private int currentPage = 0;

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Static copy of the stored preference. onCreate reloads it from SharedPreferences, which is
     * where the switch writes.
     */
    private static boolean nightMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdfviewer);

        // Load the saved night mode preference.
        preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Reading with default false and writing the result back leaves the key set after first
        // launch. apply updates the in-memory preferences at once.
        nightMode = preferences.getBoolean("keyIsNight", false);
        preferencesEditor.putBoolean("keyIsNight", nightMode);

        preferencesEditor.apply();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");

        Intent lessonIntent = getIntent();
        Bundle lessonBundle = lessonIntent.getExtras();
        // The lesson name is both the toolbar title and the base of the asset file name.
        String neededLesson = lessonBundle.getString("LESSON_NAME");

        Toolbar toolbar = findViewById(R.id.toolbar);

        int textColor;
        int backgroundColor;

        // Night mode gives yellow on black and day mode gives blue on white, for the toolbar only.
        // Page colours come from configurator.nightMode below.
        if (nightMode){
            textColor = Color.YELLOW;
            backgroundColor = Color.BLACK;
        } else {
            textColor = Color.BLUE;
            backgroundColor = Color.WHITE;
        }

        toolbar.setTitleTextColor(textColor);
        toolbar.setBackgroundColor(backgroundColor);

        toolbar.setTitle(neededLesson);

        setSupportActionBar(toolbar);

        if (!GlobalFlags.skipConsent) {
            checkConsentAndShowAd();

            // The dialog is shown only when an interstitial is requested, because only the ad
            // listener dismisses it. With skipConsent it never appears.
            progressDialog.show();
        }

        pdfView = findViewById(R.id.pdfView);

        // For example, LESSON_NAME "X" loads the asset "X.pdf".
        String assetFileName = neededLesson + ".pdf";
        pdfFileName = assetFileName;
        PDFView.Configurator configurator = pdfView.fromAsset(assetFileName);

        configurator.onPageChange((page, pageCount) -> {
            onPageChanged(page, pageCount);
        });

        configurator.defaultPage(currentPage);
        configurator.swipeHorizontal(false);
        configurator.enableAnnotationRendering(false);
        configurator.enableDoubletap(true);
        configurator.swipeHorizontal(false);
        configurator.scrollHandle(null);

        configurator.password("fady-arab");

        configurator.swipeHorizontal(false);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        configurator.spacing(0);
        // Inverts page rendering to match the toolbar scheme chosen above.
        configurator.nightMode(nightMode);
        configurator.load();
    }

    private void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_menu, menu);
        // The switch is in the action view of the show_secure item. It is set to the current mode
        // before the listener is attached, so setChecked does not fire onNightModeToggled.
        Switch navSwitch = menu.findItem(R.id.show_secure).getActionView().findViewById(R.id.switch_show_protected);
        navSwitch.setChecked(nightMode);
        navSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            onNightModeToggled(b, isChecked);
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void onNightModeToggled(CompoundButton b, boolean isChecked) {
        // Flips the static flag instead of reading isChecked. The value is saved before recreate,
        // because the rebuilt activity's onCreate reads it back from preferences.
        nightMode = !nightMode;
        preferencesEditor.putBoolean("keyIsNight", nightMode);
        preferencesEditor.apply();
        recreate();
    }

    private void checkConsentAndShowAd() {
        // Same routing as the banner screens, but it requests an interstitial instead.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();
            switch (consentStatus) {
                case UNKNOWN:
                case NON_PERSONALIZED:
                    loadNonPersonalizedInterstitial();
                    break;
                case PERSONALIZED:
                    loadPersonalizedInterstitial();
                    break;
            }
        } else {
            loadPersonalizedInterstitial();
        }
    }

    private void loadNonPersonalizedInterstitial() {
        // Stores NON_PERSONALIZED, so an UNKNOWN status becomes NON_PERSONALIZED from here on.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        MobileAds.initialize(this, getString(R.string.my_app_id));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, createNpaExtras());
        AdRequest adRequest = builder.build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.my_interstitial_ads));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int i) {
                // Dismissing here keeps a failed load from leaving the dialog on screen.
                progressDialog.dismiss();
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLoaded() {
                // Shows the interstitial over the PDF as soon as it loads, then removes the
                // dialog.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onAdClicked() {
            }
        });
    }

    private void loadPersonalizedInterstitial() {
        // Same as loadNonPersonalizedInterstitial, without the npa extras and without changing the
        // stored consent.
        MobileAds.initialize(this, getString(R.string.my_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.my_interstitial_ads));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onAdClicked() {
            }
        });
    }

    // Extras that request non-personalized ads
    public Bundle createNpaExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("npa", "1");
        return bundle;
    }
}
