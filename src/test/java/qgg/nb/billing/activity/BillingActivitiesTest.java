/*
 * Drives the billing screens under Robolectric: the tip dialog and its two buttons, the cancel
 * screen from its plan display to the store hand-off, the keep button, and the rating dialog. Each
 * test builds its activities with setup(), clicks views found through ResourceIds or dialog
 * buttons, and then reads what the shadows recorded: started intents and request codes, finishing
 * state, preferences, app tasks and LiveEventBus posts. Delayed steps are reached by idling the
 * main looper for set durations, so those delays are part of what is checked.
 */
package qgg.nb.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.ResourceIds;
import app.util.ResourceStrings;
import billing.manager.ConfigManager;
import billing.manager.StrategyManager;

@RunWith(RobolectricTestRunner.class)
public class BillingActivitiesTest {

    @Test
    public void tipDialogClosesOrOpensCancelScreen() {
        // Registered before any tip screen exists, and observeForever needs no lifecycle owner, so
        // every value posted under that key during the test is kept; the test later expects
        // exactly one, true.
        List<Object> posted = new ArrayList<>();
        LiveEventBus.get(ResourceStrings.getString(44536)).observeForever(posted::add);
        ActivityController<PurchaseTipActivity> controller = Robolectric.buildActivity(PurchaseTipActivity.class).setup();
        PurchaseTipActivity tip = controller.get();
        // setup() runs create through resume, so the tip dialog is already showing and is the
        // latest dialog Robolectric tracked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(ResourceIds.tipCancelSubscriptionButton).performClick();
        // Cancel must start the cancel screen for a result with request code 1001, and the tip
        // stays open until that result comes back.
        ShadowActivity.IntentForResult started = shadowOf(tip).getNextStartedActivityForResult();
        assertEquals(SubCancelActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        assertFalse(tip.isFinishing());
        // Even a cancelled result from the cancel screen makes the tip finish.
        shadowOf(tip).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(tip.isFinishing());

        // The event check comes only after the first tip is destroyed.
        controller.destroy();
        assertEquals(Collections.singletonList(true), posted);

        // A second tip checks the close path: that button alone finishes the activity.
        PurchaseTipActivity other = Robolectric.buildActivity(PurchaseTipActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ResourceIds.tipCloseButton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void cancelScreenShowsPlanThenCancelsThroughStore() {
        String link = StrategyManager.getInstance().getLink();
        // Built the same way as the page the screen is expected to open; only its data URI is
        // compared later.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(ResourceStrings.getString(44478) + link));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = ResourceStrings.getString(44479);
        store.activityInfo.name = "Store";
        Context app = RuntimeEnvironment.getApplication();
        // The package manager answers exactly this intent with the store package, which the opened
        // intent is then expected to name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, store);
        // One app task is installed so the test can see it finished and removed after the cancel.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));

        SubCancelActivity screen = Robolectric.buildActivity(SubCancelActivity.class).setup().get();
        String plan = ConfigManager.getInstance().getFirstSubscriptionId();
        assertEquals(plan, ((TextView) screen.findViewById(ResourceIds.planNameText)).getText().toString());
        assertEquals(View.GONE, screen.contentLayout.getVisibility());
        // The content is revealed only after 3 seconds of looper time, and by then the loading bar
        // is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());
        assertEquals(View.GONE, screen.loadingBar.getVisibility());

        screen.findViewById(ResourceIds.cancelButton).performClick();
        assertTrue(screen.cancelDialog.dialog.isShowing());
        // Confirming shows the dialog's loading view and starts the store page at once, before any
        // looper time passes.
        screen.cancelDialog.dialog.findViewById(ResourceIds.confirmCancelButton).performClick();
        assertEquals(View.VISIBLE, screen.cancelDialog.loading.getVisibility());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(page.getData(), opened.getData());
        assertEquals(ResourceStrings.getString(44479), opened.getPackage());
        assertFalse(shadowOf(task).isFinishedAndRemoved());
        // The task is removed only after a further 2 seconds, so the cancel screen outlives the
        // store hand-off that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    @Test
    public void keepLeavesCancelScreen() {
        SubCancelActivity screen = Robolectric.buildActivity(SubCancelActivity.class).setup().get();
        // Keep finishes the screen directly, with no confirm dialog in between.
        screen.findViewById(ResourceIds.keepButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingOpensStoreOrJustFinishes() {
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Positive answer: a VIEW intent for a fixed resource URI, a flag stored as true in a
        // private preference file, and the screen finishing.
        assertEquals(ResourceStrings.getString(44474), store.getDataString());
        assertTrue(rating.getSharedPreferences(ResourceStrings.getString(44464), Context.MODE_PRIVATE)
                .getBoolean(ResourceStrings.getString(44466), false));
        assertTrue(rating.isFinishing());

        RatingActivity later = Robolectric.buildActivity(RatingActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Negative answer starts nothing yet still finishes; the flag is not checked on this path.
        assertNull(shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
    }
}
