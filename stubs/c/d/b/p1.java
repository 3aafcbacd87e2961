/*
 * Stand-in for the camera library's camera selector (not served): the lens it asks for, 0 front
 * and 1 back.
 */
package c.d.b;

public class p1 {

    public final int lensFacing;

    p1(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static class a {

        private int lensFacing;

        public a d(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public p1 b() {
            return new p1(lensFacing);
        }
    }
}
