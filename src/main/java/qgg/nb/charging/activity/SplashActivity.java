/*
 * Shows an endlessly looping percentage progress bar while waiting for either of two LiveEventBus
 * events, one carrying a Boolean and one a String. The event keys come from resource strings.
 * Whichever event arrives first cancels the animation, opens MainActivity and finishes the splash.
 * It also records a first-open event on creation.
 */
package qgg.nb.charging.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.core.base.BaseSplashActivity;

import app.util.AppsFlyerEvents;
import app.util.ResourceStrings;
import app.util.WindowStyler;

import qgg.nb.charging.R;

public class SplashActivity extends BaseSplashActivity {

    public ValueAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.setTransparentStatusBar(this);
        setContentView(R.layout.nkkqhjrjxh);
        AppsFlyerEvents.trackFirstOpen(this);
        // Both observers are bound to this activity's lifecycle, and the payloads are ignored.
        // Either event alone is enough to leave.
        LiveEventBus.get(ResourceStrings.getString(0xADEC), Boolean.class).observe(this, this::onBooleanEvent);
        LiveEventBus.get(ResourceStrings.getString(0xADED), String.class).observe(this, this::onStringEvent);

        startProgressAnimation();
    }

    private void onStringEvent(String event) {
        // Handle string type Event
        goToMain();
    }

    private void onBooleanEvent(Boolean event) {
        // Handle boolean type Event
        goToMain();
    }

    public final void startProgressAnimation() {
        ProgressBar pbProgress = findViewById(R.id.szymukarhfhwq);
        TextView tvProgress = findViewById(R.id.edzclbqlb);

        TextView hintView = findViewById(R.id.hedwawrnp);
        hintView.setText(ResourceStrings.getString(0xD937));
        ResourceStrings.setTextFromResource(this, R.id.qlyfinmonezqbf, 0xD903);

        // Counts from 0 to 1000 every 10 seconds and repeats. The label uses integer division, so
        // a value of 537 shows "53%", while the bar gets the raw value.
        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            tvProgress.setText(value / 10 + "%");
            pbProgress.setProgress(value);
        });

        animator.start();
    }

    @Override
    public void onDestroy() {
        // The progress repeats without end, so leaving before the splash event must stop it.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Cancels the animator before leaving so the listener stops updating views. finish keeps the
     * splash out of the back stack.
     */
    public final void goToMain() {
        if (animator != null) {
            animator.cancel();
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
