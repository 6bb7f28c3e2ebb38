/*
 * Builds the consent dialog from a title and styled text. Taps on the two link views go through
 * one inner listener that reads the listener field at click time, so a listener set later through
 * setOnClickListener still takes effect. The agree button first records in the isFirstUse
 * preferences that first use is over, then dismisses the dialog.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 首次启动的用户协议和隐私政策弹窗。
 */
public class AgreementDialog extends Dialog {

    // 点击《用户协议》和《隐私政策》时的回调
    private View.OnClickListener listener;

    public AgreementDialog(final Context context, SpannableString content, View.OnClickListener listener, String title) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        // LinkMovementMethod lets clickable spans in the content receive taps; without it the
        // spans are drawn but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        View.OnClickListener linkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the link views do nothing.
                if (AgreementDialog.this.listener != null) {
                    AgreementDialog.this.listener.onClick(v);
                }
            }
        };
        findViewById(R.id.tv_xieyi).setOnClickListener(linkListener);
        findViewById(R.id.tv_yinsi).setOnClickListener(linkListener);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意后不再是首次使用
                context.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).edit()
                        .putBoolean("isFirstUse", false).apply();
                dismiss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
