/*
 * Builds a title bar by inflating a fixed layout into this ConstraintLayout, then applying the
 * TitleView XML attributes for the left, center and right texts, their colors, side drawables,
 * center text size and background. The constructors look up the child views before initAttrs runs,
 * because every setter writes straight through to those children and the class keeps no other
 * display state. Callers can later restyle the bar through the same setters, attach click handlers
 * to the left and right texts, or take the child views from the getters.
 */
package com.solvanix.view.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvanix.utils.ResourcesUtils;
import com.solvanix.view.R;

public class TitleView extends ConstraintLayout implements ITitleView {
    /**
     * Kept so the ColorStateList setters can resolve a resource id after construction.
     */
    private Context context;
    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private View viewRoot;
    private ImageView imRight;

    public TitleView(Context context) {
        // Passes null attributes, so no values come from a layout tag.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaching to this makes the layout's views children of this view, which the findViewById
        // calls below rely on.
        inflate(context, R.layout.view_title_toolbar, this);
        tvLeft = findViewById(R.id.tv_left);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        viewRoot = findViewById(R.id.view_root);
        imRight = findViewById(R.id.iv_right);
        // Must follow the lookups, since each setter dereferences a child view field.
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // When an attribute is absent, getString and getDrawable return null, which clears that
        // text or drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        setCenterTitle(typedArray.getString(R.styleable.TitleView_centerTitle));
        setLeftText(typedArray.getString(R.styleable.TitleView_leftTitle));
        setRightText(typedArray.getString(R.styleable.TitleView_rightTitle));
        setLeftImg(typedArray.getDrawable(R.styleable.TitleView_leftImg));
        setRightImg(typedArray.getDrawable(R.styleable.TitleView_rightImg));
        setCenterTitleColor(typedArray.getColor(R.styleable.TitleView_centerTitleColor,ResourcesUtils.INSTANCE.getColor(context, R.color.title)));
        setLeftTextColor(typedArray.getColor(R.styleable.TitleView_leftTitleColor,ResourcesUtils.INSTANCE.getColor(context, R.color.subtitle)));
        setRightTextColor(typedArray.getColor(R.styleable.TitleView_rightTitleColor,ResourcesUtils.INSTANCE.getColor(context, R.color.title)));
        // The attribute comes in pixels and the setter takes sp: 17sp unless the layout sets a size.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // For example, a layout size of 20sp at scaledDensity 2 arrives as 40px, and dividing by 2
        // gives back 20.
        setCenterTitleSize(typedArray.getDimension(R.styleable.TitleView_centerTitleSize, 17 * scaledDensity) / scaledDensity);
        viewRoot.setBackgroundColor(typedArray.getColor(R.styleable.TitleView_backgroundColor, ResourcesUtils.INSTANCE.getColor(context, R.color.colorPrimary)));
        typedArray.recycle();
    }

    public void setCenterTitle(String str) {
        tvCenter.setText(str);
    }

    public void setCenterTitleColor(int color) {
        tvCenter.setTextColor(color);
    }
    /**
     * The argument is a color resource id, not a color value.
     */
    public void setCenterTitleColorStateList(int id) {
        tvCenter.setTextColor(ResourcesUtils.INSTANCE.getColorStateList(context,id));
    }

    /**
     * The single-argument TextView.setTextSize treats the value as sp.
     */
    public void setCenterTitleSize(float size){
        tvCenter.setTextSize(size);
    }

    public void setLeftText(String str) {
        tvLeft.setText(str);
    }

    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setLeftTextColorStateList(int id) {
        tvLeft.setTextColor(ResourcesUtils.INSTANCE.getColorStateList(context,id));
    }
    public void setLeftImg(Drawable drawable) {
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightText(String str) {
        tvRight.setText(str);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * Colors the inner root view rather than this layout, so it has the same effect as
     * setTitleBackgroundColor.
     */
    public void setBackgroundColor(int color) {
        viewRoot.setBackgroundColor(color);
    }

    public void setRightTextColorStateList(int id) {
        tvRight.setTextColor(ResourcesUtils.INSTANCE.getColorStateList(context,id));
    }

    /**
     * A disabled TextView does not run its click listener, and a color state list can show a
     * disabled color.
     */
    public void setRightEnable(boolean enable) {
        tvRight.setEnabled(enable);
    }

    /**
     * Puts the drawable at the right of tvRight's text; imRight is a separate view that this
     * method does not touch.
     */
    public void setRightImg(Drawable drawable) {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setTitleBackgroundColor(int color) {
        viewRoot.setBackgroundColor(color);
    }

    public void setOnLeftClickListener(OnClickListener onLeftClickListener) {
        tvLeft.setOnClickListener(onLeftClickListener);
    }

    public void setOnRightClickListener(OnClickListener onRightClickListener) {
        tvRight.setOnClickListener(onRightClickListener);
    }

    public View getCenterView(){
        return tvCenter;
    }
    public View getLeftView(){
        return tvLeft;
    }
    /**
     * The only access to imRight, since nothing in this class sets its image.
     */
    public ImageView getRightImageView(){
        return imRight;
    }
    public View getRightView(){
        return tvRight;
    }
}
