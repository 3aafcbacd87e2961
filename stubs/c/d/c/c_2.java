/*
 * Stand-in for the camera library's camera provider (not served). It drives no camera device: it
 * records the lifecycle owner, the camera selector and the use cases bound to it.
 */
package c.d.c;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import c.d.b.p1;

import f.d.b.a.a.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class c_2 {

    public LifecycleOwner owner;
    public p1 selector;
    public final List<Object> useCases = new ArrayList<>();

    /**
     * The provider, as a future that is already complete.
     */
    public static a c(Context context) {
        return new a(CompletableFuture.completedFuture(new c_2()));
    }

    /**
     * Unbinds all use cases.
     */
    public void f() {
        owner = null;
        selector = null;
        useCases.clear();
    }

    /**
     * Binds the use cases to the camera that the selector picks, for the owner's lifetime.
     */
    public void b(LifecycleOwner owner, p1 selector, Object... useCases) {
        this.owner = owner;
        this.selector = selector;
        this.useCases.addAll(Arrays.asList(useCases));
    }
}
