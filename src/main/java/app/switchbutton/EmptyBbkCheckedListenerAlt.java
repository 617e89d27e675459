package app.switchbutton;

import android.widget.BbkMoveBoolButton;

/**
 * 空的选中模式监听器，绑定监听时使用
 */
public final class EmptyBbkCheckedListenerAlt implements BbkMoveBoolButton.OnCheckedChangeListener {
}
