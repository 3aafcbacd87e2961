package qgg.nb.billing.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.BaseActivity;
import app.util.AnalyticsHelper;
import app.util.DebugLog;
import app.util.ResourceStrings;

public class PurchaseTipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The dialog is not cancelable, so back and outside taps do nothing. Only the two buttons
     * leave it, and both are handled in onClick.
     */
    public final void showTipDialog() {
        View dialogView = getLayoutInflater().inflate(LayoutIds.layoutPurchaseTip, null, false);
        TextView titleText = dialogView.findViewById(ResourceIds.tipTitleText);
        TextView messageText = dialogView.findViewById(ResourceIds.tipMessageText);
        TextView closeButton = dialogView.findViewById(ResourceIds.tipCloseButton);
        TextView cancelSubscriptionButton = dialogView.findViewById(ResourceIds.tipCancelSubscriptionButton);
        messageText.setText(ResourceStrings.getString(55561));
        titleText.setText(ResourceStrings.getString(55557));
        cancelSubscriptionButton.setText(ResourceStrings.getString(55562));
        closeButton.setText(ResourceStrings.getString(55563));
        closeButton.setOnClickListener(this);
        cancelSubscriptionButton.setOnClickListener(this);
        new AlertDialog.Builder(this).setCancelable(false).setView(dialogView).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the request code SubCancelActivity.startForResult uses. A cancelled result
        // closes this screen too; any other result leaves the dialog showing.
        if (requestCode==1001) {
            if (resultCode==RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==ResourceIds.tipCloseButton) {
            finish();
        } else if (view.getId()==ResourceIds.tipCancelSubscriptionButton) {
            SubCancelActivity.startForResult(this);
            AnalyticsHelper.logEvent(this, ResourceStrings.getString(44516));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initDialogWindow();
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AnalyticsHelper.logEvent(this, ResourceStrings.getString(44514));
        DebugLog.logResource(44505);
        showTipDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whichever button or system path ended the activity.
        LiveEventBus.get(ResourceStrings.getString(44536)).post(true);
    }
}
