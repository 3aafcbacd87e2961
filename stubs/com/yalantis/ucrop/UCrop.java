/*
 * Stand-in for the image cropper (not served). It crops for real, without a screen: it decodes the
 * source, turns it upright by its EXIF orientation, cuts the largest centred area of the aspect
 * ratio, scales that down to the maximum size and writes it as JPEG to the destination file. The
 * result reaches the fragment's onActivityResult on the main thread, as a cropping screen's would:
 * RESULT_OK with the destination, or RESULT_CANCELED when the source can't be cropped.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /**
     * The cropped image's Uri in a result.
     */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        int resultCode = Activity.RESULT_CANCELED;
        Intent result = null;
        try {
            Bitmap cropped = crop(context);
            try (OutputStream out = new FileOutputStream(destination.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            resultCode = Activity.RESULT_OK;
            result = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        int code = resultCode;
        Intent data = result;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, data));
    }

    private Bitmap crop(Context context) throws IOException {
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        Matrix turn = new Matrix();
        turn.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float aspect = aspectX / aspectY;
        if (width > height * aspect) {
            width = Math.round(height * aspect);
        } else {
            height = Math.round(width / aspect);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        Matrix fit = new Matrix();
        fit.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height, fit, true);
    }
}
