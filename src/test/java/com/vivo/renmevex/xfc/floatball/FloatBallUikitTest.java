package com.vivo.renmevex.xfc.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import com.vivo.renmevex.util.LongValueHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.floatball.anim.BallEventPoster;
import app.floatball.anim.NoteErrorPoster;
import floatball.AppWindows;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

@RunWith(RobolectricTestRunner.class)
public class FloatBallUikitTest {
    private static BallWindow show(String json) {
        BallEventPoster.postBallEvent(new Gson().fromJson(json, BallSocketHandle$EventBall.class));
        shadowOf(Looper.getMainLooper()).idle();
        return (BallWindow) AppWindows.windows.ballWindow;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @After
    public void clear() {
        AppWindows.windows.ballWindow = null;
        AppWindows.windows.closeWindow = null;
    }

    @Test
    public void playbackEventShowsBallInOverlayWithCountdownRing() {
        BallWindow ball = show("{\"type\":3,\"status\":1}");
        assertTrue(ball.isAttachedToWindow());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ball.getParams().type);
        BallEventPoster.postBallEvent(new Gson().fromJson("{\"type\":1,\"playtime\":15000}", BallSocketHandle$EventBall.class));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(ball.isCountingDown);
        assertEquals(15000f, ball.progressBar.maxProgress, 0f);
        assertTrue(ball.progressBar.progressAnimator.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(ball.isCountingDown);
    }

    @Test
    public void tapSendsPlayThenMarkToThePc() {
        EmbeddedChannel channel = new EmbeddedChannel();
        PcChannelHandlerHolder.INSTANCE.messageChannel = channel;
        BallWindow ball = show("{\"type\":3,\"status\":1}");
        LongValueHolder.INSTANCE.value = SystemClock.elapsedRealtime() - 1000;
        ball.onClick(ball);
        assertEquals("FLOAT_BALL_PLAY", ((TextWebSocketFrame) channel.readOutbound()).text());
        show("{\"type\":3,\"status\":2}");
        LongValueHolder.INSTANCE.value = SystemClock.elapsedRealtime() - 1000;
        ball.onClick(ball);
        assertEquals("FLOAT_BALL_MARK", ((TextWebSocketFrame) channel.readOutbound()).text());
    }

    @Test
    public void dragMovesBallSavesPositionAndSnapsToEdge() {
        BallWindow ball = show("{\"type\":3,\"status\":1}");
        ball.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        ball.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 400));
        ball.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 420));
        assertEquals(140, ball.getParams().x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE)
                .getString("FLOAT_BALL_WINDOW_LOCATION_V", null);
        assertEquals("140,420", saved);
        ball.moveTo(5, 420);
        ball.stateController.autoHideTask.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ball.getParams().x < 0);
    }

    @Test
    public void releaseInsideCloseTargetClosesBall() {
        BallWindow ball = show("{\"type\":3,\"status\":1}");
        MotionEvent move = touch(MotionEvent.ACTION_MOVE, 10, 10);
        ball.dragListener.onTouchDown(ball, move);
        CloseWindow close = (CloseWindow) AppWindows.windows.closeWindow;
        assertNotNull(close);
        close.closeView.clipRegion.set(-10000, -10000, 10000, 10000);
        ball.dragListener.onTouchUp(ball, touch(MotionEvent.ACTION_UP, 10, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AppWindows.windows.ballWindow);
        assertNull(AppWindows.windows.closeWindow);
    }

    @Test
    public void playbackErrorShowsText() {
        NoteHelper$Error error = new Gson().fromJson("{\"errNo\":\"3\",\"playtime\":\"1500\"}", NoteHelper$Error.class);
        NoteErrorPoster.postError(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(0x7f0e0085, 1500), ShadowToast.getTextOfLatestToast());
    }
}
