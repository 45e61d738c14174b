/*
 * Shows a key label beside a value that is text, an image or nothing, plus an optional label icon,
 * arrow and count dot. The constructor chain ends in init, which inflates view_key_value, binds
 * its children and applies the kv_ XML attributes. After that, setTextValue, setImageValue and
 * setDotValue change what the value area shows at runtime.
 */
package com.solvanix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvanix.utils.ResourcesUtils;

/**
 * 视图
 */
public class KeyValueView extends ConstraintLayout {

    private TextView keyView;
    private TextView valueView;
    private ImageView imvLabel;
    private TextView dotView;
    private ImageView valueImageView;
    /**
     * Picks which value view init shows; it stays TYPE_TEXT unless kv_type says otherwise.
     */
    private int type = TYPE_TEXT;
    private String key = "";
    private String hint = "";
    private ImageView ivArrow;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_DOT = 3;


    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_key_value, this);
        keyView = findViewById(R.id.tv_key);
        dotView=findViewById(R.id.tv_dot);
        valueView = findViewById(R.id.tv_value);
        valueImageView = findViewById(R.id.iv_value);
        imvLabel = findViewById(R.id.imv_label);
        ivArrow = findViewById(R.id.iv_arrow);

        // Without attrs, as from the one-argument constructor, type stays TYPE_TEXT and key and
        // hint stay empty.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KeyValueView);
            type = a.getInt(R.styleable.KeyValueView_kv_type, TYPE_TEXT);
            // getString can return null for an unset attribute; the isEmpty checks below treat
            // null as empty, so the layout's own text stays.
            key= a.getString(R.styleable.KeyValueView_kv_key);
            hint = a.getString(R.styleable.KeyValueView_kv_hint);
            // The value text color comes from kv_hint_color and falls back to the blue_clr color
            // resource.
            valueView.setTextColor(a.getColor(R.styleable.KeyValueView_kv_hint_color, ResourcesUtils.INSTANCE.getColor(getContext(),R.color.blue_clr)));
            Drawable drawable = a.getDrawable(R.styleable.KeyValueView_kv_label);
            if (drawable != null) {
                imvLabel.setImageDrawable(drawable);
                imvLabel.setVisibility(VISIBLE);
            } else {
                imvLabel.setVisibility(GONE);
            }
            Drawable arrowDrawable=a.getDrawable(R.styleable.KeyValueView_kv_left);
            // With no kv_left drawable, the arrow keeps whatever the inflated layout gives it.
            if (arrowDrawable != null) {
                ivArrow.setImageDrawable(arrowDrawable);
            }
            // The TypedArray is recycled once, after every read above.
            a.recycle();
        }
        if (type == TYPE_TEXT) {
            valueView.setVisibility(VISIBLE);
            valueImageView.setVisibility(GONE);
        } else if (type == TYPE_IMAGE) {
            valueView.setVisibility(GONE);
            valueImageView.setVisibility(VISIBLE);
        }else if(type==TYPE_DOT){
            valueImageView.setVisibility(GONE);
            valueView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(key)) {
            keyView.setText(key);
        }
        if (!TextUtils.isEmpty(hint)) {
            valueView.setText(hint);
        }
    }

    /**
     * Also forces text mode, so it undoes setImageValue.
     */
    public void setTextValue(String value) {
        valueView.setVisibility(VISIBLE);
        valueImageView.setVisibility(GONE);
        valueView.setText(value);
    }

    public void setKeyText(String value) {
        keyView.setText(value);
    }

    public String getTextValue() {
        return valueView.getText().toString();
    }

    public void setImageValue() {
        valueView.setVisibility(GONE);
        valueImageView.setVisibility(VISIBLE);
    }
    public void setDotValue(int count) {
        // Counts of zero or less hide the dot; above 100 a plus sign is prefixed, so 150 shows
        // +150 while 100 shows 100.
        if(count>0) {
            dotView.setVisibility(VISIBLE);
            String value=""+count;
            if(count>100){
                value="+"+count;
            }
            dotView.setText(value);
        }else{
            dotView.setVisibility(GONE);
        }
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }

    public ImageView getValueImageView() {
        return valueImageView;
    }
}
