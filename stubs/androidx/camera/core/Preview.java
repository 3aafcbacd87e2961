/*
 * Stand-in for the camera library's preview use case (not served): it keeps its settings and the
 * surface provider that would show its frames.
 */
package androidx.camera.core;

public class Preview {

    public final int targetRotation;
    public SurfaceProvider surfaceProvider;

    Preview(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /**
     * Where a preview's frames are shown.
     */
    public interface SurfaceProvider {
    }

    public static class Builder {

        private int targetRotation;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(targetRotation);
        }
    }
}
