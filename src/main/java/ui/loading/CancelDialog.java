/*
 * Wraps a non-cancelable AlertDialog built from the cancel layout. create sends both buttons to
 * the caller's click listener and keeps the button row and the progress view. show resets to the
 * buttons, startLoading switches to progress and then calls onCancelConfirmed, and cancel closes
 * the dialog. The caller's click handler decides which of these to call.
 */
package ui.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Asks to confirm a subscription cancel. Its two buttons report to the screen's click listener;
 * startLoading swaps them for a progress bar and hands on to the CancelDialogListener.
 */
public class CancelDialog {

    public interface CancelDialogListener {
        void onCancelConfirmed();
    }

    public final AlertDialog dialog;
    public final View buttons;
    public final View loading;
    public final CancelDialogListener listener;

    public CancelDialog(AlertDialog dialog, View buttons, View loading, CancelDialogListener listener) {
        this.dialog = dialog;
        this.buttons = buttons;
        this.loading = loading;
        this.listener = listener;
    }

    public static CancelDialog create(Activity activity, View.OnClickListener clickListener, CancelDialogListener listener) {
        View view = activity.getLayoutInflater().inflate(LayoutIds.layoutDialogCancel, null, false);
        view.findViewById(ResourceIds.confirmCancelButton).setOnClickListener(clickListener);
        view.findViewById(ResourceIds.dismissDialogButton).setOnClickListener(clickListener);
        // Not cancelable, so back presses and outside touches leave it open.
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(view).create();
        return new CancelDialog(dialog, view.findViewById(ResourceIds.cancelDialogButtons),
                view.findViewById(ResourceIds.cancelDialogLoading), listener);
    }

    public void show() {
        // Resets the views, so showing again after startLoading offers the buttons, not the
        // progress bar.
        buttons.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }

    public void startLoading() {
        buttons.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        listener.onCancelConfirmed();
    }
}
