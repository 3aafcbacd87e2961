/*
 * Checks the two subscription landing pages against this build's billing client, which reports no
 * purchase unless the test supplies one. setUp drops BillingManager's singleton so each test gets
 * a fresh manager, and tearDown empties the client's owned purchases so one test's purchase does
 * not reach the next. open() builds either page class, waits on the main looper until the page has
 * its product details, and checks they belong to the first configured subscription.
 */
package qgg.nb.charging.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qgg.nb.charging.activity.MainActivityTest.await;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.util.ResourceStrings;
import billing.manager.ConfigManager;
import m.billing.BillingManager;
import m.billing.Messages;
import qgg.nb.charging.R;

/**
 * The subscription offer against the billing stand-in, which answers unpaid; only the second test
 * reports a purchase, from the test.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolLandingPageTest {

    @Before
    public void setUp() {
        // Reset before each test, so a manager left by any other test class is dropped as well.
        BillingManager.instance = null;
    }

    @After
    public void tearDown() {
        BillingClient.ownedPurchases.clear();
    }

    static <T extends CoolLandingPage> T open(Class<T> page) throws InterruptedException {
        T activity = Robolectric.buildActivity(page).setup().get();
        await(() -> activity.skuDetails != null);
        assertEquals(ConfigManager.getInstance().getFirstSubscriptionId(), activity.skuDetails.getSku());
        return activity;
    }

    @Test
    public void unpaidAnswerKeepsOfferOpenAndCloseFinishes() throws Exception {
        CoolLandingPage2 page = open(CoolLandingPage2.class);
        // Subscribe starts a purchase; once the manager has logged its update, the page must still
        // be open and nothing owned.
        page.findViewById(R.id.landing_subscribe).performClick();
        // BillingManager logs each purchase update just before handing it to the page.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> Messages.getMessage(9).equals(log.msg)));
        assertFalse(page.isFinishing());
        assertTrue(BillingClient.ownedPurchases.isEmpty());

        page.findViewById(R.id.landing_close).performClick();
        assertTrue(page.isFinishing());
        // Closing finishes without RESULT_OK, so the caller can tell nothing was bought.
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void boughtSubscriptionIsAcknowledgedAndEndsWithResultOk() throws Exception {
        CoolLandingPage page = open(CoolLandingPage.class);
        // The stand-in answers unpaid, so the test reports the purchase itself, as the store would.
        Purchase bought = new Purchase(page.skuDetails.getSku(), "order1", "token1", Purchase.PurchaseState.PURCHASED, false);
        // The purchase is put both in the client's owned subscriptions and in the update the
        // manager receives, with response code OK.
        BillingClient.ownedPurchases.put(BillingClient.SkuType.SUBS, new ArrayList<>(Collections.singletonList(bought)));
        BillingManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(bought));
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(bought.isAcknowledged());
        // Success means RESULT_OK, an acknowledged purchase and a key written to the private
        // preference file (mode 0 is MODE_PRIVATE).
        assertTrue(page.getSharedPreferences(ResourceStrings.getString(44464), 0).contains(ResourceStrings.getString(44465)));
    }
}
