package app.util;

import android.graphics.Bitmap;

/**
 * Cuts images to shape.
 */
public class ImageCropUtil {

    /**
     * The largest square of the bitmap, taken from its centre.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
