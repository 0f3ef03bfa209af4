/*
 * Stand-in for the ad-consent SDK, which no registry here serves: a plain dialog that offers the
 * options the builder asked for and hands the user's choice to the listener.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        // The stub reports the form as loaded at once and within this call. The real SDK loads the
        // form in a web view and reports later, or reports an error instead.
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        List<String> labels = new ArrayList<>();
        List<ConsentStatus> choices = new ArrayList<>();
        if (builder.personalizedOption) {
            labels.add("Personalized ads");
            choices.add(ConsentStatus.PERSONALIZED);
        }
        if (builder.nonPersonalizedOption) {
            labels.add("Non-personalized ads");
            choices.add(ConsentStatus.NON_PERSONALIZED);
        }
        // The stub shows a plain list dialog and always passes false for userPrefersAdFree. The
        // real SDK shows its hosted web form.
        new AlertDialog.Builder(builder.context)
                .setTitle("Ad consent: " + builder.privacyPolicy)
                .setItems(labels.toArray(new String[0]), (dialog, which) ->
                        builder.listener.onConsentFormClosed(choices.get(which), false))
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static final class Builder {

        private final Context context;
        private final URL privacyPolicy;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalizedOption, nonPersonalizedOption;

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
            this.privacyPolicy = privacyPolicy;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
