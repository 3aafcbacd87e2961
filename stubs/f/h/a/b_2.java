/*
 * Stand-in for the permission requester (not served). It shows no request to the user: it reports
 * whether the activity holds every permission asked for, as the system has them.
 */
package f.h.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.function.Consumer;

public class b_2 {

    private final Activity activity;
    private String[] permissions;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public b_2 l(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Hands true to onResult when every permission is granted, else false; an error on the way
     * goes to onError.
     */
    public void u(Consumer<Boolean> onResult, Consumer<Throwable> onError) {
        boolean granted = true;
        try {
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (RuntimeException e) {
            onError.accept(e);
            return;
        }
        onResult.accept(granted);
    }
}
