/*
 * Holds one entry of a recent-images list and builds its bitmap on request, either from an app
 * resource or from a thumbnail lookup using the stored id and orientation.
 */
package recent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lyrebirdstudio.neurallib.CropActivity;

public class RecentImageItem {

    public boolean isFirstItem = false;
    long imageIdForThumb;
    int orientation;

    Context context;

    public RecentImageItem(Context context, long imageIdForThumb, int orientation) {
        this.context = context;
        this.imageIdForThumb = imageIdForThumb;
        this.orientation = orientation;
    }

    /**
     * When isFirstItem is set, imageIdForThumb is a resource id narrowed to int; otherwise the id
     * and orientation are passed to CropActivity.getThumbnailBitmap.
     */
    public Bitmap getImage() {
        if (isFirstItem) {
            return BitmapFactory.decodeResource(context.getResources(), (int) imageIdForThumb);
        } else {
            return CropActivity.getThumbnailBitmap(context, imageIdForThumb, orientation);
        }
    }
}
