/*
 * Stand-in for the camera library's preview view (not served): a plain FrameLayout, which is the
 * surface provider that a bound preview would draw into.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.i2;

public class PreviewView extends FrameLayout implements i2.SurfaceProvider {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public i2.SurfaceProvider getSurfaceProvider() {
        return this;
    }
}
