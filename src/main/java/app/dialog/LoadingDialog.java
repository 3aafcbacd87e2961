package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import qgg.nb.charging.R;

/**
 * A small dialog with a spinner and a message, shown while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog createWithMessage(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setContentView(R.layout.loading_dialog);
        TextView messageView = dialog.findViewById(R.id.loading_message);
        messageView.setText(message);
        return dialog;
    }
}
