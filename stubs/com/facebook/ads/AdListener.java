package com.facebook.ads;

/** Stand-in for the Audience Network SDK (no ad server here). */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
