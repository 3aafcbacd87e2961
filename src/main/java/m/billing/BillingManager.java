/*
 * Wraps one Play Billing client behind a process-wide singleton. Its public async methods each
 * start a worker thread, connect first, and then run a details query, a purchase query, consume or
 * acknowledge calls, or a purchase flow. Callbacks from the client come back into this same
 * object, which forwards them to the single BillingListener set through setListener. getInstance,
 * setListener and connect share the static lock, so connection attempts run one at a time. Each
 * attempt parks a ConnectionWaiter in pendingWaiters until onBillingSetupFinished releases it. The
 * volatile client and state fields are replaced on failed setup or service disconnect, which is
 * why every operation reconnects before touching the client.
 */
package m.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import shared.logging.core.Logger;
import shared.logging.core.LoggerFactory;
import app.billing.core.state.ConnectionState;
import org.apache.commons.lang3.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Implements every client callback interface itself, so the builder, startConnection,
 * consumeAsync, acknowledgePurchase and querySkuDetailsAsync are all given this.
 */
public class BillingManager implements
        PurchasesUpdatedListener,
        BillingClientStateListener,
        SkuDetailsResponseListener,
        ConsumeResponseListener,
        AcknowledgePurchaseResponseListener
{
    /**
     * Shared monitor for getInstance, setListener and the whole of connect; because connect holds
     * it through all its retries, setListener can block as long as a connect runs, about 105
     * seconds in the worst case with the default retry settings.
     */
    public static final Object lock = new Object();

    /**
     * Double-checked creation: the second null test inside the lock keeps two threads that both
     * saw null from building two managers, and instance being volatile lets the unlocked first
     * check see a fully built object.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public BillingManager setListener(BillingListener billingListener) {
        synchronized (lock) {
            listener = billingListener;
        }
        return this;
    }

    /**
     * Consumes or acknowledges the purchases on a new thread; outcomes arrive through onConsumed
     * or onAcknowledged, not as a return value.
     */
    public void handlePurchases(Context appContext, String type, final List<Purchase> purchases) {
        Thread purchasesThread = new Thread(new PurchaseHandler(appContext, type, purchases));
        purchasesThread.start();
    }

    public boolean isReady() {
        // Reads the volatile field once, so the null test and isReady act on the same client even
        // if a disconnect callback sets client to null in between.
        BillingClient current = client;
        return (current != null) && (current.isReady());
    }

    public void launchBillingFlow2(Activity activity, final SkuDetails details) {
        // Connect runs on a new thread, since the setup callback may need the main thread; the
        // flow is then launched on the activity's main looper, where FlowLauncher finds the client
        // ready.
        Handler handler = new Handler(activity.getMainLooper());
        new Thread(() -> {
            if (ensureConnected(BillingManager.this, activity.getApplicationContext())) {
                handler.post(new FlowLauncher(activity, details));
            } else {
                getLogger().error(Messages.getMessage(100));
            }
        }).start();
    }

    /**
     * The result reaches the listener through onPurchasesQueried; an empty type or a failed
     * connect only logs.
     */
    public void queryPurchasesAsync(Context appContext, String type) {
        Thread purchasesThread = new Thread(new PurchasesQuery(appContext, type));
        purchasesThread.start();
    }

    public void querySkuDetailsAsync(final Context appContext, final String type, final List<String> skuList) {
        Thread checkoutThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Checks run in order: empty or null type, then empty list, then
                        // connection; each failure only logs, and the listener hears nothing.
                        if (StringUtils.isEmpty(type)) {
                            getLogger().error(Messages.getMessage(14));
                        } else {
                            if(skuList.isEmpty()) {
                                getLogger().error(Messages.getMessage(13));
                            } else {
                                if(ensureConnected(BillingManager.this, appContext)) {
                                    // Runs on this worker thread only after connect succeeded; the
                                    // answer comes later through onSkuDetailsResponse.
                                    querySkuDetails(type, skuList);
                                } else {
                                    getLogger().error(Messages.getMessage(100));
                                }
                            }
                        }
                    }
                });
        checkoutThread.start();
    }

    public static volatile BillingManager instance;

    /**
     * Replaced by connect for each new attempt and set to null on service disconnect or failed
     * setup, so isReady and connect copy it before testing it.
     */
    public volatile BillingClient client = null;
    /**
     * Waiters for the next setup result, guarded by the list's own monitor; connect fills it and
     * both client state callbacks empty it.
     */
    public final List<ConnectionWaiter> pendingWaiters = new ArrayList<>();
    public BillingListener listener = null;
    /**
     * True while connect is in its retry loop; notifySetupResult stays silent then, so a setup
     * callback during connect is not reported separately and connect reports once at the end.
     */
    public volatile boolean setupInProgress = false;
    /**
     * Set to CONNECTING by connect, to CONNECTED or DISCONNECTED by the setup callback, and to
     * DISCONNECTED on a timed-out attempt or a service disconnect.
     */
    public volatile ConnectionState state = ConnectionState.UNKNOWN;

    /**
     * With these defaults, a connect that never gets an answer takes about 5 × (20 s wait + 1 s
     * pause) = 105 s before it returns false.
     */
    public int maxRetries = 5;
    public long retryDelayMillis = 1000;

    public final Logger logger = LoggerFactory.getLogger(Messages.getDefaultMessage());

    public BillingManager() {
    }

    private Logger getLogger() {
        return logger;
    }

    public final void addPendingWaiter(ConnectionWaiter waiter) {
        synchronized (pendingWaiters) {
            pendingWaiters.add(waiter);
        }
    }

    /**
     * Blocks the caller for up to the whole retry budget; a client that is already ready returns
     * true at once, otherwise the result is whether an OK setup answer arrived within maxRetries
     * attempts.
     */
    public final boolean connect(Context appContext) {
        getLogger().info(Messages.getMessage(104));
        synchronized (lock) {

            BillingClient current = client;
            if (current != null && current.isReady()) {
                getLogger().info(Messages.getMessage(103));
                return true;
            }

            // One waiter serves every attempt of this call; its semaphore starts at 0, so
            // awaitConnection blocks until a setup callback releases it or 20 seconds pass.
            ConnectionWaiter waiter = new ConnectionWaiter();
            boolean isConnected = false;

            for (int retry = 0; retry < maxRetries; retry++) {
                // Only a successful setup callback sets CONNECTED, so the loop can end here
                // without starting a client.
                if (state == ConnectionState.CONNECTED) {
                    isConnected = true;
                    break;
                } else {
                    // Registered before startConnection, so the callback, which empties the list,
                    // cannot run before this waiter is in it.
                    addPendingWaiter(waiter);
                    // another connection attempt is in progress
                    if (state == ConnectionState.CONNECTING) {
                        // Waits on the attempt already in flight instead of building a second
                        // client; a timeout or a non-OK answer pauses retryDelayMillis and
                        // retries.
                        if (!waiter.awaitConnection()) {
                            getLogger().error(Messages.getMessage(101));
                            try {
                                Thread.sleep(retryDelayMillis);
                            } catch (InterruptedException e) {
                                getLogger().exception(e, "");
                            }
                            continue;
                        } else if (waiter.responseCode != BillingClient.BillingResponseCode.OK) {
                            getLogger().error(MessageFormat.format(Messages.getMessage(102), waiter.responseCode, waiter.debugMessage));
                            try {
                                Thread.sleep(retryDelayMillis);
                            } catch (InterruptedException e) {
                                getLogger().exception(e, "");
                            }
                            continue;
                        } else {
                            isConnected = true;
                            break;
                        }
                    }
                    setupInProgress = true;
                    // try to setup the billing client, wait for the result; a client left from a
                    // timed-out attempt is ended first
                    if (client != null) {
                        client.endConnection();
                    }
                    client = BillingClient.newBuilder(appContext).setListener(this).enablePendingPurchases().build();
                    // Set before startConnection, so a quick callback's CONNECTED or DISCONNECTED
                    // is not overwritten by CONNECTING afterwards.
                    state = ConnectionState.CONNECTING;
                    client.startConnection(this);

                    // Example: an OK answer releases the semaphore and sets responseCode to 0, so
                    // this branch is skipped and the first attempt breaks with isConnected true.
                    if (!waiter.awaitConnection()) {
                        getLogger().error(Messages.getMessage(101));
                        // No answer came, so the next attempt starts a new client.
                        state = ConnectionState.DISCONNECTED;
                        try {
                            Thread.sleep(retryDelayMillis);
                        } catch (InterruptedException e) {
                            getLogger().exception(e, "");
                        }
                        continue;
                    } else if (waiter.responseCode != BillingClient.BillingResponseCode.OK) {
                        getLogger().error(MessageFormat.format(Messages.getMessage(102), waiter.responseCode, waiter.debugMessage));
                        getLogger().warn(Messages.getMessage(105));
                        try {
                            Thread.sleep(retryDelayMillis);
                        } catch (InterruptedException e) {
                            getLogger().exception(e, "");
                        }
                        continue;
                    } else {
                        isConnected = true;
                        break;
                    }

                }
            }
            // Cleared first, or notifySetupResult would skip the report; the listener receives at
            // most one setup event for this connect.
            setupInProgress = false;
            notifySetupResult(waiter.result);
            return isConnected;
        }
    }

    /**
     * Any code other than OK, including the -1 a waiter starts with, goes to onSetupFailed;
     * nothing is reported with no listener or during connect's loop.
     */
    public final void notifySetupResult(BillingResult result) {
        if (listener != null && !setupInProgress) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onSetupSucceeded(result);
            } else {
                listener.onSetupFailed(result);
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (listener != null) {
            listener.onAcknowledged(result);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        synchronized (pendingWaiters) {
            for (ConnectionWaiter waiter : pendingWaiters) {
                waiter.onBillingServiceDisconnected();
            }
            pendingWaiters.clear();
        }
        state = ConnectionState.DISCONNECTED;
        // Dropping the client makes isReady false, and the next connect builds a new client.
        client = null;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On failure the client is ended and dropped, so the next connect starts over.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            state = ConnectionState.DISCONNECTED;
            BillingClient failed = client;
            client = null;
            if (failed != null) {
                failed.endConnection();
            }
        } else {
            state = ConnectionState.CONNECTED;
        }
        notifySetupResult(billingResult);
        // Each waiter stores the result and releases its semaphore; the list is then emptied so a
        // later callback does not touch these waiters again.
        synchronized (pendingWaiters) {
            for (ConnectionWaiter waiter : pendingWaiters) {
                waiter.onBillingSetupFinished(billingResult);
            }
            pendingWaiters.clear();
        }
    }

    @Override
    public void onConsumeResponse(BillingResult result, String outToken) {
        if (listener != null) {
            listener.onConsumed(result, outToken);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        getLogger().info(Messages.getMessage(9));
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
        if (listener != null) {
            listener.onSkuDetailsResponse(result, details);
        }
    }

    public final void notifyFlowLaunched(BillingResult outResult) {
        if (listener != null) {
            listener.onFlowLaunched(outResult);
        }
    }

    public final void notifyPurchasesQueried(String type, Purchase.PurchasesResult outResult) {
        if (listener != null) {
            listener.onPurchasesQueried(type, outResult);
        }
    }

    /**
     * Uses client without connecting, so the caller must already have a ready client, as
     * querySkuDetailsAsync does by calling connect first.
     */
    public final void querySkuDetails(String type, final List<String> skuList) {
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(skuList).setType(type);
        client.querySkuDetailsAsync(paramsBuilder.build(), this);
    }

    /**
     * Queries purchases of one type on a worker thread after connecting and passes the result
     * straight to the listener.
     */
    public class PurchasesQuery implements Runnable {
        public final Context appContext;
        public final String type;

        public PurchasesQuery(Context appContext, String type) {
            this.appContext = appContext;
            this.type = type;
        }

        @Override
        public void run() {
            if (StringUtils.isEmpty(type)) {
                getLogger().error(Messages.getMessage(21));
                return;
            }

            if (!ensureConnected(BillingManager.this, appContext)) {
                getLogger().error(Messages.getMessage(100));
                return;
            }

            // queryPurchases returns its result directly, so unlike the other operations no client
            // callback is involved.
            Purchase.PurchasesResult outResult = client.queryPurchases(type);
            reportPurchasesQueried(BillingManager.this, type, outResult);

        }
    }


    /**
     * One batch of purchases of a single type; run validates the batch, connects, then dispatches
     * each purchase in list order.
     */
    public class PurchaseHandler implements Runnable {
        public final Context appContext;
        public final String type;
        public final List<Purchase> purchases;

        public PurchaseHandler(Context appContext, String type, final List<Purchase> purchases) {
            this.type = type;
            this.purchases = purchases;
            this.appContext = appContext;
        }

        /**
         * onConsumeStarted fires for every purchase, even one not yet PURCHASED; only PURCHASED
         * ones go to consumeAsync, whose reply returns through onConsumeResponse.
         */
        public final void consume(Purchase purchase) {
            if (getListener() != null) {
                getListener().onConsumeStarted(purchase);
            }
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                getClient().consumeAsync(consumeParams, BillingManager.this);
            }
        }

        /**
         * onPurchaseStarted always fires; only a PURCHASED purchase that is not yet acknowledged
         * is sent, and already acknowledged or other states are only logged.
         */
        public final void acknowledge(Purchase purchase) {

            if (getListener() != null) {
                getListener().onPurchaseStarted(purchase);
            }

            if (purchase.getPurchaseState()  == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    getClient().acknowledgePurchase(acknowledgePurchaseParams, BillingManager.this);
                }
                else {
                    getLogger().info(MessageFormat.format(Messages.getMessage(3), purchase.getSku(), purchase.getOrderId()));
                }
            } else {
                getLogger().info(MessageFormat.format(Messages.getMessage(4), purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseState()));
            }
        }

        /**
         * type is the handler's one type for the whole batch, so every purchase takes the same
         * branch; a type other than INAPP or SUBS is logged and skipped.
         */
        public final void dispatch(String type, Purchase purchase) {

            // One-time products are consumed so they can be bought again.
            if (StringUtils.equals(type, BillingClient.SkuType.INAPP)) {
                this.consume(purchase);
            } else if (StringUtils.equals(type, BillingClient.SkuType.SUBS)) {
                this.acknowledge(purchase);
            } else {
                getLogger().error(MessageFormat.format(Messages.getMessage(1), type));
            }
        }

        @Override
        public void run() {
            if (StringUtils.isEmpty(type)) {
                getLogger().error(Messages.getMessage(22));
                return;
            }

            // An empty batch stops before connecting, so no connection is opened for it.
            if(purchases.isEmpty()) {
                getLogger().error(Messages.getMessage(23));
                return;
            }

            if (!ensureConnected(BillingManager.this, appContext)) {
                getLogger().error(Messages.getMessage(100));
                return;
            }

            for (Purchase purchase : purchases) {
                dispatch(type, purchase);
            }
        }
    }

    /**
     * Posted to the activity's main looper by launchBillingFlow2, since launchBillingFlow needs
     * the activity.
     */
    public class FlowLauncher implements Runnable {
        public final SkuDetails details;
        public Activity activity;

        public FlowLauncher(Activity activity, final SkuDetails details) {
            this.activity = activity;
            this.details = details;
        }

        @Override
        public void run() {
            // Normally returns at once, as the posting thread has just connected.
            if (!ensureConnected(BillingManager.this, activity.getApplicationContext())) {
                getLogger().error(Messages.getMessage(100));
            } else {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                BillingResult outResult = getClient().launchBillingFlow(activity, flowParams);
                // Logs only whether the code was OK; the full result still goes to onFlowLaunched.
                getLogger().info(MessageFormat.format(Messages.getMessage(19), outResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
                reportFlowLaunch(BillingManager.this, outResult);
            }
            // Clears the Activity reference after every run, launched or not, so this runnable
            // does not keep the Activity alive.
            activity = null;
        }
    }

    /**
     * Static forwarders used from the inner classes; each only calls the matching instance method.
     */
    public static void reportPurchasesQueried(BillingManager billingManager, String type, Purchase.PurchasesResult outResult) {
        billingManager.notifyPurchasesQueried(type, outResult);
    }

    public static void reportFlowLaunch(BillingManager billingManager, BillingResult outResult) {
        billingManager.notifyFlowLaunched(outResult);
    }

    public static BillingClient getClient(BillingManager billingManager) {
        return billingManager.getClient();
    }

    private BillingClient getClient() {
        return client;
    }

    /**
     * One-shot bridge from the client's async setup callback to a blocking thread: the callback
     * stores the result, then releases the permit awaitConnection waits for.
     */
    public class ConnectionWaiter implements BillingClientStateListener {
        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            this.result = result;
            this.responseCode = result.getResponseCode();
            this.debugMessage = result.getDebugMessage();
            // The fields are written before release, so the thread that acquires the permit sees
            // them.
            semaphore.release();
        }

        public final boolean awaitConnection() {
            boolean acquired = false;
            try {
                // An interrupt is logged and treated like a timeout, returning false.
                acquired = semaphore.tryAcquire(20L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                getLogger().exception(e, "");
            }
            return acquired;
        }

        /**
         * Stays -1 until a setup result arrives; 0 means OK. Until then result carries the same
         * -1, so a connect that only timed out reports a failed setup.
         */
        public int responseCode = -1;
        public String debugMessage;
        public BillingResult result = BillingResult.newBuilder().setResponseCode(responseCode).build();
        public final Semaphore semaphore = new Semaphore(0);
    }

    public static boolean ensureConnected(BillingManager billingManager, Context context) {
        return billingManager.connect(context);
    }

    public static void runSkuDetailsQuery(BillingManager billingManager, String type, List<String> skuList) {
        billingManager.querySkuDetails(type, skuList);
    }

    private BillingListener getListener() {
        return listener;
    }

    public static BillingListener getListener(BillingManager billingManager) {
        return billingManager.getListener();
    }

    public static Logger getLogger(BillingManager billingManager) {
        return billingManager.getLogger();
    }
}
