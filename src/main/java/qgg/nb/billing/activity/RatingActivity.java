package qgg.nb.billing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.text.MessageFormat;

import app.util.AnalyticsHelper;
import app.util.ResourceStrings;
import app.util.StoreUtils;

public class RatingActivity extends Activity {

    public static void onRateClicked(RatingActivity ratingActivity) {
        ratingActivity.openStoreListing();
    }

    public final void openStoreListing() {
        AnalyticsHelper.logEvent(this, ResourceStrings.getString(44513));
        // The rated flag is set before the store is opened, so it stays set even when no app
        // handles the link.
        StoreUtils.setRated(this);
        try {
            // The package name fills the first placeholder of the format string. A missing handler
            // is ignored silently.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MessageFormat.format(ResourceStrings.getString(44474), getPackageName()))));
        } catch (ActivityNotFoundException unused) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AnalyticsHelper.logEvent(this, ResourceStrings.getString(44512));
        new AlertDialog.Builder(this).setCancelable(false).setTitle(ResourceStrings.getString(55622)).setMessage(ResourceStrings.getString(55623)).setPositiveButton(ResourceStrings.getString(55558), (dialogInterface, which) -> onRateClicked(RatingActivity.this))
                .setNegativeButton(ResourceStrings.getString(55559), null)
                .setOnDismissListener(dialogInterface -> finish()).show();
    }
}
