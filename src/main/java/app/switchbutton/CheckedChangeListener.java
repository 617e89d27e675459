package app.switchbutton;

/**
 * 自定义的vmovebool的button的回调接口
 */
public interface CheckedChangeListener {

    /**
     * 处于开启状态的回调
     */
    void onCheckedOn();

    /**
     * 处于关闭状态的回调
     */
    void onCheckedOff();
}
