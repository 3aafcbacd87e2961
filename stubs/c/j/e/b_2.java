/*
 * Context helpers, handing on to androidx.core's ContextCompat.
 */
package c.j.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public class b_2 {

    public static Executor h(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
