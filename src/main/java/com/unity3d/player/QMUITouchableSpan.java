/*
 * Subclasses supply onSpanClick, and onClick forwards each tap to it. updateDrawState applies the
 * stored colours each time the text is drawn.
 */
package com.unity3d.player;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字样式：用给定的文字颜色和背景色绘制，没有下划线。
 */
public abstract class QMUITouchableSpan extends ClickableSpan {

    private final int mNormalTextColor;
    private final int mNormalBackgroundColor;

    /**
     * Nothing here tracks a press, so the text is drawn in the normal colours.
     */
    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBackgroundColor, int pressedBackgroundColor) {
        mNormalTextColor = normalTextColor;
        mNormalBackgroundColor = normalBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mNormalTextColor);
        // Setting the public bgColor field fills the span's background with the given ARGB colour.
        ds.bgColor = mNormalBackgroundColor;
        ds.setUnderlineText(false);
    }
}
