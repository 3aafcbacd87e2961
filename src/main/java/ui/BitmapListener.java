package ui;

import android.graphics.Bitmap;

/**
 * Receives the image that CameraFragment loaded, or null when none could be loaded.
 */
public interface BitmapListener {

    void onBitmapReady(Bitmap bitmap);
}
