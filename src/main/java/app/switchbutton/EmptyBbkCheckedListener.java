package app.switchbutton;

import android.widget.BbkMoveBoolButton;

/**
 * 空的选中模式监听器
 * 用于默认情况下不需要回调的场景
 */
public final class EmptyBbkCheckedListener implements BbkMoveBoolButton.OnCheckedChangeListener {
    // 空实现，不需要回调时使用
}
