/*
 * Callbacks through which the billing manager reports each outcome to its one listener: setup
 * success, failure and disconnect, product details, purchase queries and updates, flow launch, and
 * the start and result of consuming or acknowledging a purchase.
 */
package m.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingListener {
    void onConsumed(BillingResult result, String outToken);

    void onConsumeStarted(Purchase result);
    void onAcknowledged(BillingResult result);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);

    void onFlowLaunched(BillingResult outResult);

    void onPurchaseStarted(Purchase outPurchase);

    void onPurchasesQueried(String type, Purchase.PurchasesResult outResult);

    void onSetupSucceeded(BillingResult billingResult);

    void onSetupFailed(BillingResult billingResult);

    void onDisconnected();
}
