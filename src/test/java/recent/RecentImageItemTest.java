/*
 * Checks RecentImageItem.getImage under Robolectric. With isFirstItem set, the number is expected
 * to be read as a drawable resource. Otherwise it is read as a MediaStore image id, and its stream
 * comes from the shadow content resolver.
 */
package recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RecentImageItemTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstItemDecodesItsDrawable() {
        RecentImageItem item = new RecentImageItem(context, android.R.drawable.ic_delete, 90);
        item.isFirstItem = true;
        assertEquals(android.R.drawable.ic_delete, shadowOf(item.getImage()).getCreatedFromResId());
    }

    @Test
    public void galleryItemGivesItsTurnedThumbnailOrNull() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2000x1000 PNG, sampled by 4, gives 500x250, and after a 90-degree turn 250x500.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
        // This is the URI that ContentUris.withAppendedId builds for id 7. The supplier makes a
        // new stream on each open, as the image is opened twice.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://media/external/images/media/7"),
                () -> new ByteArrayInputStream(png.toByteArray()));
        Bitmap bitmap = new RecentImageItem(context, 7, 90).getImage();
        assertEquals("250x500", bitmap.getWidth() + "x" + bitmap.getHeight());
        // Nothing is registered for id 8, so the open fails and null is expected.
        assertNull(new RecentImageItem(context, 8, 0).getImage());
    }
}
