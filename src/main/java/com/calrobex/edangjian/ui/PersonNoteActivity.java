/*
 * Shows the user's notes as a paged list under a header that holds a note editor and a save
 * button. getList posts the current page number with the user ID. Page 1 replaces the adapter data
 * and later pages are appended, after which pageNumber advances. Pull-down refresh resets to page
 * 1. A save with an "ok" reply also resets to page 1, reloads the list and clears the editor. Each
 * request shows the progress view and stops the refresh and load-more indicators when it ends.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.PersonNoteAdapter;
import com.calrobex.edangjian.databinding.ActivityPersonNoteBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.PersonNoteBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.WrapContentLinearLayoutManager;
import com.calrobex.edangjian.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的笔记
 */

public class PersonNoteActivity extends BaseActivity {

    private ActivityPersonNoteBinding binding;
    private EditText note_edit;
    private TextView note_ok;
    private PersonNoteAdapter adapter;
    /**
     * The next page to request; it advances after each non-empty reply and goes back to 1 on
     * refresh or after a save.
     */
    private int pageNumber = 1;
    /**
     * Puts the inflated header above the note items; this wrapper is what the list shows, so
     * change notices go through it.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private String userId;
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_person_note);
        progress = new ProgressBarView(this);
        userId = MyApplication.getApp().getCurrentUserId();
        setTitle("我的笔记");
        initView();
    }

    private void initView() {
        // Refreshing is possible from both ends, and with auto-load off, more notes load only when
        // the user pulls at the bottom.
        binding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        binding.xrecycleview.setAutoLoadEnable(false);
        binding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data until the first getList reply fills it.
        adapter = new PersonNoteAdapter(this, null);
        binding.xrecycleview.setAdapter(adapter);
        binding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Uses pageNumber as already advanced by the last successful load.
                getList();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.item_person_note_top, null);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addHeaderView(view);
        binding.xrecycleview.setAdapter(headerAndFooterWrapper);
        headerAndFooterWrapper.notifyDataSetChanged();

        // These views live in the header layout, not in the activity binding, so they are looked
        // up on the inflated view.
        note_ok = (TextView) view.findViewById(R.id.note_ok);
        note_edit = (EditText) view.findViewById(R.id.note_edit);
        note_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNote();
            }
        });
        // Initial load of page 1.
        getList();
    }

    private void saveNote() {

        progress.showWithStatus("");

        RequestParams params = new RequestParams(UrlCommon.GET_NOTE_SAVE);
        // Note text is sent untrimmed, and an empty editor is not blocked.
        params.addBodyParameter("content", note_edit.getText().toString());
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                binding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);

                    // Only an "ok" reply reloads from page 1 and clears the editor; other replies
                    // leave both as they are and show nothing.
                    if (commonBean.getCode().equals("ok")) {
                        pageNumber = 1;
                        getList();
                        note_edit.setText("");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // The list indicators are stopped here only when the progress view was still
                // showing.
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }

    private void getList() {

        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_NOTE_LIST);
        // The page number is sent as a decimal string.
        params.addBodyParameter("pageNum", pageNumber + ""); //   pageNum 分页使用，第几页
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                binding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    PersonNoteBean personNoteBean = mgson.fromJson(result, PersonNoteBean.class);
                    List<PersonNoteBean.ResultEntity> resultEntity = personNoteBean.getResult();

                    // After a refresh pageNumber is 1, so the data is replaced and pageNumber
                    // becomes 2; the next load-more sends 2, appends, and moves to 3.
                    if (pageNumber == 1) {
                        adapter.updata(resultEntity);
                    } else {
                        adapter.addAllItem(resultEntity);
                    }
                    // Advances on any non-empty reply, even one whose list is empty.
                    pageNumber++;
                    // Notifies the wrapper, which the list displays, so header and items redraw
                    // together.
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Shares the isShowing guard with onError, so whichever runs first dismisses the
                // progress and stops the indicators.
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }
}
