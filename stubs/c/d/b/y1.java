/*
 * Stand-in for the camera library's image capture use case (not served): it keeps its settings.
 */
package c.d.b;

import android.util.Size;

public class y1 {

    public final Size targetResolution;
    public final int targetRotation;

    y1(Size targetResolution, int targetRotation) {
        this.targetResolution = targetResolution;
        this.targetRotation = targetRotation;
    }

    public static class g_2 {

        private Size targetResolution;
        private int targetRotation;

        public g_2 j(Size size) {
            targetResolution = size;
            return this;
        }

        public g_2 k(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public y1 c() {
            return new y1(targetResolution, targetRotation);
        }
    }
}
