/*
 * Check box shown alone in the title bar for select-all and select-none, whose frame color comes
 * from a custom value when one is set and from a color resource otherwise. Setting a custom
 * background or frame color turns off following the system color. requestLayout is swallowed, and
 * superRequestLayout reaches the parent implementation instead.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import androidx.annotation.RestrictTo;

import colormap.FrameColorMapper;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.renmevex.cast.common.CastCommonUtils;

/**
 * @Description   标题栏单独显示的checkBox全选和全不选按钮
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarCheckBox extends VCheckBox implements FrameColorMapper {
    public VToolbar toolbar;
    /**
     * Color resource used by mapFrameColor whenever customFrameColor is 0.
     */
    public int defaultColorResId;
    public Context context;
    public int customBackgroundColor;
    public int customFrameColor;
    public CheckTypeListener checkTypeChangedListener;

    public VToolbarCheckBox(Context context) {
        super(context);
    }
    
    @Override
    public final int mapFrameColor(int sourceColor) {
        // 自定义了描边色时直接返回该颜色
        if (customFrameColor != 0) {
            return customFrameColor;
        }
        // Zero means unset, so the resource color is used; sourceColor is ignored in both cases.
        return CastCommonUtils.getColor(getContext(),
                defaultColorResId);
    }

    /**
     * 返回当前的多选状态
     */
    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    /**
     * 自定义勾选框背景色
     * 该接口会关闭自动换肤功能
     *
     * @param customBgColor 设置背景色
     */
    public void setCustomCheckBackgroundColor(int customBgColor) {
        setFollowSystemColor(false);
        setCheckBackgroundColor(customBgColor);
    }

    /**
     * 自定义勾选框描边色
     * 该接口会关闭自动换肤功能
     * @param customFrameColor 配色的勾选框描边色
     */
    public void setCustomCheckFrameColor(int customFrameColor) {
        setFollowSystemColor(false);
        // Stored before it is applied so that later mapFrameColor calls keep returning it.
        this.customFrameColor = customFrameColor;
        setCheckFrameColor(customFrameColor);
    }
    
    public VToolbar getVToolbar(){
        return toolbar;
    }
    
    public final void superRequestLayout(){
        super.requestLayout();
    }
    
    /**
     * 该VToolbarCheckBox不支持requestLayout，调用会被忽略；需要时使用 superRequestLayout()
     */
    @Override
    public final void requestLayout(){}

    public void setCheckTypeChangedListener(CheckTypeListener checkTypeChangedListener) {
        this.checkTypeChangedListener = checkTypeChangedListener;
    }

}
