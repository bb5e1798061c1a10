/*
 * Builds the home screen: a search bar, four feature entries, a 2-column grid of four study
 * sections, a rotating notice strip and a banner loaded from the server. onCreateView inflates the
 * layout once and then runs initView and loadBanners, so clicks, grid, notices and banners are set
 * up once per fragment instance. Most entries send users who are not logged in to LoginActivity,
 * and the activity entry also asks the server whether the user may open it. onDestroy stops the
 * notice strip that initView started.
 */
package com.calrobex.edangjian.ui.home;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.HomeLearningAdapter;
import com.calrobex.edangjian.databinding.FragmentHomeBinding;
import com.calrobex.edangjian.model.Banner;
import com.calrobex.edangjian.model.HomeLearningBean;
import com.calrobex.edangjian.model.Notice;
import com.calrobex.edangjian.model.StringResponseBean;
import com.calrobex.edangjian.ui.DangjianDongTaiActivity;
import com.calrobex.edangjian.ui.FeedbackActivity;
import com.calrobex.edangjian.ui.HomeDangneiActivity;
import com.calrobex.edangjian.ui.HomeNoticeActivity;
import com.calrobex.edangjian.ui.KnowledgeTestActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.SearchActivity;
import com.calrobex.edangjian.ui.ShouldKnowActivity;
import com.calrobex.edangjian.ui.base.BaseFragment;
import com.calrobex.edangjian.ui.standardpartymember.StandardPartyMemberActivity;
import com.calrobex.edangjian.ui.talklist.TalkListActivity;
import com.calrobex.edangjian.util.UiUtils;
import com.calrobex.edangjian.view.noticeview.NoticeViewAdapter;
import com.calrobex.edangjian.view.recyclerview.DividerItemDecoration;
import com.calrobex.edangjian.view.recyclerview.RecyclerItemClickListener;
import com.calrobex.edangjian.webservice.HttpCallback;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Parallel to images: entry i shows titles[i] with images[i], and grid position i selects case
     * i in the click switch, so both arrays must keep the order of that switch.
     */
    private final String[] titles = new String[]{"党章党规   ", "应知应会   ", "习总书记讲话", "做合格党员   "};
    private final int[] images = new int[]{R.drawable.home_dangnei, R.drawable.home_yingzhi, R.drawable.ic_home_talklist, R.drawable.ic_home_dangyuan};
    private FragmentHomeBinding binding;
    /**
     * Cached root; once set, later onCreateView calls return it without inflating, rewiring or
     * reloading banners.
     */
    private View containView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (containView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
            containView = binding.getRoot();
            initView();
            loadBanners();
        }
        return containView;
    }

    private void initView() {
        // Not focusable, so a tap runs the click listener below and opens SearchActivity instead
        // of raising the keyboard.
        binding.etSearch.setFocusable(false);
        //点击了首页功能模块 "党建动态"
        binding.homeDangjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so logging in later takes effect without
                // rebuilding this screen.
                if (MyApplication.getApp().isLogin())
                    startActivity(DangjianDongTaiActivity.class);
                else startActivity(LoginActivity.class);
            }
        });

        //点击了首页功能模块 "通知"
        binding.homeTongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin())
                    startActivity(HomeNoticeActivity.class);
                else startActivity(LoginActivity.class);

            }
        });

        //点击了首页功能模块 "活动"
        binding.homeHuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin()) {
                    // Logged-in users are checked through IS_ADMIN. A reply with code "ok" opens
                    // FeedbackActivity, any other code shows the reply's result text as a toast,
                    // and an empty reply does nothing.
                    RequestParams params = new RequestParams(UrlCommon.IS_ADMIN);
                    params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
                    params.setMethod(HttpMethod.POST);
                    x.http().post(params, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                StringResponseBean stringResponseBean = gson.fromJson(result, StringResponseBean.class);
                                if ("ok".equals(stringResponseBean.code)) {
                                    startActivity(FeedbackActivity.class);
                                } else {
                                    UiUtils.showToast(getContext(), stringResponseBean.result);
                                }
                            }
                        }
                    });
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        //点击了首页功能模块 "基检委"
        binding.homeJijianwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin())
                    startActivity(KnowledgeTestActivity.class);
                else startActivity(LoginActivity.class);
            }
        });

        //点击了首页功能模块 "搜索" 事件
        binding.etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // SearchActivity receives type "6" when opened from this screen.
                intent.putExtra("type", "6");
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });


        List<HomeLearningBean> homeLearningBean = new ArrayList<>();
        // The loop runs over titles.length, so images must hold at least as many entries.
        for (int i = 0; i < titles.length; i++) {
            HomeLearningBean bean = new HomeLearningBean();
            bean.setTitle(titles[i]);
            bean.setImageRes(images[i]);
            homeLearningBean.add(bean);
        }
        HomeLearningAdapter homeLearningAdapter = new HomeLearningAdapter(getActivity(), homeLearningBean);


        binding.gridView.setFocusable(false);
        // Draws a 1 dp divider between cells; with 2 columns, the four entries form a 2 by 2 grid.
        DividerItemDecoration decoration = new DividerItemDecoration(UiUtils.dp2px(getActivity(), 1f));
        binding.gridView.addItemDecoration(decoration);
        binding.gridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.gridView.setAdapter(homeLearningAdapter);


        // Grid taps arrive as adapter positions, which match the order of titles.
        binding.gridView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        //点击首页学习模块  "党章党规"
                        intent.putExtra("type", "0");
                        // The userId extra carries the position as text, here "0", not the current
                        // user's id.
                        intent.putExtra("userId", position + "");
                        intent.putExtra("title", "党章党规");
                        intent.setClass(getActivity(), HomeDangneiActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //点击首页学习模块  "应知应会"
                        intent.setClass(getActivity(), ShouldKnowActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        //点击首页学习模块  "习总书记讲话"
                        intent.setClass(getActivity(), TalkListActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        //点击首页学习模块  "做合格党员"
                        intent.setClass(getActivity(), StandardPartyMemberActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        }));
        // Two fixed notices with ids "0" and "1"; the strip starts rotating at once and keeps
        // going until onDestroy stops it.
        List<Notice> notices = new ArrayList<>();
        Notice data1 = new Notice();
        data1.setId("0");
        data1.setTitle("继往开来 乘势而上 全面建设和谐宜居的首善之区");
        notices.add(data1);
        Notice data2 = new Notice();
        data2.setId("1");
        data2.setTitle("学党章党规 学系列讲话 做合格党员");
        notices.add(data2);
        NoticeViewAdapter noticeViewAdapter = new NoticeViewAdapter(notices);
        binding.adver.setAdapter(noticeViewAdapter);
        binding.adver.start();
    }

    @Override
    public void onDestroy() {
        // Stopped before super.onDestroy so the strip no longer rotates; binding is set only once
        // onCreateView has run.
        binding.adver.stop();
        super.onDestroy();
    }

    // 获取Banner广告
    private void loadBanners() {
        RequestParams params = new RequestParams(UrlCommon.GET_BANNER);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Banner banner = new Gson().fromJson(result, Banner.class);
                    List<Banner.ResultEntity> dataEntity = banner.getResult();
                    binding.adView.setData(dataEntity);
                }
            }
        });
    }
}
