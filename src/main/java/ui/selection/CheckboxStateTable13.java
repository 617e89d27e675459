/*
 * Holds the fixed lookup tables for the checkbox look built from the rom13_5 resources: six
 * boolean masks plus a drawable id table, each seven rows deep. Each getter hands back the shared
 * static array itself, not a copy, so a caller that writes into one alters it for every user of
 * this class. Rows of transitionMask and disabledMask may be null, so readers must check a row for
 * null before indexing its four columns.
 */
package ui.selection;

import com.torviria.widget.selection.R;

//类作用：复选框控件在ROM13.5系统主题下的资源及状态配置，共7行，每行4个状态
 public final class CheckboxStateTable13 implements SelectionStateTable {
                
        /**
         * Every row is identical: columns 0 and 2 true, columns 1 and 3 false.
         */
        public static final boolean enabledMask[][] = {
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false}};
    
       /**
        * Rows 3 and 5 are all false, so no column is marked checked for them.
        */
       public static final boolean checkedMask[][] = {
                {false, true, false, false},
                {true, false, true, false},
                {false, true, false, false},
                {false, false, false, false},
                {true, false, true, false},
                {false, false, false, false},
                {false, true, false, false}};    
                
        /**
         * Rows 1 and 4 also mark column 3, giving them three true columns; every other row marks
         * two.
         */
        public static final boolean partialMask[][] = {
                {false, true, true, false},
                {true, false, true, true},
                {false, true, true, false},
                {true, false, true, false},
                {true, false, true, true},
                {true, false, true, false},
                {false, true, true, false}};
    
       /**
        * Only rows 0, 2 and 6 have entries; rows 1 and 3 to 5 are null and must be skipped before
        * indexing.
        */
       public static final boolean transitionMask[][] = {
                {false, true, true, false},
                null,
                {false, true, false, false},
                null,
                null,
                null,
                {false, true, true, false}};
    
        /**
         * Row 0 marks column 2 alone; rows 1 and 4 also set column 3, e.g. row 4 reads true,
         * false, true, true.
         */
        public static final boolean pressedMask[][] = {
                {false, false, true, false},
                {true, false, true, true},
                {true, false, true, false},
                {true, false, true, false},
                {true, false, true, true},
                {true, false, true, false},
                {true, false, true, false}};
    
        /**
         * Rows 3 to 5 are null. Row 1 marks only column 2, while rows 0, 2 and 6 mark only column
         * 0.
         */
        public static final boolean disabledMask[][] = {
            {true, false, false, false},
            {false, false, true, false},
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false}};
            
           /**
            * Each row holds four resource ids whose names read normal, normal, anim_on, anim_off.
            * Rows 0 to 2 use plain images, rows 3 to 5 picture images and row 6 dialog images. For
            * example, row 2 starts with part_on_normal and then off_normal.
            */
           public static final int drawableIds[][] = {
            new int[]{
                R.drawable.torviria_vcheckbox_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_off_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_none_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_none_anim_off_light_rom13_5},

            new int[]{
                R.drawable.torviria_vcheckbox_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_part_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_part_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_part_anim_off_light_rom13_5},

            new int[]{
                R.drawable.torviria_vcheckbox_part_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_off_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_part_none_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_part_none_anim_off_light_rom13_5},

            new int[]{
                R.drawable.torviria_vcheckbox_picture_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_picture_off_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5},

            new int[]{
                R.drawable.torviria_vcheckbox_picture_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5},

            new int[]{
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_picture_off_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5},

            new int[]{
                R.drawable.torviria_vcheckbox_dialog_on_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_dialog_off_normal_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5,
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5}};                     
            
    /**
     * Returns the array itself, so its null rows 3 to 5 reach the caller unchanged.
     */
    @Override
    public final boolean[][] getDisabledMask(){
        return disabledMask;
}

        @Override
        public final boolean[][] getCheckedMask(){
                return checkedMask;
        }
        
        @Override
        public final boolean[][] getPartialMask(){
                return partialMask;
        }
      
        @Override
        public final boolean[][] getEnabledMask(){
                return enabledMask;        
      }

        @Override
        public final int [][]getDrawableIds(){
                return drawableIds;
        }
       
      @Override
      public final boolean[][] getPressedMask(){
              return pressedMask;
     }  
     
     @Override
     public final boolean[][] getTransitionMask(){
                // Callers receive rows 1 and 3 to 5 as null.
                return transitionMask;
         }


}
