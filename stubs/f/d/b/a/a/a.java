/*
 * Stand-in for the camera library's listenable future (not served), handing on to the JDK's
 * CompletableFuture.
 */
package f.d.b.a.a;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class a {

    private final CompletableFuture<?> future;

    public a(CompletableFuture<?> future) {
        this.future = future;
    }

    /**
     * Runs the listener on the executor once the future is done.
     */
    public void a(Runnable listener, Executor executor) {
        future.whenCompleteAsync((value, error) -> listener.run(), executor);
    }

    public Object get() throws ExecutionException, InterruptedException {
        return future.get();
    }
}
