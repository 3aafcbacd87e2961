/*
 * Tests the shared BillingManager against a BillingClient whose setup code, unanswered setups and
 * owned purchases are static fields set here. Each test clears the singleton and installs a proxy
 * listener that records every callback, name first, in a blocking queue. next reads them in order
 * and fails if the expected one is missing after five seconds. tearDown restores the client's
 * fields and the singleton so tests stay independent.
 */
package m.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * BillingManager against the billing stand-in; the stand-in is set to fail or to own purchases
 * only here, through its test fields.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** Each listener call: the method's name, then its arguments. */
    final LinkedBlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();
    final Context context = RuntimeEnvironment.getApplication();
    BillingManager manager;

    @Before
    public void setUp() {
        // Clears the singleton so getInstance builds a fresh manager with no earlier connection or
        // listener.
        BillingManager.instance = null;
        // A dynamic proxy implements every BillingListener method, so any callback, expected or
        // not, lands in the queue.
        BillingListener recorder = (BillingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BillingListener.class}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>(Collections.singletonList(method.getName()));
                    // The proxy passes null args to methods without parameters, and those are
                    // recorded as the name alone.
                    call.addAll(Arrays.asList(args == null ? new Object[0] : args));
                    calls.add(call);
                    return null;
                });
        manager = BillingManager.getInstance().setListener(recorder);
    }

    @After
    public void tearDown() {
        BillingClient.setupResponseCode = BillingResponseCode.OK;
        BillingClient.unansweredSetups = 0;
        BillingClient.ownedPurchases.clear();
        BillingManager.instance = null;
    }

    List<Object> next(String name) throws InterruptedException {
        List<Object> call = calls.poll(5, TimeUnit.SECONDS);
        // A missing call compares null with the expected name, so the failure message shows what
        // was awaited.
        assertEquals(name, call == null ? null : call.get(0));
        return call;
    }

    void assertNoMoreCalls() throws InterruptedException {
        // Any call arriving within 300 ms fails the test.
        assertNull(calls.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void connectReportsOneSetupResult() throws Exception {
        // connect returns true once set up, and the listener hears one success.
        assertTrue(manager.connect(context));
        next("onSetupSucceeded");
        assertTrue(manager.isReady());
        // a ready client is not set up again
        assertTrue(manager.connect(context));
        assertNoMoreCalls();
    }

    @Test
    public void failingSetupIsRetriedThenReportedOnce() throws Exception {
        BillingClient.setupResponseCode = BillingResponseCode.BILLING_UNAVAILABLE;
        // Three attempts 10 ms apart keep the retry loop short.
        manager.maxRetries = 3;
        manager.retryDelayMillis = 10;
        assertFalse(manager.connect(context));
        // After the retries, one onSetupFailed carries the client's BILLING_UNAVAILABLE result.
        BillingResult result = (BillingResult) next("onSetupFailed").get(1);
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, result.getResponseCode());
        assertNoMoreCalls();
        // Counting log lines equal to message 105 gives one per attempt: three with maxRetries 3.
        int attempts = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            attempts += Messages.getMessage(105).equals(item.msg) ? 1 : 0;
        }
        assertEquals(3, attempts);

        // a setup that never answers is reported as failed, and the next connect starts again
        BillingClient.setupResponseCode = BillingResponseCode.OK;
        BillingClient.unansweredSetups = 1;
        // One attempt that never answers must end in onSetupFailed; unansweredSetups was 1, so the
        // next connect is answered and succeeds.
        manager.maxRetries = 1;
        assertFalse(manager.connect(context));
        next("onSetupFailed");
        assertTrue(manager.connect(context));
        next("onSetupSucceeded");
    }

    @Test
    public void queriesAndFlowReachTheListener() throws Exception {
        manager.querySkuDetailsAsync(context, "subs", Arrays.asList("weekly", "yearly"));
        // The first call on a fresh manager connects by itself, so setup success comes before the
        // details.
        next("onSetupSucceeded");
        // Argument 2 is the details list, in the order the ids were asked.
        List<?> details = (List<?>) next("onSkuDetailsResponse").get(2);
        assertEquals("yearly", ((SkuDetails) details.get(1)).getSku());

        manager.queryPurchasesAsync(context, "subs");
        List<Object> queried = next("onPurchasesQueried");
        assertEquals("subs", queried.get(1));
        // Nothing is owned yet, so the purchase list is empty.
        assertTrue(((Purchase.PurchasesResult) queried.get(2)).getPurchasesList().isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.launchBillingFlow2(activity, (SkuDetails) details.get(0));
        // the connect runs on its own thread, then the launch is posted to the main looper
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so
            // the posted launch can run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the launch report and the flow's end come on different threads, in either order
        Map<Object, List<Object>> flow = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            List<Object> call = calls.poll(5, TimeUnit.SECONDS);
            flow.put(call.get(0), call);
        }
        assertEquals(BillingResponseCode.OK, ((BillingResult) flow.get("onFlowLaunched").get(1)).getResponseCode());
        List<Object> updated = flow.get("onPurchasesUpdated");
        // The client ends this flow as a user cancel with a null purchase list.
        assertEquals(BillingResponseCode.USER_CANCELED, ((BillingResult) updated.get(1)).getResponseCode());
        assertNull(updated.get(2));
    }

    @Test
    public void purchasesAreConsumedOrAcknowledgedByType() throws Exception {
        // The third argument is the token, the fourth the state, and the last whether the purchase
        // is already acknowledged.
        Purchase coins = new Purchase("coins", "o1", "t1", Purchase.PurchaseState.PURCHASED, false);
        Purchase pending = new Purchase("weekly", "o2", "t2", Purchase.PurchaseState.PENDING, false);
        Purchase acknowledged = new Purchase("weekly", "o3", "t3", Purchase.PurchaseState.PURCHASED, true);
        Purchase fresh = new Purchase("yearly", "o4", "t4", Purchase.PurchaseState.PURCHASED, false);
        BillingClient.ownedPurchases.put("inapp", new ArrayList<>(Collections.singletonList(coins)));
        BillingClient.ownedPurchases.put("subs", new ArrayList<>(Arrays.asList(pending, acknowledged, fresh)));

        manager.handlePurchases(context, "inapp", Collections.singletonList(coins));
        // No setup has run in this test, so handlePurchases connects first.
        next("onSetupSucceeded");
        // The in-app purchase is consumed, onConsumed reports token t1, and the client no longer
        // owns it.
        next("onConsumeStarted");
        assertEquals("t1", next("onConsumed").get(2));
        assertTrue(BillingClient.ownedPurchases.get("inapp").isEmpty());

        manager.handlePurchases(context, "subs", Arrays.asList(pending, acknowledged, fresh));
        // All three subscriptions start processing, but only fresh, purchased and unacknowledged,
        // is acknowledged; pending and acknowledged end there.
        next("onPurchaseStarted");
        next("onPurchaseStarted");
        next("onPurchaseStarted");
        next("onAcknowledged");
        assertNoMoreCalls();
        assertTrue(fresh.isAcknowledged());
    }

    @Test
    public void emptyTypeOrListOnlyLogs() throws Exception {
        // Each call with an empty type or list is rejected before connecting: no callback fires, a
        // message is logged, and the manager stays unready.
        manager.querySkuDetailsAsync(context, "", Collections.singletonList("weekly"));
        manager.querySkuDetailsAsync(context, "subs", Collections.<String>emptyList());
        manager.queryPurchasesAsync(context, "");
        manager.handlePurchases(context, "", Collections.singletonList((Purchase) null));
        manager.handlePurchases(context, "subs", Collections.<Purchase>emptyList());
        assertNoMoreCalls();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.msg);
        }
        // One message per rejected call must appear among the logs.
        for (int id : new int[] {14, 13, 21, 22, 23}) {
            assertTrue(logged.contains(Messages.getMessage(id)));
        }
        assertFalse(manager.isReady());
    }
}
