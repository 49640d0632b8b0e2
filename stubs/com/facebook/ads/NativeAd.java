/*
 * loadAd posts its answer to the main looper, reading from a static map that serve fills by
 * placement id. No server is asked. An id with nothing served gets onError.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Audience Network SDK (no ad server here): serve() sets what a placement id serves. */
public class NativeAd implements Ad {

    public enum MediaCacheFlag { ALL }

    public static class Image {
        final Bitmap bitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getWidth() {
            return bitmap.getWidth();
        }

        public int getHeight() {
            return bitmap.getHeight();
        }
    }

    private static final Map<String, Object[]> served = new HashMap<>();

    public static void serve(String placementId, String title, String body, String callToAction, Image icon, Image cover) {
        served.put(placementId, new Object[] {title, body, callToAction, icon, cover});
    }

    private final String placementId;
    private Object[] ad;
    private AdListener adListener;
    private View.OnTouchListener touchListener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = served.get(placementId);
            if (ad == null) {
                adListener.onError(this, new AdError());
            } else {
                adListener.onAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return (String) ad[0];
    }

    public String getAdBody() {
        return (String) ad[1];
    }

    public String getAdCallToAction() {
        return (String) ad[2];
    }

    public Image getAdIcon() {
        return (Image) ad[3];
    }

    public Image getAdCoverImage() {
        return (Image) ad[4];
    }

    /**
     * Sets the held bitmap at once, where the SDK fetches the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageBitmap(image.bitmap);
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        listen(view, (v, event) -> touchListener != null && touchListener.onTouch(v, event), v -> adListener.onAdClicked(this));
    }

    public void unregisterView() {
        if (registeredView != null) {
            listen(registeredView, null, null);
        }
    }

    private static void listen(View view, View.OnTouchListener onTouch, View.OnClickListener onClick) {
        view.setOnTouchListener(onTouch);
        view.setOnClickListener(onClick);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            listen(((ViewGroup) view).getChildAt(i), onTouch, onClick);
        }
    }
}
