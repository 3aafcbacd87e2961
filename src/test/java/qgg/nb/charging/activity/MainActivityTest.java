/*
 * Drives the catalogue screen under Robolectric and provides helpers that CoolLandingPageTest also
 * uses. await() alternates real sleeps with looper time so background loads finish and their
 * posted results run; start() builds the activity and waits for the first refresh to end. Tests
 * read package fields of the activity and set fields of the CacheManager and StrategyManager
 * singletons before start; tearDown releases all videos and nulls both singletons so those changes
 * do not carry into the next test.
 */
package qgg.nb.charging.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.model.EntryList;
import app.core.strategy.model.Strategy;
import app.main.CacheManager;
import app.util.ResourceStrings;
import billing.manager.StrategyManager;
import cn.jzvd.Jzvd;
import qgg.nb.charging.R;
import qgg.nb.charging.view.SimpleJzPlayer;

/**
 * The catalogue screen as a user meets it: the grid, its previews, opening an entry, and the
 * landing page it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
        CacheManager.instance = null;
        StrategyManager.instance = null;
    }

    /** Runs the main looper, frames included, until the condition holds; at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time so worker threads can progress, then runs 20 ms of
        // looper time for their posted callbacks and frames; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the screen and waits for the catalogue's first load to end. */
    static MainActivity start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !main.refreshLayout.isRefreshing());
        return main;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and metaState 0; callers aim at the RecyclerView so its
        // own touch handling decides which cell was hit.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** What a finished pull calls; the spinner's drag and animation are the library's own. */
    static void pull(MainActivity main) throws Exception {
        // Reads the library's private field by reflection, so a rename inside SwipeRefreshLayout
        // makes this helper throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.refreshLayout)).onRefresh();
    }

    static String address(EntryList.Entry entry) {
        // The video address expected for an entry, derived from its checksum and type; player URLs
        // in the tests are compared with it.
        return ResourceStrings.encodedKey(entry.getChecksum(), entry.getType());
    }

    @Test
    public void gridShowsCatalogueAndEachCellStartsItsVideo() throws Exception {
        MainActivity main = start();
        // The catalogue file yields three cells, and the hint stays hidden once data arrived.
        await(() -> main.recyclerView.getChildCount() == 3);
        assertEquals(View.GONE, main.hintView.getVisibility());
        for (int i = 0; i < 3; i++) {
            SimpleJzPlayer player = main.recyclerView.getChildAt(i).findViewById(R.id.todzlxqqjepv);
            assertEquals(address(main.adapter.getItemAt(i)), player.jzDataSource.getCurrentUrl());
            assertTrue(player.jzDataSource.looping);
        }
        // The library plays one video at a time: the cell bound last is the one preparing.
        SimpleJzPlayer last = main.recyclerView.getChildAt(2).findViewById(R.id.todzlxqqjepv);
        assertEquals(last, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, last.state);
    }

    @Test
    public void unreadableCatalogueShowsHintAndOnlyThenAPullRetries() throws Exception {
        // Set before start, so the first load reads a missing file: hint shown and the adapter
        // empty.
        CacheManager.getInstance().dataFile = "/missing.json";
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.hintView.getVisibility());
        assertEquals(0, main.adapter.getItemCount());

        CacheManager.getInstance().dataFile = "/catalogue.json";
        // With the hint visible, a pull reloads from the restored file and the adapter gets three
        // entries.
        pull(main);
        await(() -> !main.refreshLayout.isRefreshing());
        assertEquals(View.GONE, main.hintView.getVisibility());
        assertEquals(3, main.adapter.getItemCount());

        // With the hint hidden a pull does not reload, so the broken file goes unread.
        CacheManager.getInstance().dataFile = "/missing.json";
        pull(main);
        // Checked without any looper time, because no reload starts at all.
        assertFalse(main.refreshLayout.isRefreshing());
        assertEquals(View.GONE, main.hintView.getVisibility());
    }

    @Test
    public void tapOpensDetailOfThatEntryAndUnknownIdToasts() throws Exception {
        MainActivity main = start();
        await(() -> main.recyclerView.getChildCount() == 3);
        ShadowActivity shadow = shadowOf(main);
        // start() also launched the landing page; it is taken off the queue so the next started
        // activity is the detail screen.
        shadow.getNextStartedActivity(); // the landing page

        View cell = main.recyclerView.getChildAt(1);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // A down and up at the centre of the second cell count as one tap on it.
        touch(main.recyclerView, MotionEvent.ACTION_DOWN, x, y);
        touch(main.recyclerView, MotionEvent.ACTION_UP, x, y);
        assertTrue(main.loadingDialog.isShowing());
        await(() -> shadow.peekNextStartedActivity() != null);
        // The loading dialog shows while the entry loads and is gone once the detail intent has
        // been started.
        assertFalse(main.loadingDialog.isShowing());

        EntryList.Entry entry = main.adapter.getItemAt(1);
        // Built from the very intent the main screen started, so its extras decide the shown name
        // and the looping video address.
        ChargingDetailActivity detail = Robolectric.buildActivity(ChargingDetailActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        assertEquals(entry.getName(), ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        assertEquals(address(entry), detail.player.jzDataSource.getCurrentUrl());
        assertTrue(detail.player.jzDataSource.looping);

        main.loadAndShow("no-such-id");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ResourceStrings.getString(0xD939), ShadowToast.getTextOfLatestToast());
        // An unknown id shows a toast and starts no activity.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void landingPageFollowsStrategy() throws Exception {
        // The strategy is set before start because the landing page is started during start-up:
        // STRATEGY_1 gives CoolLandingPage2 with request code 101, DEFAULT gives CoolLandingPage.
        StrategyManager.getInstance().strategy = Strategy.STRATEGY_1;
        ShadowActivity.IntentForResult started = shadowOf(start()).getNextStartedActivityForResult();
        assertEquals(CoolLandingPage2.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);

        StrategyManager.getInstance().strategy = Strategy.DEFAULT;
        started = shadowOf(start()).getNextStartedActivityForResult();
        assertEquals(CoolLandingPage.class.getName(), started.intent.getComponent().getClassName());
    }
}
