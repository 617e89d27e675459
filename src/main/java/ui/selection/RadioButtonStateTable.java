/*
 * Gives a radio button the same lookup-table interface as the checkbox tables, cut down to a
 * single row. Each mask is one row of two booleans, and drawableIds is one row of four ids. The
 * getters return these static arrays themselves, so writes through them reach every user.
 */
package ui.selection;

import com.torviria.widget.selection.R;

/**
 * 类作用：单选按钮(RadioButton)的状态查找表
 */
public final class RadioButtonStateTable implements SelectionStateTable {

    // 禁用状态掩码
    public static final boolean disabledMask[][] = { { true, true} };
 
   // 启用状态掩码
    public static final boolean enabledMask[][] = { { true, false} };
    
    // 过渡状态掩码
    public static final boolean transitionMask[][] = {{true, true}};
    
    // 资源索引矩阵
    public static final int drawableIds[][] = {
        {R.drawable.torviria_vradiobutton_on_normal_light_rom13_5,  
          R.drawable.torviria_vradiobutton_off_normal_light_rom13_5,
          R.drawable.torviria_vradiobutton_light_anim_on_rom13_5, 
          R.drawable.torviria_vradiobutton_light_anim_off_rom13_5}};
    
    // 按下状态掩码
    public static final boolean pressedMask[][] = { { true, false} };
    
    // 选中状态掩码
    public static final boolean checkedMask[][] = { { false, true} };    
    
    // 半选状态掩码
    public static final boolean partialMask[][] = { { false, true} };
    
    /**
     * Both columns of the single disabled row are true.
     */
    @Override
    public final boolean[][] getDisabledMask() {
        return disabledMask;
    }
    @Override
    public final boolean[][] getEnabledMask() {
        return enabledMask;
    }  
   
    @Override
    public final boolean[][] getTransitionMask() {
        return transitionMask;
    }  
    
    /**
     * The row holds four ids while each mask row has two columns, so mask column indexes run only
     * 0 to 1.
     */
    @Override
    public final int[][] getDrawableIds() {
        return drawableIds;
    }
     
    @Override
    public final boolean[][] getPressedMask() {
        return pressedMask;
    }
    
    @Override
    public final boolean[][] getCheckedMask() {
        // Row 0 marks column 1 only, the reverse of enabledMask and pressedMask.
        return checkedMask;
    }  
    
    @Override
    public final boolean[][] getPartialMask() {
        return partialMask;
    }
}
