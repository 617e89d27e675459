package com.vivo.renmevex.castsdk.source.encode.multiaudio;

/**
 * <h2>非同源音频混音监听器类</h2>
 *
 *  该类可以监听音频混音的实时状态。
 */
public interface OnAudioMixListener {
    /**
     * 每次混音完成获取到的数据集合
     * @param mixedDataBuffer 混音后的数据
     */
    void onMixing(byte[] mixedDataBuffer);

    /**
     * 混音自己结束，可以做清理动作
     */
    void onMixComplete();

    /**
     * 混音失败
     * @param state 错误状态
     */
    void onMixError(int state);
}
