/*
 * Plays the entry held by CacheManager: its name goes into the detail view, and a looping video
 * starts at once from a source key built from the entry's checksum and type. Destroying the screen
 * releases the players.
 */
package qgg.nb.charging.activity;

import android.os.Bundle;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import app.api.model.EntryList;
import app.main.CacheManager;
import app.ui.BaseActivity;
import app.util.ResourceStrings;

import qgg.nb.charging.R;
import qgg.nb.charging.view.SimpleJzPlayer;

/**
 * Shows the entry opened last in the catalogue: its name and its video, looping.
 */
public class ChargingDetailActivity extends BaseActivity {

    public SimpleJzPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.charging_detail);

        // Expects CacheManager to hold an entry before this screen opens, since its getters are
        // called on it directly.
        EntryList.Entry entry = CacheManager.getInstance().getEntry();
        ResourceStrings.setViewText(this, R.id.detail_name, entry.getName());
        player = findViewById(R.id.detail_player);
        JZDataSource dataSource = new JZDataSource(ResourceStrings.encodedKey(entry.getChecksum(), entry.getType()));
        dataSource.looping = true;
        player.setUp(dataSource, Jzvd.SCREEN_NORMAL);
        player.startVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseAllVideos stops every Jzvd player, not only this screen's.
        Jzvd.releaseAllVideos();
    }
}
