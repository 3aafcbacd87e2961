/*
 * Stand-in for the camera library's preview use case (not served): it keeps its settings and the
 * surface provider that would show its frames.
 */
package c.d.b;

public class i2 {

    public final int targetRotation;
    public SurfaceProvider surfaceProvider;

    i2(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public void Q(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /**
     * Where a preview's frames are shown.
     */
    public interface SurfaceProvider {
    }

    public static class b_2 {

        private int targetRotation;

        public b_2 j(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public i2 c() {
            return new i2(targetRotation);
        }
    }
}
