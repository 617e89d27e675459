package ui.selection;

/**
 * 类作用：选择类控件(RadioButton/CheckBox)的状态查找表接口
 */
public interface SelectionStateTable {

    // 获取禁用状态掩码矩阵
    boolean[][] getDisabledMask();

    //　获取选中状态掩码矩阵
    boolean[][] getCheckedMask();

    //  获取半选状态掩码矩阵
    boolean[][] getPartialMask();

    //    获取启用状态掩码矩阵
    boolean[][] getEnabledMask();

    // 获取资源 ID 矩阵
    int[][] getDrawableIds();

    // 获取按下状态掩码矩阵
    boolean[][] getPressedMask();

    // 获取过渡状态掩码矩阵
    boolean[][] getTransitionMask();
}
