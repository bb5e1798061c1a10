/*
 * Binds a RecyclerView list of talk items to the item_talk_list layout, showing each item's title,
 * source, image, like count and date, and passes footer rows to the base class's footer binding.
 * Tapping the like area either opens login or posts a like or unlike request. The request
 * callbacks change the shared item object and redraw the whole list, so the icon and count follow
 * the server reply rather than the tap. Tapping a row opens the details screen with the item's
 * fields as extras. The loading dialog helper is created lazily while view holders are built and
 * is shared by both requests.
 */
package com.calrobex.edangjian.ui.talklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpCallbackAdapter;
import com.calrobex.edangjian.constant.General;
import com.calrobex.edangjian.databinding.ItemTalkListBinding;
import com.calrobex.edangjian.databinding.LayoutFooterViewBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.util.UiUtils;
import com.calrobex.edangjian.view.paging.abslistview.BaseAdapter;
import com.calrobex.edangjian.view.paging.abslistview.RecyclerViewHolder;
import com.calrobex.edangjian.view.paging.helper.LoadingDialogHelper;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

 public class TalkListAdapter extends BaseAdapter<HomeDangneiListBean.ResultEntity> {

    /**
     * One instance serves the whole adapter; it stays null when no parent context was an Activity,
     * and then every request runs without a dialog.
     */
    private LoadingDialogHelper loadingDialogHelper;
    /**
     * With isPullDownToRefresh true the new page replaces mList; otherwise it is appended, e.g. 10
     * items plus a page of 10 gives 20. An empty list on refresh clears the screen. The whole list
     * is redrawn either way.
     */
    public void addData(List<HomeDangneiListBean.ResultEntity> list, boolean isPullDownToRefresh) {
        if (isPullDownToRefresh) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Shared by every bind; it formats createTime, read as milliseconds, in the default locale and
     * time zone.
     */
    SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public RecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
        ItemTalkListBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_talk_list, parent,
                false);
        // Built only once, on the first view holder whose parent context is an Activity, because
        // the dialog helper takes an Activity.
        if(loadingDialogHelper == null && parent.getContext() instanceof Activity){
            loadingDialogHelper = new LoadingDialogHelper((Activity) parent.getContext());
        }
        return new RecyclerViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Item rows and the footer row are told apart by the binding type the holder carries; a
        // holder with any other binding is left unbound.
        if(holder.mBinding instanceof ItemTalkListBinding) {
            final ItemTalkListBinding binding = (ItemTalkListBinding) holder.mBinding;
            final HomeDangneiListBean.ResultEntity item = mList.get(position);
            final Context context = holder.itemView.getContext();

            binding.titleText.setText(item.getPTitle());
            binding.typeText.setText(item.getNewsFrom());
            // The item's image path is appended to the base URL, and the launcher icon shows while
            // it loads.
            Glide.with(context)
                    .load(UrlCommon.BASIC_URL_C+item.getImg())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(binding.image);
            // Only "N" counts as not liked; any other value, null included, shows the filled icon.
            if ("N".equals(item.getZanState())) {
                binding.zanImage.setImageResource(R.drawable.comment_like);
            } else {
                binding.zanImage.setImageResource(R.drawable.comment_likefocus);
            }
            binding.zanText.setText(String.valueOf(item.getZanNum()));
            binding.timeText.setText(formatter.format(new Date(item.getCreateTime())));

            // A logged-out user is sent to login with no request made. For a logged-in user the
            // item's current state picks like or unlike, so that state must be kept current by the
            // request callbacks below.
            binding.zanNumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getApp().isLogin()) {
                        if ("N".equals(item.getZanState())) {
                            focus(context, item);
                        } else {
                            cancelFocus(context, item);
                        }
                    }else{
                        Intent intent =new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // The id is sent as a string and type is fixed at "1"; the isSearch extra is added
            // only while General.isSearch is "1".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", "" + item.getId());
                    intent.putExtra("type", "1");
                    intent.putExtra("title", item.getPTitle());                    intent.putExtra("content", item.getPContent());
                    // This is the position passed to the bind that set this listener.
                    intent.putExtra("position", position);
                    intent.putExtra("share_pic",item.getImg());
                    if (General.isSearch.equals("1")) {
                        intent.putExtra("isSearch", "1");
                    }
                    intent.setClass(v.getContext(), HomeDangneiDetailsActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        } else if (holder.mBinding instanceof LayoutFooterViewBinding) {
            onBindFooterViewHolder(holder, position);
        }
    }
    /**
     * Posts a like for this item with type "1" and the current user id. On an "ok" code the item
     * is marked "Y", its count rises by one (4 becomes 5) and the list is redrawn; any other code
     * shows the server's result text. An empty reply changes nothing.
     */
    private void focus(final Context context, final HomeDangneiListBean.ResultEntity resultEntity) {
        if (loadingDialogHelper!=null) {
            loadingDialogHelper.showLoadingDialog();
        }
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_ZAN);
        params.addBodyParameter("id", String.valueOf(resultEntity.getId()));
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new HttpCallbackAdapter() {
            // The dialog is closed here rather than in onSuccess so it also closes when the
            // request fails.
            @Override
            public void onFinished() {
                super.onFinished();
                if (loadingDialogHelper!=null) {
                    loadingDialogHelper.dismiss();
                }
            }
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        resultEntity.setZanState("Y");
                        resultEntity.setZanNum(resultEntity.getZanNum() + 1);
                        notifyDataSetChanged();
                        UiUtils.showToast(context, "点赞成功");
                    } else {
                        UiUtils.showToast(context, commonBean.getResult());
                    }
                }
            }
        });
    }

    /**
     * Mirrors focus against the unlike endpoint: on "ok" the item goes back to "N" and its count
     * drops by one but never below zero, so 3 becomes 2 and 0 stays 0.
     */
    private void cancelFocus(final Context context, final HomeDangneiListBean.ResultEntity resultEntity) {
        if (loadingDialogHelper!=null) {
            loadingDialogHelper.showLoadingDialog();
        }
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_AWAY);
        params.addBodyParameter("id", String.valueOf(resultEntity.getId()));
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                if (loadingDialogHelper!=null) {
                    loadingDialogHelper.dismiss();
                }
            }
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        resultEntity.setZanState("N");
                        resultEntity.setZanNum(Math.max(0,resultEntity.getZanNum() - 1));
                        notifyDataSetChanged();
                        UiUtils.showToast(context, "取消点赞成功");
                    } else {
                        UiUtils.showToast(context, commonBean.getResult());
                    }
                }
            }
        });
    }
 }
