package app.core.base;

import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.BaseActivity;
import app.util.ResourceStrings;
import billing.manager.ConfigManager;
import billing.manager.StrategyManager;

/**
 * Loads the start-up settings off the main thread, then posts the splash-finished event.
 */
public class BaseSplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(() -> {
            ConfigManager.getInstance();
            StrategyManager.getInstance();
            // Posted from this thread, the event reaches its observers on the main thread.
            LiveEventBus.get(ResourceStrings.getString(0xADEC)).post(true);
        }).start();
    }
}
