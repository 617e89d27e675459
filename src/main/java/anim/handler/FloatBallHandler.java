package anim.handler;

import android.os.Handler;
import android.os.Message;

import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.xfc.floatball.BallWindow;

/**
 * Handler of the floating ball: type 0 finishes a WaterSlideHelper's slide, any other type saves
 * a BallWindow's position.
 */
public final class FloatBallHandler extends Handler {
    public final int type;
    public final Object target;

    /**
     * Binds to the calling thread's looper, so the calling thread must already have one.
     */
    public FloatBallHandler(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.type) {
            case 0:
                super.handleMessage(message);
                // Finishes only when the helper is both idle and still marked running. A what 1
                // message that arrives after that state has changed does nothing.
                if (message.what == 1 && ((WaterSlideHelper) this.target).isIdle() && ((WaterSlideHelper) this.target).isRunning) {
                    ((WaterSlideHelper) this.target).finishAnim();
                }

                return;

            default: {
                super.handleMessage(message);
                BallWindow ballWindow = (BallWindow) this.target;
                // Acts only while a touch is held down. obj must be an int[]; the first argument
                // is true when width exceeds height.
                if (ballWindow.isTouchDown.get()) {
                    AppUtils.saveFloatBallLocation(ballWindow.screenWidth > ballWindow.screenHeight, (int[]) message.obj);
                }
                return;
            }
        }
    }
}
