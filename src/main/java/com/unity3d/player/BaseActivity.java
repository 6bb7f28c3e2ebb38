/*
 * Base for these activities: onCreate stores the activity as its context, then calls the
 * subclass's doInit; helpers open another activity or show a short toast.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

/**
 * Activity的基类，提供了一些通用的功能。
 */
public abstract class BaseActivity extends Activity {

    private Context ctx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        // Runs after super.onCreate and after ctx is set, so doInit may already call
        // startActivity(Class).
        doInit();
    }

    /**
     * 跳转至其他Activity
     * @param cls 目标Activity的类型
     */
    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(ctx, cls));
    }

    /**
     * 显示一个Toast提示
     * @param string 要展示的文字内容
     */
    protected void showTip(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 执行初始化操作
     */
    protected abstract void doInit();

    /**
     * The default lets every caller record statistics; the splash subclasses override it.
     */
    public boolean needStatistics(boolean isSuccess) {
        return true;
    }
}
