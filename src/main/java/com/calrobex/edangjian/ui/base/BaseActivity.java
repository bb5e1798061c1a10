package com.calrobex.edangjian.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.calrobex.edangjian.view.ToolbarHelper;
import com.calrobex.edangjian.view.paging.helper.LoadingDialogHelper;

/**
 * Activity基类
 * <p>
 * Draws the shared title bar (ToolbarHelper) above the content unless onCreate(b, false) was
 * called. The bar is attached in onPostCreate, after the subclass has set its content, because
 * DataBindingUtil.setContentView binds the single child of android.R.id.content and checks its
 * layout tag: wrapping it earlier would hand the binding the untagged wrapper.
 */
public class BaseActivity extends AppCompatActivity {
    protected LoadingDialogHelper mLoadingDialogHelper;
    private final ToolbarHelper mToolbarHelper = new ToolbarHelper();
    private boolean mShowToolbar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, true);
    }

    /**
     * showToolbar false is for screens that draw their own header.
     */
    protected void onCreate(Bundle savedInstanceState, boolean showToolbar) {
        super.onCreate(savedInstanceState);
        mShowToolbar = showToolbar;
        mLoadingDialogHelper = new LoadingDialogHelper(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mShowToolbar) {
            mToolbarHelper.attachContentView(this);
        }
    }

    /**
     * 设置标题. Calls made before the bar is attached are kept and shown once it is.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        mToolbarHelper.setTitle(title);
    }

    /**
     * 设置右侧按钮文字
     */
    protected void setMore(String more) {
        mToolbarHelper.setMore(more);
    }

    /**
     * 设置右侧按钮点击回调
     */
    protected void setMoreListener(View.OnClickListener listener) {
        mToolbarHelper.setMoreListener(listener);
    }

    /**
     * 设置右侧按钮图标和点击回调
     */
    protected void setMoreImage(@DrawableRes int resId, View.OnClickListener listener) {
        mToolbarHelper.setMoreImage(resId);
        mToolbarHelper.setMoreListener(listener);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
