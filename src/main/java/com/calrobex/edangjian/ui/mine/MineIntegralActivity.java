/*
 * Shows the current user's points. A bundled HTML page from the app assets is loaded into
 * webView2, and the cached user's jifen value is printed; no network request is made.
 */
package com.calrobex.edangjian.ui.mine;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityMineIntegralBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;

public class MineIntegralActivity extends BaseActivity {

    private ActivityMineIntegralBinding binding;

    private ProgressBarView progress;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine_integral);
        userId = MyApplication.getApp().getCurrentUserId();
        progress = new ProgressBarView(this);
        initView();
    }

    private void initView() {
        setTitle("我的积分");
        binding.webView2.loadUrl("file:///android_asset/jifenshouming.html");
        // Read once at setup from the cached current user, so the number stays as it was while the
        // screen remains open.
        binding.currentIntegral.setText("" + MyApplication.getApp().getCurrentUser().getJifen());
    }
}
