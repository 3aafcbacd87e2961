/*
 * Stand-in for the billing service library (com.android.billingclient 3.x, not served): only the
 * members this app calls. It answers unpaid: setup succeeds, nothing is owned, every asked SKU has
 * details, and the billing flow ends without a purchase. Results come on a new thread. Only test
 * code may set the static fields below to make setup fail or go unanswered, or to own something.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates the billing client without a store connection: startConnection reports
 * setupResponseCode, or nothing while unansweredSetups is above zero, and sets the ready flag that
 * each later call checks. Unlike the real client, whose callbacks come on the main thread, each
 * answer here runs on a new thread. launchBillingFlow shows no purchase screen and always reports
 * USER_CANCELED with a null list. SKU details are made up, one per asked SKU. Consuming or
 * acknowledging only edits the static ownedPurchases map, which all instances share.
 */
public class BillingClient {
    /** Test seam: the response code every setup reports. */
    public static volatile int setupResponseCode = BillingResponseCode.OK;
    /** Test seam: how many of the next setups never answer, as a service that does not respond. */
    public static volatile int unansweredSetups = 0;
    /** Test seam: owned purchases by SKU type; empty means unpaid. */
    public static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();

    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        final int code = setupResponseCode;
        if (unansweredSetups > 0) {
            unansweredSetups--;
            return;
        }
        deliver(() -> {
            ready = code == BillingResponseCode.OK;
            listener.onBillingSetupFinished(result(code));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            deliver(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        deliver(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        synchronized (ownedPurchases) {
            List<Purchase> owned = ownedPurchases.get(skuType);
            return new Purchase.PurchasesResult(owned == null ? new ArrayList<>() : new ArrayList<>(owned));
        }
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final int code = ready ? (removeOwned(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)
                : BillingResponseCode.SERVICE_DISCONNECTED;
        deliver(() -> listener.onConsumeResponse(result(code), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            Purchase owned = findOwned(params.getPurchaseToken());
            if (owned != null) {
                owned.acknowledged = true;
            }
            code = owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        final int finalCode = code;
        deliver(() -> listener.onAcknowledgePurchaseResponse(result(finalCode)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        deliver(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    private static Purchase findOwned(String token) {
        synchronized (ownedPurchases) {
            for (List<Purchase> owned : ownedPurchases.values()) {
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(token)) {
                        return purchase;
                    }
                }
            }
        }
        return null;
    }

    private static boolean removeOwned(String token) {
        synchronized (ownedPurchases) {
            Purchase purchase = findOwned(token);
            for (List<Purchase> owned : ownedPurchases.values()) {
                if (owned.remove(purchase)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static void deliver(Runnable callback) {
        new Thread(callback).start();
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
