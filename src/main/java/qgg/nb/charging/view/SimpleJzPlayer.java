/*
 * A JzvdStd player stripped down for inline previews. It hides its controls at init and again
 * after every visibility or start-image update, and ignores clicks and touches. It exposes
 * isPlaying and isPreparing so callers can avoid restarting a video that is already running.
 * startVideo builds the media interface by reflection from mediaInterfaceClass. Completion clears
 * saved progress and notifies an optional CompleteListener through onStateAutoComplete.
 */
package qgg.nb.charging.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SimpleJzPlayer extends JzvdStd {

    public CompleteListener completeListener;

    public SimpleJzPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void setAllControlsVisiblity(int state, int bottomState, int centerState, int topState, int leftState, int rightState, int onBottomStateChanged) {
        super.setAllControlsVisiblity(state, bottomState, centerState, topState, leftState, rightState, onBottomStateChanged);
        startButton.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void reset() {
        // 根据情况,保存上次播放的进度等逻辑
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(Jzvd.onAudioFocusChangeListener);
        if (mediaInterface != null) mediaInterface.release();

    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        startButton.setVisibility(GONE);
    }

    /**
     * Each view is null-checked before it is hidden.
     */
    public void hideAllViews() {
        if (fullscreenButton != null) fullscreenButton.setVisibility(GONE);
        if (currentTimeTextView != null) currentTimeTextView.setVisibility(GONE);
        if (totalTimeTextView != null) totalTimeTextView.setVisibility(GONE);
        if (batteryLevel != null) batteryLevel.setVisibility(GONE);
        if (startButton != null) startButton.setVisibility(GONE);
        if (titleTextView != null) titleTextView.setVisibility(GONE);
        if (bottomProgressBar != null) bottomProgressBar.setVisibility(GONE);
        if (bottomContainer != null) bottomContainer.setVisibility(GONE);
        if (topContainer != null) topContainer.setVisibility(GONE);
        if (startButton != null) startButton.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING || state == STATE_PREPARING_PLAYING;
    }

    @Override
    public void setUp(JZDataSource dataSource, int screen) {
        super.setUp(dataSource, screen);
    }

    @Override
    public void startVideo() {
        Jzvd.setCurrentJzvd(this);
        try {
            Constructor constructor = mediaInterfaceClass.getConstructor(Jzvd.class);
            mediaInterface = (JZMediaInterface) constructor.newInstance(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        addTextureView();
        onStatePreparing();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves touch events unconsumed, and the empty onClick means taps never
     * control playback.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        hideAllViews();
    }

    @Override
    public void onCompletion() {
        Runtime.getRuntime().gc();
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();

        mediaInterface.release();
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        if (screen == SCREEN_FULLSCREEN) {
            if (Jzvd.CONTAINER_LIST.size() == 0) {
                clearFloatScreen();
            } else {
                gotoNormalScreen();
            }
        }
    }

    public interface CompleteListener {
        void onComplete();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (completeListener != null) completeListener.onComplete();
    }
}
