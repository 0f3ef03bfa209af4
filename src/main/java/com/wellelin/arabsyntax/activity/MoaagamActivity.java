/*
 * Lets the user type a word and passes it to SearchActivity under the "SEARCH_WORD" extra, either
 * from the keyboard's editor action or from the button. Both paths refuse empty text with a toast.
 * Unless GlobalFlags.skipConsent is set, onCreate also loads a banner into adView. The request is
 * personalized or non-personalized depending on the consent SDK's location check and the stored
 * consent status.
 */
package com.wellelin.arabsyntax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MoaagamActivity extends AppCompatActivity{

    /**
     * Both handlers read this field when the action fires, so the word sent is whatever the field
     * holds at that moment.
     */
    private EditText searchWord;
    /**
     * Assigned only by the two load methods, so it stays null when skipConsent bypasses ads.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moaagam);

        // With skipConsent true, no consent lookup or ad request happens, but the search field and
        // button are still wired below.
        if (!GlobalFlags.skipConsent) {
            checkConsentAndLoadAds();
        }

        searchWord = findViewById(R.id.SearchWordET);
        Button searchButton = findViewById(R.id.setText);

        searchWord.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        searchButton.setOnClickListener(v -> handleSearchClick(v));


    }

    /**
     * Returns true in every branch, so the field consumes the action. For soft-keyboard actions
     * the event is null and goes straight to the search check.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter sends key-down and key-up; only the first one searches.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // Only an exactly empty string is rejected. A field holding just spaces passes and is
        // searched as typed.
        if(searchWord.getText().toString().equals("")) {
            Toast.makeText(MoaagamActivity.this, "من فضلك ادخل كلمة للبحث", Toast.LENGTH_SHORT).show();
        } else {
            // Same launch as handleSearchClick. SearchActivity reads the text back from the
            // SEARCH_WORD extra.
            Intent intent = new Intent(MoaagamActivity.this, SearchActivity.class);
            intent.putExtra("SEARCH_WORD", searchWord.getText().toString());
            startActivity(intent);
        }
        return true;
    }

    /**
     * Repeats the check and launch of handleEditorAction without key filtering, since a click
     * arrives once.
     */
    private void handleSearchClick(View v) {
        if(searchWord.getText().toString().equals("")) {
            Toast.makeText(MoaagamActivity.this, "من فضلك ادخل كلمة للبحث", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MoaagamActivity.this, SearchActivity.class);
            intent.putExtra("SEARCH_WORD", searchWord.getText().toString());
            startActivity(intent);
        }
    }

    private void checkConsentAndLoadAds() {
        // Inside the EEA, or when location is unknown, UNKNOWN and NON_PERSONALIZED both get
        // non-personalized ads and only PERSONALIZED gets personalized ones. Elsewhere a
        // personalized ad is requested.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();
            switch (consentStatus) {
                case UNKNOWN:
                case NON_PERSONALIZED:
                    loadNonPersonalizedAd();
                    break;
                case PERSONALIZED:
                    loadPersonalizedAd();
                    break;
            }
        } else {
            loadPersonalizedAd();
        }
    }

    private void loadNonPersonalizedAd() {
        // Persists NON_PERSONALIZED, so a stored UNKNOWN becomes NON_PERSONALIZED for later
        // launches.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        MobileAds.initialize(this, getString(R.string.my_app_id));
        adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        // No listener is set on this path, so the banner's visibility stays as the layout declares
        // it.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, createNpaExtras());
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }

    private void loadPersonalizedAd() {
        MobileAds.initialize(this, getString(R.string.my_app_id));
        
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner is shown only once it has content and is removed from layout on failure, so a
        // failed load takes no space.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                adView.setVisibility(View.VISIBLE);

            }
            @Override
            public void onAdFailedToLoad(int errorCode){
                adView.setVisibility(View.GONE);
            }
        });

        adView.loadAd(adRequest);
    }

    // Extras that request non-personalized ads
    public Bundle createNpaExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("npa", "1");
        return bundle;
    }
}
