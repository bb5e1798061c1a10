/*
 * Shows the current user's collection counts in four categories and opens the matching list screen
 * when a category row is tapped. onCreate reads the user id and builds the progress view before
 * initView runs, because getData uses both. getData posts the user id, parses the JSON reply with
 * Gson into MineCollectAllBean, stores its result in dataEntity and writes each count, followed by
 * 条, into the layout. The row click handlers read that stored result, so a row does nothing until
 * a reply has arrived. onResume fetches the counts again each time the screen comes to the front.
 */
package com.calrobex.edangjian.ui.mine;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityMineCollectAllBinding;
import com.calrobex.edangjian.model.MineCollectAllBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineCollectAllActivity extends BaseActivity {
    private ActivityMineCollectAllBinding mBinding;
    private ProgressBarView progress;
    /**
     * Last summary received with code ok. It stays null until the first such reply, and every
     * row's click handler checks it before navigating.
     */
    private MineCollectAllBean.ResultEntity dataEntity;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine_collect_all);
        userId = MyApplication.getApp().getCurrentUserId();
        progress = new ProgressBarView(this);
        initView();
    }

    private void initView() {
        setTitle("我的收藏");


        mBinding.llLiangxue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored until a summary is loaded and while this category's count is
                // 0, so a list screen is only opened for a category that has items.
                if (dataEntity == null || TextUtils.isEmpty(dataEntity.getLearnDoNum() + "") || dataEntity.getLearnDoNum() == 0) {
                } else {
                    Intent intent = new Intent();
                    // The type extra, 0 to 3, tells the list screen which category to show. The
                    // collected-news screen sends it unchanged as the type parameter of its list
                    // request.
                    intent.putExtra("type", "0");
                    intent.setClass(MineCollectAllActivity.this, MineCollectLiangXueActivity.class);
                    startActivity(intent);
                }

            }
        });
        mBinding.llDangjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEntity == null || TextUtils.isEmpty(dataEntity.getPartyNum() + "") || dataEntity.getPartyNum() == 0) {
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.setClass(MineCollectAllActivity.this, MineCollectDangjianActivity.class);
                    startActivity(intent);
                }

            }
        });
        mBinding.llDangyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEntity == null || TextUtils.isEmpty(dataEntity.getPcNum() + "") || dataEntity.getPcNum() == 0) {
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "2");
                    intent.setClass(MineCollectAllActivity.this, MineCollectDangyuanActivity.class);
                    startActivity(intent);
                }

            }
        });
        mBinding.llXuexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEntity == null || TextUtils.isEmpty(dataEntity.getLearnPlacesNum() + "") || dataEntity.getLearnPlacesNum() == 0) {
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    intent.setClass(MineCollectAllActivity.this, MineCollectXuexiActivity.class);
                    startActivity(intent);
                }

            }
        });

        getData();

    }

    private void getData() {
        // The progress view is shown before the request. onFinished hides it after either a
        // success or an error.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_USERSET_MYCOLLECT);
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    MineCollectAllBean mineCollectAllBean = mgson.fromJson(result, MineCollectAllBean.class);
                    // Counts are written only when code is ok. Any other code leaves dataEntity
                    // and the counts already on screen unchanged.
                    if (mineCollectAllBean.getCode().equals("ok")) {
                        dataEntity = mineCollectAllBean.getResult();

                        // A count of 5 is shown as 5条.
                        mBinding.liangxueNum.setText(dataEntity.getLearnDoNum()+"条");
                        mBinding.dangjianNum.setText(dataEntity.getPartyNum()+"条");
                        mBinding.dangyuanNum.setText(dataEntity.getPcNum()+"条");
                        mBinding.xuexiNum.setText(dataEntity.getLearnPlacesNum()+"条");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so on first start the summary is requested from both.
        // Later calls refresh the counts when the user returns from a list screen, where items may
        // have been removed.
        getData();
    }


}
