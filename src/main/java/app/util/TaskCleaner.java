package app.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Ends the app: finishes and removes every task it has.
 */
public class TaskCleaner {

    public static void finishAllTasks(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
