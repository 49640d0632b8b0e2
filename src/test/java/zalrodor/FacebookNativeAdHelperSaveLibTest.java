/*
 * Drives FacebookNativeAdHelperSaveLib under Robolectric with the NativeAd of the stubs. show
 * serves one ad under "placement", builds the helper in a container and sets the test as its
 * listener. The listener appends each callback to calls. Load answers are posted to the main
 * looper, so view idles the looper before each lookup. The tests check the filled views, a failed
 * load, refresh order and the touch messages logged under the helper's TAG.
 */
package zalrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.lyrebirdstudio.neurallib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdHelperSaveLibTest implements FacebookNativeAdHelperSaveLib.FacebookNativeAdListener {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final LinearLayout container = new LinearLayout(activity);
    /**
     * Callback names are appended in order, each with a trailing space, so "loaded loaded " means
     * two loads and no error.
     */
    private String calls = "";

    public void onFANAdLoaded() {
        calls += "loaded ";
    }

    public void onFANError() {
        calls += "error ";
    }

    private FacebookNativeAdHelperSaveLib show(String placementId, int coverHeight) {
        // One bitmap serves as both icon and cover. Its width of 640 and the given height set the
        // cover shape that the media height checks depend on.
        NativeAd.Image image = new NativeAd.Image(Bitmap.createBitmap(640, coverHeight, Bitmap.Config.ARGB_8888));
        // Only "placement" is served, so any other id, such as "" or "late", gets onError once its
        // load runs.
        NativeAd.serve("placement", "Title", "Body", "Install", image, image);
        activity.setContentView(container);
        FacebookNativeAdHelperSaveLib helper = new FacebookNativeAdHelperSaveLib(container, activity, placementId, R.layout.fan_native_ad);
        helper.setFacebookNativeAdListener(this);
        return helper;
    }

    private View view(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return container.findViewById(id);
    }

    private static String log(int i) {
        return ShadowLog.getLogsForTag(FacebookNativeAdHelperSaveLib.TAG).get(i).msg;
    }

    @Test
    public void showsTheAd() {
        FacebookNativeAdHelperSaveLib helper = show("placement", 200);
        // A 640x200 cover expects a media height of 100.
        assertEquals(100, view(R.id.nativeAdMedia).getHeight());
        assertEquals("Title", ((TextView) view(R.id.nativeAdTitle)).getText());
        assertEquals("Body", ((TextView) view(R.id.nativeAdBody)).getText());
        assertEquals("Install", ((TextView) view(R.id.nativeAdCallToAction)).getText());
        assertEquals(View.VISIBLE, view(R.id.nativeAdCallToAction).getVisibility());
        // The AdChoicesView is expected as the second child of adUnit.
        assertTrue(((ViewGroup) view(R.id.adUnit)).getChildAt(1) instanceof AdChoicesView);
        assertTrue(helper.isNextAdLoaded);
        assertEquals("loaded ", calls);
    }

    @Test
    public void reportsAFailedLoad() {
        // The empty id is not served, so the load fails and the call-to-action is expected to be
        // hidden.
        FacebookNativeAdHelperSaveLib helper = show("", 200);
        assertEquals(View.GONE, view(R.id.nativeAdCallToAction).getVisibility());
        assertTrue(helper.isError);
        assertEquals("error ", calls);
        assertEquals("facebook native onError", log(0));
    }

    @Test
    public void refreshIgnoresTheEarlierAnswerAndKeepsOneIcon() {
        // The first load asks for the unserved "late". No "error " is expected in calls, so that
        // answer must be dropped once refreshAds replaces the load.
        FacebookNativeAdHelperSaveLib helper = show("late", 640);
        helper.placementId = "placement";
        helper.refreshAds();
        // Runs the first refresh's answer. The second refresh below stays queued, so
        // isNextAdLoaded is still false.
        shadowOf(Looper.getMainLooper()).idle();
        helper.refreshAds();
        assertFalse(helper.isNextAdLoaded);
        // Action 0 is ACTION_DOWN, the same action that logsWhichPartWasTouched uses, yet no touch
        // message is expected while the second refresh is pending.
        container.findViewById(R.id.nativeAdTitle).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        assertTrue(ShadowLog.getLogsForTag(FacebookNativeAdHelperSaveLib.TAG).isEmpty());
        // Two children after several loads means the repeated loads are not expected to add
        // further AdChoicesView icons.
        assertEquals(2, ((ViewGroup) view(R.id.adUnit)).getChildCount());
        assertEquals("loaded loaded ", calls);
        // A 640x640 cover expects 470 / 3, which in integer division is 156.
        assertEquals(470 / 3, view(R.id.nativeAdMedia).getHeight());
    }

    @Test
    public void logsWhichPartWasTouched() {
        show("placement", 200);
        // Each part is touched once in this order, so the logs are read back by the same index.
        for (int id : new int[] {R.id.nativeAdCallToAction, R.id.nativeAdMedia, R.id.nativeAdTitle}) {
            view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertEquals("Call to action button clicked", log(0));
        assertEquals("Main image clicked", log(1));
        assertEquals("Other ad component clicked", log(2));
    }
}
