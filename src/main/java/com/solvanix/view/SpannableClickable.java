package com.solvanix.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 修改TextView特定文本的颜色和事件<br/>
 * 使用方法:<br/>
 * SpannableString spanStr = new SpannableString("一段话");<br/>
 *                         // 监听事件<br/>
 *       spanStr.setSpan(new SpannableClickable(R.color.colorAccent) {<br/>
 *          public void onClick(View widget) {<br/>
 *               Toast.makeText(MainActivity.this, "注册", Toast.LENGTH_SHORT).show();<br/>
 *           }<br/>
 *       }, preLen, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);<br/>
 */
public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    /**
     * Passed unchanged to TextPaint.setColor, so it is read as an ARGB color value, not as a
     * resource id.
     */
    private int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 这里省略了父类中的onClick()方法。在用户点击了通过本类设置的文本后，会调用此onClick方法
     * 设置TextView中文本的颜色和是否有下划线<br/>。
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and underline first; the lines below must come after it to
        // override both.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);    //去掉下划线
        ds.clearShadowLayer();
    }
}
