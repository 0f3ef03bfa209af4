/*
 * Shows a zoomable image of a lesson whose drawable resource id arrives in the "LESSON_ID" extra.
 * Unless GlobalFlags.skipConsent is set, it also loads a banner into R.id.adView. A request from
 * the EEA or an unknown location follows the stored consent status; any other location gets a
 * personalized request.
 */
package com.wellelin.arabsyntax.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import uk.co.senab.photoview.PhotoView;

public class SummaryActivity extends AppCompatActivity {


    /**
     * Looked up from the layout inside each loader, so it stays null when ads are skipped.
     */
    private AdView adView;

    private void loadAds() {
        // When isRequestLocationInEeaOrUnknown() returns true, the stored consent status picks the ad type; otherwise
        // personalized ads are requested.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();
            // UNKNOWN is grouped with NON_PERSONALIZED, so a user who never answered gets
            // non-personalized ads.
            switch (consentStatus) {
                case PERSONALIZED:
                    loadPersonalizedAds();
                    break;
                case NON_PERSONALIZED:
                case UNKNOWN:
                    loadNonPersonalizedAds();
                    break;
            }

        } else {
            loadPersonalizedAds();
        }
    }

    /**
     * Stores NON_PERSONALIZED as the consent status, so an UNKNOWN status reads as
     * NON_PERSONALIZED afterwards. It initializes the ads SDK with the app id string resource and
     * attaches the npa extras to the request.
     */
    private void loadNonPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        MobileAds.initialize(this, getString(R.string.my_app_id));


        adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, buildNpaExtras());
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

    }


    private void loadPersonalizedAds() {

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }

    // Make a call to this method when you load the banner ads
    public Bundle buildNpaExtras() {
        // The "npa" = "1" network extra is how the AdMob adapter is asked for non-personalized
        // ads.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);


        // Ads load after setContentView, because the loaders call findViewById for the ad view.
        if (!GlobalFlags.skipConsent)
            loadAds();

        Bundle data = getIntent().getExtras();
        // A missing key gives 0, which is then passed to setImageResource as the image id.
        int lessonImageId = data.getInt("LESSON_ID");

        PhotoView photoView = findViewById(R.id.summaryIV);

        photoView.setImageResource(lessonImageId);
    }
}
