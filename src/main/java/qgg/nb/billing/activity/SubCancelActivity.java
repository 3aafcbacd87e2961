package qgg.nb.billing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import java.util.Date;

import app.res.LayoutIds;
import app.res.ResourceIds;
import ui.loading.CancelDialog;
import billing.manager.ConfigManager;
import billing.manager.StrategyManager;
import app.ui.BaseActivity;
import app.util.AnalyticsHelper;
import app.util.ResourceStrings;
import app.util.TaskCleaner;

public class SubCancelActivity extends BaseActivity implements View.OnClickListener, CancelDialog.CancelDialogListener {

    public CancelDialog cancelDialog;
    public ImageView closeButton;
    public ContentLoadingProgressBar loadingBar;
    public LinearLayout contentLayout;

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onCancelConfirmed() {
        // The manage page is started first. Two seconds later every task of the app is finished,
        // which gives the opened screen time to come up.
        openManageSubscription();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskCleaner.finishAllTasks(SubCancelActivity.this);
            }
        }, 2000L);
    }

    private void showContent() {
        // Hides the progress bar, then fades the content in from alpha 0 to 1 over 500 ms.
        loadingBar.setVisibility(View.GONE);
        contentLayout.setAlpha(0f);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.animate().alpha(1f).setDuration(500).start();
    }

    /**
     * Request code 1001 must match the check in PurchaseTipActivity.onActivityResult.
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SubCancelActivity.class), 1001);
    }

    public final void initViews() {
        TextView headerText = findViewById(ResourceIds.headerText);
        TextView subheaderText = findViewById(ResourceIds.subheaderText);
        TextView planNameText = findViewById(ResourceIds.planNameText);
        TextView descriptionText = findViewById(ResourceIds.descriptionText);
        TextView featureText = findViewById(ResourceIds.featureText);
        TextView keepButton = findViewById(ResourceIds.keepButton);
        TextView noticeText = findViewById(ResourceIds.noticeText);
        TextView planFeatureText = findViewById(ResourceIds.planFeatureText);
        TextView cancelButton = findViewById(ResourceIds.cancelButton);
        TextView cancelHintText = findViewById(ResourceIds.cancelHintText);

        contentLayout = findViewById(ResourceIds.contentLayout);
        loadingBar = findViewById(ResourceIds.loadingProgress);
        closeButton = findViewById(ResourceIds.closeButton);

        findViewById(ResourceIds.keepButton).setOnClickListener(this);
        String firstSubscriptionId = ConfigManager.getInstance().getFirstSubscriptionId();

        if (!TextUtils.isEmpty(firstSubscriptionId)) {
            planNameText.setText(firstSubscriptionId);
        }
        cancelDialog = CancelDialog.create(this, this, this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        Handler handler = new Handler(Looper.getMainLooper());
        // Whole seconds only: the random value is truncated to 2 or 3 before scaling
        handler.postDelayed(() -> showContent(), (long) (Math.random() * 2.0 + 2.0) * 1000L);
        // Three days after the stored timestamp, and one year after that
        long trialEnd = getSharedPreferences(ResourceStrings.getString(44464), Context.MODE_PRIVATE).getLong(ResourceStrings.getString(44465), System.currentTimeMillis()) + 259200000L;
        // With no stored timestamp the current time is used, so the trial end shows three days
        // from now. 259,200,000 ms is 3 × 86,400,000; 31,536,000,000 ms is 365 days, whatever the
        // leap year.
        String trialEndDate = new Date(trialEnd).toString();
        String renewalDate = new Date(31536000000L + trialEnd).toString();
        // planNameText is only filled when the id is non-empty, but this detail field always gets
        // the id as given.
        ResourceStrings.setViewText(this, ResourceIds.planNameDetailText, firstSubscriptionId);
        ResourceStrings.setTextFromResource(this, ResourceIds.statusText, 55586);
        ResourceStrings.setViewText(this, ResourceIds.renewalDateText, ResourceStrings.getString(55587).replace(ResourceStrings.getString(44488), renewalDate));
        ResourceStrings.setViewText(this, ResourceIds.trialEndDateText, ResourceStrings.getString(55588).replace(ResourceStrings.getString(44489), trialEndDate));
        ResourceStrings.setTextFromResource(this, ResourceIds.footerText, 55555);

        cancelButton.setText(ResourceStrings.getString(55589));
        cancelHintText.setText(ResourceStrings.getString(55590));
        noticeText.setText(ResourceStrings.getString(55592));
        planFeatureText.setText(ResourceStrings.getString(55591));
        keepButton.setText(ResourceStrings.getString(55593));
        featureText.setText(ResourceStrings.getString(55591));
        descriptionText.setText(ResourceStrings.getString(55594));
        subheaderText.setText(ResourceStrings.getString(55595));
        headerText.setText(ResourceStrings.getString(55596));
    }

    /**
     * Returns without opening anything when the link is null or empty. The first prefix is used
     * when any app resolves it, and the intent is then limited to one package. Otherwise the
     * second prefix is tried, and nothing starts if that also fails to resolve. Any exception is
     * swallowed.
     */
    public final void openManageSubscription() {
        String link = StrategyManager.getInstance().getLink();
        if (link==null) return;
        try {
            if (link.isEmpty()) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ResourceStrings.getString(44478) + link));
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.setPackage(ResourceStrings.getString(44479));
            } else {
                intent.setData(Uri.parse(ResourceStrings.getString(44477) + link));
                if (intent.resolveActivity(getPackageManager()) == null) {
                    return;
                }
            }
            startActivity(intent);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==ResourceIds.cancelButton) {
            cancelDialog.show();
            AnalyticsHelper.logEvent(this, ResourceStrings.getString(44517));
        } else if (view.getId()==ResourceIds.confirmCancelButton) {
            AnalyticsHelper.logEvent(this, ResourceStrings.getString(44518));
            // Confirming here only logs the event and puts the dialog into its loading state.
            cancelDialog.startLoading();
        } else if (view.getId()==ResourceIds.dismissDialogButton) {
            cancelDialog.cancel();
        } else if (view.getId()==ResourceIds.keepButton) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(LayoutIds.layoutActivitySubscribe);
        initViews();
    }
}
