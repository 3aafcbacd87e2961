/*
 * Stand-in for the camera library's image capture use case (not served): it keeps its settings.
 */
package androidx.camera.core;

import android.util.Size;

/**
 * Unlike CameraX, keeps its settings in public fields, which the tests read.
 */
public class ImageCapture {

    public final Size targetResolution;
    public final int targetRotation;

    ImageCapture(Size targetResolution, int targetRotation) {
        this.targetResolution = targetResolution;
        this.targetRotation = targetRotation;
    }

    public static class Builder {

        private Size targetResolution;
        private int targetRotation;

        public Builder setTargetResolution(Size size) {
            targetResolution = size;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetResolution, targetRotation);
        }
    }
}
