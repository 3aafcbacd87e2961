/*
 * Stand-in for the camera library's camera provider (not served). It drives no camera device: it
 * records the lifecycle owner, the camera selector and the use cases bound to it.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessCameraProvider {

    public LifecycleOwner owner;
    public CameraSelector selector;
    public final List<Object> useCases = new ArrayList<>();

    /**
     * The provider, as a future that is already complete.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(new ProcessCameraProvider());
    }

    public void unbindAll() {
        owner = null;
        selector = null;
        useCases.clear();
    }

    /**
     * Binds the use cases to the camera that the selector picks, for the owner's lifetime.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Object... useCases) {
        this.owner = owner;
        this.selector = selector;
        this.useCases.addAll(Arrays.asList(useCases));
    }
}
