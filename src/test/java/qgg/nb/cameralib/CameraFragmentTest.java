/*
 * Hosts the camera library's fragment in a bare FragmentActivity under Robolectric and checks
 * camera binding, the denied-permission path and how picked images reach its listener. open()
 * grants or withholds the camera permission, brings the host to started or on to visible, attaches
 * the fragment with commitNow and collects every delivered bitmap in a list. pick() replays an
 * image picker result for request 11 through the host, and jpeg() writes real JPEG files with a
 * chosen EXIF orientation, so the fragment's decoding, turning and cropping can be observed.
 */
package qgg.nb.cameralib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;

import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.ResourceStrings;

/**
 * The camera library's fragment in a plain host activity: the camera is bound once allowed, and
 * every picked image reaches the listener, turned upright, cropped on request, or null.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    /**
     * Every bitmap, or null, the fragment hands its listener, in delivery order; tests index it by
     * pick count.
     */
    private final List<Bitmap> delivered = new ArrayList<>();
    private ActivityController<FragmentActivity> host;
    private CameraFragment fragment;

    private void open(boolean cameraGranted, boolean visible) {
        if (cameraGranted) {
            // Granted before the fragment is added; without it the fragment takes the
            // toast-and-finish path.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        host = Robolectric.buildActivity(FragmentActivity.class).create().start();
        // Stopping at started lets a test look at the fragment before the preview has a display.
        if (visible) {
            host.resume().visible();
        }
        fragment = new CameraFragment();
        fragment.listener = delivered::add;
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the tasks queued while attaching, without moving the clock.
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What a picker hands back to the host for request 11. */
    private void pick(int resultCode, Uri image) {
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(request, 11);
        // Robolectric pairs the result with the request by the intent object, so the same object
        // that was started must be passed; the image URI is null for a cancelled pick.
        shadowOf(host.get()).receiveResult(request, resultCode, new Intent().setData(image));
        idle(0);
    }

    /** A JPEG of the given size and EXIF orientation. */
    private Uri jpeg(int width, int height, int orientation) throws IOException {
        File file = File.createTempFile("picked", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap at quality 90 still gives a valid JPEG of exactly the asked size;
            // only size and orientation matter to these tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // Bitmap.compress writes no EXIF, so the tag is added afterwards and saveAttributes
        // rewrites the file in place.
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    @Test
    public void grantedCameraBindsPreviewAndCaptureOnceThePreviewHasADisplay() {
        open(true, false);
        // Attached but not yet visible: nothing is bound, so no capture use case exists.
        assertNull(fragment.imageCapture);

        host.resume().visible();
        // 100 ms of looper time lets the binding finish once the host is visible.
        idle(100);
        ProcessCameraProvider provider = fragment.cameraProvider;
        // Bound use cases must be capture first and preview second, so the preview is read from
        // index 1; lensFacing 1 equals CameraSelector.LENS_FACING_BACK, and the capture asks for a
        // 1080x1920 portrait frame.
        Preview preview = (Preview) provider.useCases.get(1);
        assertEquals(Arrays.asList(fragment.imageCapture, preview), provider.useCases);
        assertSame(fragment, provider.owner);
        assertEquals(1, provider.selector.lensFacing);
        assertEquals(new Size(1080, 1920), fragment.imageCapture.targetResolution);
        assertSame(fragment.previewView, preview.surfaceProvider);
    }

    @Test
    public void deniedCameraShowsToastAndFinishes() {
        open(false, true);
        assertEquals(ResourceStrings.getString(55620), ShadowToast.getTextOfLatestToast());
        assertTrue(host.get().isFinishing());
        assertNull(fragment.cameraProvider);
    }

    @Test
    public void pickedImageIsTurnedByItsExifOrientation() throws IOException {
        open(true, true);
        // EXIF orientation 6 is a 90° clockwise turn: the 40x20 file comes back 20x40.
        pick(Activity.RESULT_OK, jpeg(40, 20, 6));
        Bitmap bitmap = delivered.get(0);
        assertEquals(20, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        // Robolectric's default (legacy) graphics keeps the turn's matrix but draws no turned pixels.
        Matrix quarterTurn = new Matrix();
        quarterTurn.postRotate(90);
        assertEquals(quarterTurn, shadowOf(bitmap).getCreatedFromMatrix());
        // Orientation 5 is a transpose, a quarter turn followed by a horizontal mirror, so the
        // expected matrix composes rotate then scale in that order.
        pick(Activity.RESULT_OK, jpeg(40, 20, 5));
        Bitmap transposed = delivered.get(1);
        assertEquals(20, transposed.getWidth());
        assertEquals(40, transposed.getHeight());
        Matrix quarterTurnThenMirror = new Matrix();
        quarterTurnThenMirror.postRotate(90);
        quarterTurnThenMirror.postScale(-1, 1);
        assertEquals(quarterTurnThenMirror, shadowOf(transposed).getCreatedFromMatrix());
    }

    @Test
    public void pickedImageIsCroppedSquareFirstWhenCropEnabled() throws IOException {
        open(true, true);
        fragment.cropEnabled = true;
        // With crop on, an upright 1200x600 image comes back square, scaled to 512 on each side.
        pick(Activity.RESULT_OK, jpeg(1200, 600, 1));
        Bitmap bitmap = delivered.get(0);
        assertEquals(512, bitmap.getWidth());
        assertEquals(512, bitmap.getHeight());
    }

    @Test
    public void cancelledPickAndUnreadableImagesReachTheListenerAsNull() {
        open(true, true);
        File unreadable = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        pick(Activity.RESULT_CANCELED, null);
        pick(Activity.RESULT_OK, Uri.fromFile(unreadable));
        fragment.cropEnabled = true;
        pick(Activity.RESULT_OK, Uri.fromFile(unreadable));
        // Three picks: cancelled with no URI, OK pointing at a file that does not exist, and the
        // same with crop on; each must deliver null without throwing, giving three nulls in order.
        assertArrayEquals(new Bitmap[3], delivered.toArray());
    }
}
