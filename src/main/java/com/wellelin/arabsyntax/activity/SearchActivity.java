/*
 * Lists lexicon entries matching the word passed in the SEARCH_WORD extra. onCreate opens the
 * DatabaseAccess instance, runs search, closes it, and gives the returned list to a LexiconAdapter
 * on a vertical RecyclerView. Unless GlobalFlags.skipConsent is set, it also loads a banner,
 * routed by location and consent status the same way as the other screens.
 */
package com.wellelin.arabsyntax.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.adapter.LexiconAdapter;
import com.wellelin.arabsyntax.database.DatabaseAccess;
import com.wellelin.arabsyntax.model.LexiconEntry;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import com.wellelin.arabsyntax.GlobalFlags;

public class SearchActivity extends AppCompatActivity {
    /**
     * Starts as an empty list and is then replaced by the query result, which is the list the
     * adapter receives.
     */
    List<LexiconEntry> results;
    DatabaseAccess databaseAccess;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Intent myIntent = getIntent();

        Bundle myBundle = myIntent.getExtras();
        // Stays null when the activity is started without extras, and is passed to search
        // unchanged.
        String wordToFetch = null;
        if(myBundle != null){
            wordToFetch = myBundle.getString("SEARCH_WORD");
        }

        RecyclerView recyclerView = findViewById(R.id.searchRV);
        results = new ArrayList<>();

        if (!GlobalFlags.skipConsent) {
            checkConsentAndLoadAds();
        }

        databaseAccess = DatabaseAccess.getInstance(this);
        // open, search and close run synchronously in onCreate, so the results exist before the
        // adapter is built.
        databaseAccess.open();
        results = databaseAccess.search(wordToFetch);
        databaseAccess.close();

        LexiconAdapter lexiconAdapter = new LexiconAdapter(results);

        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(lexiconAdapter);
    }

    private void checkConsentAndLoadAds() {
        // Inside the EEA, or when location is unknown, only PERSONALIZED gets a personalized
        // banner. Elsewhere personalized is requested.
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
        // Records NON_PERSONALIZED, turning a stored UNKNOWN into NON_PERSONALIZED.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        MobileAds.initialize(this, getString(R.string.my_app_id));
        adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, createNpaExtras());
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }

    private void loadPersonalizedAd() {
        // No listener is attached, so the banner's visibility is whatever the layout declares.
        MobileAds.initialize(this, getString(R.string.my_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Extras that request non-personalized ads
    public Bundle createNpaExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("npa", "1");
        return bundle;
    }
}
