/*
 * Loads a Facebook native ad into a layout inflated inside a given container and reports the
 * result to an optional listener. The constructor inflates the layout and starts the first
 * request; refreshAds drops the previous ad's view registration and requests a new ad with this
 * helper as its AdListener. onAdLoaded and onError ignore callbacks from any ad other than the
 * current one, set isNextAdLoaded or isError, and forward to the listener. inflateAd fills the
 * icon, title, body, call-to-action and media views and sizes the media to the screen width.
 */
package zalrodor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.lyrebirdstudio.neurallib.R;

public class FacebookNativeAdHelperSaveLib implements AdListener {

    /**
     * Cleared by refreshAds and set only at the end of onAdLoaded, so it reports whether the
     * current request has been shown.
     */
    public boolean isNextAdLoaded = false;

    FacebookNativeAdListener fanAdListner;
    /**
     * Cleared by refreshAds and set by onError for the current ad only.
     */
    public boolean isError = false;
    String placementId;

    Context context;

    ViewGroup nativeAdContainer;

    public void setFacebookNativeAdListener(FacebookNativeAdListener listener) {
        fanAdListner = listener;
    }

    public FacebookNativeAdHelperSaveLib(LinearLayout nativeAdContainer, final Context context, final String placementId,int resId) {
        // Fields are assigned before init because refreshAds reads context and placementId.
        this.context = context;
        this.nativeAdContainer = nativeAdContainer;
        this.placementId = placementId;
        init(nativeAdContainer,context,resId);
    }

    public void init(LinearLayout nativeAdContainer, final Context context,int resId)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to the container and returns the root,
        // so nativeAdView is the container itself.
        nativeAdView = (LinearLayout) inflater.inflate(resId,nativeAdContainer);
        refreshAds();
    }

    private LinearLayout nativeAdView;
    private NativeAd nativeAd;

    public void refreshAds() {
        isError = false;
        isNextAdLoaded = false;
        // The old ad is unregistered so the shared views stop routing clicks to it before a new
        // NativeAd replaces it.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        nativeAd = new NativeAd(context, placementId);

        nativeAd.setAdListener(this);
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private AdChoicesView adChoicesView;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {

        // Callbacks from an ad replaced by a later refreshAds are ignored.
        if (nativeAd != ad) {
            return;
        }

        isError = true;

        Log.e(TAG,"facebook native onError");

        if (fanAdListner != null) {
            fanAdListner.onFANError();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // Unregisters before inflateAd registers the views again, so a reload does not leave a
        // stale registration.
        nativeAd.unregisterView();

        nativeAdContainer.setVisibility(View.VISIBLE);

        // The AdChoices icon is created on the first load only, so later loads leave the one child
        // already in the adUnit frame.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            // Fully transparent white
            adChoicesView.setBackgroundColor(0x00FFFFFF);

            // Add the AdChoices icon
            FrameLayout fl = nativeAdView.findViewById(R.id.adUnit);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.fan_ad_choices_width), FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP | Gravity.RIGHT;
            // Index 1 makes it the frame's second child, pinned to the top-right corner.
            fl.addView(adChoicesView, 1, flp);
        }

        inflateAd(nativeAd, nativeAdView, context);

        // The listener only logs which part was pressed; returning false leaves the event
        // unconsumed so normal ad click handling still runs.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int id = view.getId();
                    if (id == R.id.nativeAdCallToAction) {
                        Log.d(TAG, "Call to action button clicked");
                    } else if (id == R.id.nativeAdMedia) {
                        Log.d(TAG, "Main image clicked");
                    } else {
                        Log.d(TAG, "Other ad component clicked");
                    }
                }
                return false;
            }
        });


        isNextAdLoaded = true;

        if (fanAdListner != null) {
            fanAdListner.onFANAdLoaded();
        }
    }

    protected static final String TAG = FacebookNativeAdHelperSaveLib.class.getSimpleName();


    /**
     * Requires adView to contain views with the nativeAdIcon, nativeAdTitle, nativeAdBody,
     * nativeAdMedia and nativeAdCallToAction ids.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, final Context context) {

        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);

        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);

        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);

        // Set the button text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);


        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

        int i_width = adCoverImage.getWidth();
        int i_height = adCoverImage.getHeight();

        ///Fix width on screen, calculate the height
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int screen_width = metrics.widthPixels;
        int screen_height = metrics.heightPixels;

        // The media takes the full screen width and keeps the cover's aspect ratio: a 1200x628
        // cover on a 1080x1920 screen gives ratio 0.9 and height 565, under the cap of 640; a
        // 600x600 cover gives 1080, cut to 640.
        double ratio = (double) screen_width / i_width;

        i_height = (int) (ratio * i_height);
        // Cap the height at a third of the screen
        i_height  = Math.min(i_height, screen_height/3);

        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                screen_width,
                i_height ));

        nativeAdMedia.setNativeAd(nativeAd);

        // Registration comes last, after every view has been filled, and makes the whole ad view
        // clickable for the ad.
        nativeAd.registerViewForInteraction(adView);

    }

    /**
     * Implemented by callers to learn whether the current request loaded or failed.
     */
    public interface FacebookNativeAdListener {
        void onFANAdLoaded();
        void onFANError();
    }
}
