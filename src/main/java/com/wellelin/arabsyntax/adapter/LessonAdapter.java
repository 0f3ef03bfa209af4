/*
 * Binds a list of lessons into rows. Tapping a name opens PDFViewerActivity with the lesson name,
 * and tapping the summary link opens SummaryActivity with the lesson id. getItemViewType marks
 * some rows as ad rows (type 5) and the last row as type 9999, which hides its summary link. Every
 * other row uses its position as its type. Ad rows choose a personalized or non-personalized
 * banner from the stored consent status, unless GlobalFlags.skipConsent is set.
 */
package com.wellelin.arabsyntax.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.GlobalFlags;
import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.activity.PDFViewerActivity;
import com.wellelin.arabsyntax.activity.SummaryActivity;
import com.wellelin.arabsyntax.model.Lesson;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

    /**
     * Kept by reference and read on every bind and count, so changes to the list need the usual
     * notify calls.
     */
    private final List<Lesson> lessons;
    private final Context context;

    // Constructor
    public LessonAdapter(List<Lesson> lessons, Context context) {
        this.lessons = lessons;
        this.context = context;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {

        // The listeners below are set again on each bind and capture this position's lesson, so a
        // recycled holder never opens a previous lesson.
        final Lesson lesson = lessons.get(position);

        holder.lessonNameView.setText(lesson.getName());

        holder.lessonNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), PDFViewerActivity.class);
                intent.putExtra("LESSON_NAME", lesson.getName());
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), SummaryActivity.class);
                intent.putExtra("LESSON_ID", lesson.getId());
                holder.itemView.getContext().startActivity(intent);
            }
        });


        // Ad rows are positions 12, 24, 36 and so on; position 0 passes the modulo test but fails
        // "> 6" and gets type 0. Ordinary rows use their position as type, so position 5 also has
        // type 5 and takes this branch. Because types are per position, a holder changed here is
        // reused only for rows of the same type.
        if (holder.getItemViewType() == 5 && !GlobalFlags.skipConsent) {
            holder.sbLayout.setVisibility(View.VISIBLE);

            // When isRequestLocationInEeaOrUnknown() is true the consent status chooses the request; otherwise a personalized
            // request is made.
            if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
                switch (consentStatus) {
                    case PERSONALIZED:
                        loadPersonalizedAd(holder);
                        break;
                    case NON_PERSONALIZED:
                    case UNKNOWN:
                        loadNonPersonalizedAd(holder);
                        break;
                }
            } else {
                loadPersonalizedAd(holder);
            }


        } else if (holder.getItemViewType() == 9999) {
            holder.summaryView.setVisibility(View.GONE);
        }

    }

    /**
     * Initializes the ads SDK and shows the ad view only after a load succeeds; a failed load
     * leaves the view as it was.
     */
    private void loadPersonalizedAd(LessonViewHolder holder) {
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        // The onAdLoaded() override makes the ad view visible; a failed load leaves its visibility
        // unchanged.
        holder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                holder.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        holder.adView.loadAd(adRequest);
    }

    // Make a call to this method when you load the banner ads
    private Bundle buildNpaBundle() {
        // The "npa" = "1" extra asks the AdMob adapter for a non-personalized ad.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Stores NON_PERSONALIZED as the consent status, then loads with the npa extras. It sets no
     * AdListener, so loading does not change the ad view's visibility.
     */
    private void loadNonPersonalizedAd(LessonViewHolder holder) {

        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, buildNpaBundle());
        AdRequest adRequest = builder.build();
        holder.adView.loadAd(adRequest);

    }

    @Override
    public int getItemCount() {
        return this.lessons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // every 12th item after the sixth shows an ad, the last item has its own type
        return position % 12 == 0 && position > 6 ? 5 : position == lessons.size() - 1 ? 9999 : position;
    }


    /**
     * Looks up the row views once per holder; sbLayout and adView belong to the ad area used by
     * type-5 rows.
     */
    public class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView lessonNameView, summaryView;
        View sbLayout;
        public AdView adView;


        LessonViewHolder(View view) {
            super(view);

            lessonNameView = view.findViewById(R.id.lessonName);
            summaryView = view.findViewById(R.id.summary);
            adView = view.findViewById(R.id.adView);
            sbLayout = view.findViewById(R.id.sb_layout);
        }
    }
}
