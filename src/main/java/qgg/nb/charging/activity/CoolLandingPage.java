/*
 * Presents a subscription offer and runs its purchase through the shared BillingManager. onCreate
 * fills the four texts, wires both buttons to onClick and, with this page as listener, asks for
 * the details of the configured first subscription. Subscribe then launches the flow with those
 * details, purchases go back to handlePurchases, and an OK acknowledgement records the start time
 * and closes the page with RESULT_OK. getLayoutId lets a subclass swap the layout and keep the
 * flow.
 */
package qgg.nb.charging.activity;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.List;

import app.ui.BaseActivity;
import app.util.ResourceStrings;
import billing.manager.ConfigManager;
import m.billing.BillingListener;
import m.billing.BillingManager;

import qgg.nb.charging.R;

/**
 * The subscription offer: asks the details of the first subscription, and its subscribe button
 * buys it through BillingManager. Ends with RESULT_OK once the purchase is acknowledged.
 */
public class CoolLandingPage extends BaseActivity implements BillingListener, View.OnClickListener {

    /** Details of the offered subscription, once they arrive. */
    public volatile SkuDetails skuDetails;

    /**
     * The layout of this page; it holds the views landing_title, landing_text, landing_subscribe
     * and landing_close.
     */
    public int getLayoutId() {
        return R.layout.landing_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // A subclass's layout must hold the same view ids, since the lookups below use them
        // unchanged.
        setContentView(getLayoutId());
        ResourceStrings.setTextFromResource(this, R.id.landing_title, 0xD960);
        ResourceStrings.setTextFromResource(this, R.id.landing_text, 0xD961);
        ResourceStrings.setTextFromResource(this, R.id.landing_subscribe, 0xD962);
        ResourceStrings.setTextFromResource(this, R.id.landing_close, 0xD963);
        findViewById(R.id.landing_subscribe).setOnClickListener(this);
        findViewById(R.id.landing_close).setOnClickListener(this);

        BillingManager.getInstance().setListener(this).querySkuDetailsAsync(getApplicationContext(), BillingClient.SkuType.SUBS,
                Collections.singletonList(ConfigManager.getInstance().getFirstSubscriptionId()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.landing_close) {
            finish();
        } else if (view.getId() == R.id.landing_subscribe && skuDetails != null) {
            BillingManager.getInstance().launchBillingFlow2(this, skuDetails);
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
        // Only an OK answer with at least one detail is kept, and only its first entry, matching
        // the single id asked for; on failure skuDetails stays null.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
            skuDetails = details.get(0);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // OK purchases are handed on as subscriptions for BillingManager to process; a cancel or
        // error leaves the page open.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            BillingManager.getInstance().handlePurchases(getApplicationContext(), BillingClient.SkuType.SUBS, purchases);
        }
    }

    @Override
    public void onAcknowledged(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The subscription's start, from which SubCancelActivity dates the trial end and renewal.
            getSharedPreferences(ResourceStrings.getString(44464), MODE_PRIVATE).edit()
                    .putLong(ResourceStrings.getString(44465), System.currentTimeMillis()).apply();
            // setResult and finish are posted to the UI thread, so this works whichever thread
            // reports the acknowledgement.
            runOnUiThread(() -> {
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    /**
     * The remaining callbacks play no part in this page and are left empty.
     */
    @Override
    public void onConsumed(BillingResult result, String outToken) {
    }

    @Override
    public void onConsumeStarted(Purchase result) {
    }

    @Override
    public void onFlowLaunched(BillingResult outResult) {
    }

    @Override
    public void onPurchaseStarted(Purchase outPurchase) {
    }

    @Override
    public void onPurchasesQueried(String type, Purchase.PurchasesResult outResult) {
    }

    @Override
    public void onSetupSucceeded(BillingResult billingResult) {
    }

    @Override
    public void onSetupFailed(BillingResult billingResult) {
    }

    @Override
    public void onDisconnected() {
    }
}
