package qgg.nb.cameralib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ui.BitmapListener;
import ui.DialogLayoutIds;
import ui.OverlayLayoutIds;
import app.util.DebugLog;
import app.util.ImageCropUtil;
import app.util.ResourceStrings;

public class CameraFragment extends Fragment {

    public PreviewView previewView;
    public ImageCapture imageCapture;
    public View rootView;
    public int lensFacing = CameraSelector.LENS_FACING_BACK;
    public ProcessCameraProvider cameraProvider;
    public BitmapListener listener;
    public boolean cropEnabled = false;
    /**
     * Counts consecutive bind attempts made while the preview has no display. Reset once binding
     * proceeds.
     */
    public int retryCount = 0;


    private void onPermissionResult(Boolean granted) {
        if (granted) {
            initCameraProvider();
        } else {
            Toast.makeText(getContext(), ResourceStrings.getString(55620), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    /**
     * Called after the future completes, so get() does not block. On failure the trace is printed
     * and the camera stays unbound.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> future) {
        try {
            cameraProvider = future.get();
            bindCamera();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void bindCamera() {
        // Wait until the preview is attached to a display, giving up after five tries
        if (previewView.getDisplay()==null) {
            retryCount++;
            // The first call makes this 1 and the fifth makes it 5. That allows four 100 ms waits,
            // about 400 ms, before giving up.
            if (retryCount >= 5) {
                Toast.makeText(getContext(), ResourceStrings.getString(55621), Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            }
            previewView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindCamera();
                }
            }, 100);
            return;

        }
        // Reset so a later rebind gets a fresh five attempts.
        retryCount = 0;
        Preview.Builder previewBuilder = new Preview.Builder();
        previewBuilder.setTargetRotation(previewView.getDisplay().getRotation());
        Preview preview = previewBuilder.build();

        ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
        // Capture size is portrait 1080×1920. Preview and capture both take the current display
        // rotation.
        captureBuilder.setTargetResolution(new Size(1080, 1920));
        captureBuilder.setTargetRotation(previewView.getDisplay().getRotation());
        imageCapture = captureBuilder.build();

        CameraSelector.Builder selectorBuilder = new CameraSelector.Builder();
        selectorBuilder.requireLensFacing(lensFacing);
        CameraSelector cameraSelector = selectorBuilder.build();

        cameraProvider.unbindAll();

        try {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview);
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> onPermissionResult(granted), Throwable::printStackTrace);
    }

    public final void startCrop(Uri uri) {
        UCrop crop = UCrop.of(uri, Uri.fromFile(new File(getOutputDirectory().getPath() + File.separator + ResourceStrings.getString(44448) + ResourceStrings.getString(44470))));
        crop.withAspectRatio(1.0f, 1.0f);
        crop.withMaxResultSize(512, 512);
        // Request code 12 is handled in onActivityResult as the crop result.
        crop.start(getContext(), this, 12);
    }

    /**
     * Falls back to the internal files directory when no external media directory exists or the
     * subfolder cannot be created.
     */
    public final File getOutputDirectory() {
        File[] externalMediaDirs = getContext().getExternalMediaDirs();
        if (externalMediaDirs==null || externalMediaDirs.length <= 0) {
            return getContext().getFilesDir();
        }
        File file = new File(externalMediaDirs[0], ResourceStrings.getString(44447));
        if (!file.exists()) {
            file.mkdirs();
        }
        return !file.exists() ? getContext().getFilesDir() : file;
    }

    public final void loadBitmap(Uri uri, boolean cropSquare) {
        try {
            // Orientation defaults to 1 when the tag is absent, which leaves the matrix as
            // identity.
            int orientation;
            try (InputStream exifIn = getContext().getContentResolver().openInputStream(uri)) {
                orientation = new ExifInterface(exifIn).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            DebugLog.logMessage("attributeInt" + orientation);
            // Rotate or mirror according to the EXIF orientation
            Matrix matrix = new Matrix();
            // 3 rotates 180, 6 rotates 90 and 8 rotates 270. 5 and 7 rotate and then mirror. Every
            // other value, including 2 and 4, leaves the image unchanged.
            if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                if (orientation != ExifInterface.ORIENTATION_TRANSPOSE) {
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                        if (orientation != ExifInterface.ORIENTATION_TRANSVERSE) {
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                matrix.postRotate(270);
                            }
                        } else {
                            matrix.postRotate(-90);
                            matrix.postScale(-1, 1);
                        }
                    } else {
                        matrix.postRotate(90);
                    }
                } else {
                    matrix.postRotate(-270);
                    matrix.postScale(-1, 1);
                }
            } else {
                matrix.postRotate(180);
            }
            // The stream is opened again because the EXIF read above consumed one. A failed decode
            // returns null, which throws at getWidth and ends in the catch with a null delivery.
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, null);
            }
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (cropSquare) {
                rotated = ImageCropUtil.cropCenterSquare(rotated);
            }
            deliverBitmap(rotated);
        } catch (Exception e) {
            DebugLog.logMessage(e.getMessage());
            e.printStackTrace();
            deliverBitmap(null);
        }
    }

    public final void initPreview() {
        previewView = rootView.findViewById(OverlayLayoutIds.previewView);
        requestPermission();
    }

    // 11: image picker result, 12: crop result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the first picked URI is used. Missing data or an empty result falls through to the
        // null delivery at the end.
        if (requestCode==11 && resultCode==Activity.RESULT_OK) {
            if (intent!=null) {
                List<Uri> results = Matisse.obtainResult(intent);
                if (results!=null && !results.isEmpty()) {
                    Uri uri = results.get(0);
                    if (cropEnabled) {
                        startCrop(uri);
                        return;
                    } else {
                        loadBitmap(uri, false);
                        return;
                    }
                }
            }
        } else if (requestCode!=12 || resultCode!=Activity.RESULT_OK || intent==null) {
            deliverBitmap(null);
            return;
        } else {
            loadBitmap(UCrop.getOutput(intent), false);
            return;
        }
        deliverBitmap(null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(DialogLayoutIds.cameraFragment, viewGroup, false);
        initPreview();
        return rootView;
    }

    /**
     * Always posts to the main looper, so the listener runs on the UI thread whatever thread
     * loaded the image. Nothing happens when no listener is set.
     */
    public final void deliverBitmap(Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener!=null) {
                    listener.onBitmapReady(bitmap);
                }
            }
        });
    }

    public final void initCameraProvider() {
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(getContext());
        // The callback reads the same future, which is complete by the time it runs.
        providerFuture.addListener(() -> onCameraProviderReady(providerFuture), ContextCompat.getMainExecutor(getContext()));
    }
}
