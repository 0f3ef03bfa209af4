/*
 * Shows a scrolling list of Arabic grammar lesson groups and, unless GlobalFlags.skipConsent is
 * set, loads a banner ad into R.id.adView. onCreate sets the layout first, because both ad paths
 * look up the ad view from it. It then lets checkConsent choose between a non-personalized request
 * and a plain request. Finally it builds a fixed list of Lesson entries (a title and a verse text)
 * and hands it to LessonGroupAdapter.
 */
package com.wellelin.arabsyntax.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.adapter.LessonGroupAdapter;
import com.wellelin.arabsyntax.model.Lesson;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class EarabActivity extends AppCompatActivity {

    /**
     * Stays null until one of the two ad-loading methods runs, so it is still null when consent is
     * skipped or the status hits the default branch.
     */
    AdView adView;

    /**
     * Chooses how ads are set up from the stored consent state. Only the PERSONALIZED case, or a
     * false isRequestLocationInEeaOrUnknown() result, reaches initAdsWithoutConsent(). Any status outside the three listed cases
     * returns without initializing the Mobile Ads SDK.
     */
    private void checkConsent(){
        if(ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
            switch (ConsentInformation.getInstance(EarabActivity.this).getConsentStatus()){
                case PERSONALIZED:
                    // initialize AdMob without extra parameters
                    break;
                // There is no break here, so NON_PERSONALIZED falls through into UNKNOWN and both
                // statuses take the non-personalized path.
                case NON_PERSONALIZED:
                    // here you have to send non personalized extra parameters
                case UNKNOWN:
                    loadNonPersonalizedAds();
                    // Returning here skips initAdsWithoutConsent, so only one ad request is made.
                    return;
                default:
                    return;
            }
        }
        // Reached for requests outside the EEA and for a PERSONALIZED status, which breaks out of
        // the switch.
        initAdsWithoutConsent();
    }

    private void loadNonPersonalizedAds() {
        // Overwrites the stored consent status with NON_PERSONALIZED, so an UNKNOWN status is
        // replaced by it.
        ConsentInformation consentInformation = ConsentInformation.getInstance(EarabActivity.this);
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.my_app_id));
        // findViewById only finds the view after setContentView has run in onCreate, which happens
        // before checkConsent.
        adView = findViewById(R.id.adView);
        // Request non-personalized ads.
        AdRequest.Builder adViewBuilder = new AdRequest.Builder();
        // The AdMobAdapter extras bundle is what marks this request as non-personalized; without
        // it the request would be the same as in initAdsWithoutConsent.
        AdRequest adRequest =
                adViewBuilder
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();

        adView.loadAd(adRequest);
    }

    private void initAdsWithoutConsent() {
        MobileAds.initialize(this, getString(R.string.my_app_id));
        adView = findViewById(R.id.adView);
        // Plain request with no network extras, so personalization is not turned off.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates an extra parameters bundle that requests non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // "npa" set to "1" is the AdMob network-extra flag that asks for non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_earab);
        // Must follow setContentView, because the ad methods look up R.id.adView in the inflated
        // layout.
        if(!GlobalFlags.skipConsent)
            checkConsent();

        RecyclerView rv = findViewById(R.id.gomlaRV);

        // List order is the order handed to the adapter; each entry pairs a section title with its
        // verse text.
        List<Lesson> lessons = new ArrayList<>();
        lessons.add(
                new Lesson("إعراب الأفعال"
                ,"ارفع مضارعاً إذا يُجرّد *** من ناصبٍ وجازم \u064d كتسعد"
                ));
        lessons.add(
                new Lesson("المبتدأ والخبر"
                ,"مبتدأ زيد وعاذلٌ خبر " +
                        " *** إن قلت: زيدٌ عاذرٌ من اعتذر"
                ));
        lessons.add(
                new Lesson("المفعول به"
                ,"فانصب به مفعوله إن لم يَنُبْ" +
                        " *** عن فاعلٍ نحو: تدبرتُ الكتُبْ"
                ));
        lessons.add(
                new Lesson("المفعول المطلق"
                ,"المصدر اسم ما سوى الزمان من" +
                        " *** مدلولي الفعل كأمن من أمن"
                ));
        lessons.add(
                new Lesson("المفعول لأجله"
                ,"يُنْصَبُ مَفْعُولاً لَهُ الْمَصْدَرُ إِنْ" +
                        " *** أَبَانَ تَعْلِيلاً، كـ(جُدْ شُكْراً ودِنْ)"
                ));
        lessons.add(
                new Lesson("المفعول معه"
                ,"ينصب تالي الواو مفعولا معه \u064f" +
                        " م في نحو سيري والطريق مسرعه"
                ));
        lessons.add(
                new Lesson("المفعول فيه(الظرف)"
                ,"الظرف: وقت أو مكان ضمنا *** في باطراد كهنا امكث أزمنا"
                ));
        // "\n" joins several verses into one text, and "***" or "..." sits between the halves of
        // each verse.
        lessons.add(
                new Lesson("الضمائر"
                ,"فما لِذِي غَيبةٍ اوْ حُضُورِ *** كأنتَ وَهْوَ سَم\u0651\u0650 بالضميرِ" +
                        "\nوذُو ات\u0651\u0650صالٍ منهُ ما لا يُبْتَدَا *** ولا يَلِي إل\u0651\u064eا اختيارًا أَبَدَا\n" +
                        "كالياءِ والكافِ مِن ابْنِي أَكْرَمَكْ *** والياءِ والْهَا مِنْ سَلِيهِ ما مَلَكْ"
                ));
        lessons.add(
                new Lesson("الحال",
                        "لحال وصفّ فضلة \u0651 منتصب ... مفهم في حال كفردا \u064b أذهب"
                ));
        lessons.add(
                new Lesson("النعت",
                        "يتبعُ في الإعراب الأسماء الأول ... نعتّ وتوكيدّ وعطفّ وبدل\n" +
                                "فالنّعت تابعّ متم\u0651\u064f ما سبق ... بوسمه أو وسم ما به اعتلق"
                ));
        // This entry and the next two carry a single space as their text, not a verse.
        lessons.add(
                new Lesson("التوكيد", " "
                ));

        lessons.add(
                new Lesson("العطف", " "
                ));
        lessons.add(
                new Lesson("البدل", " "
                ));
        lessons.add(
                new Lesson("التمييز",
                        "إسم \u0651 بمعنى من مبين \u0651 نكره ***" +
                                " ينصب تمييزا \u064b بما قد فسّره\n" +
                                "كشبرٍ ارضا \u064b وقفيزٍ برّا \u064b *** ومنوين عسلا \u064b وتمرا"
                ));
        // The last entry's text is an empty string rather than a space.
        lessons.add(
                new Lesson("الاستثناء",
                        ""
                ));

        LessonGroupAdapter lessonGroupAdapter = new LessonGroupAdapter(lessons, this);
        // Tells RecyclerView that content changes do not resize it, so it can skip a full layout
        // pass.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(lessonGroupAdapter);

    }
}
