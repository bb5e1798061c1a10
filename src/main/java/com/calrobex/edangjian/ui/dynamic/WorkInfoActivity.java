/*
 * A picture viewer that pages through image links passed as one comma-separated string.
 * actionStart puts the "imgs" and "position" extras. onCreate reads them in initView before
 * initData splits the string and sets up WorkPageAdapter, so that order matters. For example,
 * "a,b,c" with position 1 opens on "b".
 */
package com.calrobex.edangjian.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.WorkPageAdapter;
import com.calrobex.edangjian.databinding.ActivityWorkInfoBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Content:展示工作中图片的页面
 */
public class WorkInfoActivity extends BaseActivity {
    private ActivityWorkInfoBinding mBinding;
    private List<String> imglist; // 图片链接
    private String imgs;//传过来的img  图片数量大于1的情况下是用“,”隔开的
    private int position;//传过来的当前应该显示的图片位置
    private WorkPageAdapter adapter;

    public static void actionStart(Activity context, String imgs, int position) {
        Intent intent = new Intent(context, WorkInfoActivity.class);
        intent.putExtra("imgs", imgs);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_work_info);
        initView();
        initData();
    }

    private void initView() {
        setTitle("图片浏览");
        Intent intent = getIntent();
        imgs = intent.getStringExtra("imgs");
        // position defaults to 0 when the extra is absent.
        position = intent.getIntExtra("position", 0);
    }

    private void initData() {
        // When no "imgs" extra is present, imglist stays null and is handed to the adapter as is.
        if (imgs != null) {
            String[] imgUrls = imgs.split(",");
            // Arrays.asList gives a fixed-size list backed by the split array.
            imglist = Arrays.asList(imgUrls);
        }
        adapter = new WorkPageAdapter(this, imglist);
        mBinding.vpWork.setAdapter(adapter);
        mBinding.vpWork.setCurrentItem(position);
    }
}
