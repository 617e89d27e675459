/*
 * Supplies the checkbox lookup tables built from the rom14_0 resources through
 * SelectionStateTable: six boolean masks and a drawable id table, seven rows each, four columns
 * where a row is present. The getters return the static arrays directly, so any write through them
 * changes the table for all users. disabledMask and transitionMask are null at the same rows, 1
 * and 3 to 5, so a reader must check those rows for null before indexing.
 */
package ui.selection;

import com.torviria.widget.selection.R;

public final class CheckboxStateTable14 implements SelectionStateTable {

    /**
     * Only rows 0, 2 and 6 exist, and each marks column 0 alone.
     */
    public static final boolean disabledMask[][] = {
            {true, false, false, false},
            null,
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false}
    };

    /**
     * All seven rows mark columns 0 and 2.
     */
    public static final boolean enabledMask[][] = {
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false}
    };

    /**
     * Rows 0 and 6 mark columns 1 and 2; row 2 marks column 1 only.
     */
    public static final boolean transitionMask[][] = {
            {false, true, true, false},
            null,
            {false, true, false, false},
            null,
            null,
            null,
            {false, true, true, false}
    };

    /**
     * Has the same seven rows as the masks. Rows 0 to 2 use plain images, rows 3 to 5 picture
     * images and row 6 dialog images, each named normal, normal, anim_on, anim_off in that order.
     * For example, column 2 of row 1 is true in the enabled, pressed, checked and partial masks,
     * while the disabled and transition rows there are null.
     */
    public static final int drawableIds[][] = {
            {
                R.drawable.torviria_vcheckbox_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_off_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_none_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_none_anim_off_light_rom14_0
            },
            {
                R.drawable.torviria_vcheckbox_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_part_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_part_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_part_anim_off_light_rom14_0
            },
            {
                R.drawable.torviria_vcheckbox_part_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_off_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_part_none_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_part_none_anim_off_light_rom14_0
            },
            {
                R.drawable.torviria_vcheckbox_picture_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_picture_off_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0
            },
            {
                R.drawable.torviria_vcheckbox_picture_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0
            },
            {
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_picture_off_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0
            },
            {
                R.drawable.torviria_vcheckbox_dialog_on_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_dialog_off_normal_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0,
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0
            }
    };

    /**
     * Row 0 marks column 2 only; rows 1 to 6 all mark columns 0 and 2.
     */
    public static final boolean pressedMask[][] = {
            {false, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false}
    };

    /**
     * No row is all false, e.g. row 5 marks column 0 alone and row 3 column 1 alone.
     */
    public static final boolean checkedMask[][] = {
            {false, true, false, false},
            {true, false, true, false},
            {false, true, false, false},
            {false, true, false, false},
            {true, false, true, false},
            {true, false, false, false},
            {false, true, false, false}
    };

    /**
     * Rows 0, 2 and 6 mark columns 1 and 2; rows 1 and 3 to 5 mark columns 0 and 2.
     */
    public static final boolean partialMask[][] = {
            {false, true, true, false},
            {true, false, true, false},
            {false, true, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {false, true, true, false}
    };

    /**
     * Returns the shared array, with rows 1 and 3 to 5 coming back null.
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
        // Has the same null rows as getDisabledMask, so the same null check applies.
        return transitionMask;
    }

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
        return checkedMask;
    }

    @Override
    public final boolean[][] getPartialMask() {
        return partialMask;
    }
}
