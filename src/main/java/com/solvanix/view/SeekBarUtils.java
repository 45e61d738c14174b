package com.solvanix.view;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class SeekBarUtils {

    /**
     * Each color becomes a single-color list, so the tint stays the same in every state. These
     * tint setters need API 21.
     */
    public static void setTint(SeekBar seekBar,int thumbTintColor,int progressColor,int bgProgressColor) {
        ColorStateList thumbColor,progressTintList,bgProgressTintList;
        thumbColor = ColorStateList.valueOf(thumbTintColor);
        progressTintList = ColorStateList.valueOf(progressColor);
        bgProgressTintList = ColorStateList.valueOf(bgProgressColor);
        seekBar.setThumbTintList(thumbColor);
        seekBar.setProgressTintList(progressTintList);
        seekBar.setProgressBackgroundTintList(bgProgressTintList);
    }


}
