/*
 * Tints a SeekBar's thumb, filled progress and unfilled track, each with one flat color that
 * ignores the widget's state.
 */
package com.solvanix.view;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class SeekBarUtils {

    public static void setTint(SeekBar seekBar,int thumbTintColor,int progressColor,int bgProgressColor) {
        seekBar.setThumbTintList(ColorStateList.valueOf(thumbTintColor));
        seekBar.setProgressTintList(ColorStateList.valueOf(progressColor));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(bgProgressColor));
    }


}
