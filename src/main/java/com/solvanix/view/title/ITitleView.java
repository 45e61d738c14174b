package com.solvanix.view.title;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title bar as the screens set it up: centre title and its colour, background colour, left
 * image and the left button's click.
 */
public interface ITitleView {

    void setCenterTitle(String str);

    void setCenterTitleColor(int color);

    void setBackgroundColor(int color);

    void setLeftImg(Drawable drawable);

    void setOnLeftClickListener(View.OnClickListener onLeftClickListener);
}
