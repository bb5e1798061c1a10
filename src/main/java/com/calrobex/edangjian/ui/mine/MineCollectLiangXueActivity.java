/*
 * Shows a paged list of the current user's collected items of one type and lets the user open,
 * remove or like each one. The list comes from POST requests and is drawn by the inner adapter.
 * onResume and pull-to-refresh reset pageNumber to 1 and load the first page. Load-more sends the
 * page after the last one that succeeded. pageNumber is shared by the listener and the response
 * handler and only advances after an "ok" reply. Row actions post to the server from the adapter,
 * which removes a row only after the server confirms.
 */
package com.calrobex.edangjian.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityMineCollectBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.LearnStateBean;
import com.calrobex.edangjian.model.LearnStateBean.ResultEntity;
import com.calrobex.edangjian.ui.HomeDetailsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.MyDialog;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 我的--我的收藏界面
 */
public class MineCollectLiangXueActivity extends BaseActivity {

	private ActivityMineCollectBinding mBinding;
	/**
	 * Next page to request. It is reset to 1 by refresh and onResume and incremented only after an
	 * "ok" reply, so a failed load-more retries the same page.
	 */
	private int pageNumber = 1;
	private String userId;
	private LearnStateAdapter adapter;
	private ProgressBarView progress;
	/**
	 * Read from the launching intent's "type" extra and sent unchanged with every list request.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine_collect);
		userId = MyApplication.getApp().getCurrentUserId();
		type = getIntent().getStringExtra("type");
		progress = new ProgressBarView(this);
		initView();
	}

	private void initView() {
		setTitle("两学一做收藏");
		// Pulling from either edge is allowed: the top edge maps to onRefresh and the bottom edge
		// to onLoadMore below.
		mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mBinding.xrecycleview.setAutoLoadEnable(false);
		// 学习状态
		adapter = new LearnStateAdapter(this, null);
		// The adapter starts with no data; the first page arrives from the onResume load.
		mBinding.xrecycleview.setAdapter(adapter);
		mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes onSuccess clear the adapter before inserting, instead of
				// appending.
				pageNumber = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// pageNumber already points one past the last loaded page, so this fetches the
				// following one.
				getData();
			}
		});
	}

	private void getData() {
		// Shown once per request and dismissed in onFinished or onError.
		progress.showWithStatus("");
		RequestParams params = new RequestParams(UrlCommon.GET_USERSET_COLLECTLIST);
		params.addBodyParameter("pageNumber", pageNumber + "");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("type", type);
		params.setMethod(HttpMethod.POST);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("获取成功onSuccess=", "," + result);
				// Spinners are stopped before parsing, so they also stop when the body is empty or
				// the code is not "ok".
				mBinding.xrecycleview.stopRefreshAndLoadMore();
				if (!TextUtils.isEmpty(result)) {
					Gson mgson = new Gson();
					LearnStateBean learnStateBean = mgson.fromJson(result, LearnStateBean.class);
					if (learnStateBean.getCode().equals("ok")) {
						List<ResultEntity> dataEntity = learnStateBean.getResult();
						// Example: the first reply on page 1 replaces all rows and pageNumber
						// becomes 2. The next load-more sends 2, appends the rows and sets it to
						// 3.
						if (pageNumber == 1) {
							adapter.clearItems();
							adapter.updata(dataEntity);
						} else {
							adapter.addAllItem(dataEntity);
						}
						pageNumber++;
					}
				}
			}

			@Override
			public void onFinished() {
				// onError and onFinished both dismiss only while the progress view is still
				// showing, so the second of them to run does nothing.
				if (progress.isShowing()) {
					progress.dismiss();
					mBinding.xrecycleview.stopRefreshAndLoadMore();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("测试结果onError=", "" + isOnCallback);
				if (progress.isShowing()) {
					progress.dismiss();
					mBinding.xrecycleview.stopRefreshAndLoadMore();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen reloads from the first page and drops any later pages already
		// loaded.
		pageNumber = 1;
		getData();
	}

	/**
	 * Binds ResultEntity rows and makes the like, unlike and remove-from-collection calls for
	 * them. The flag field is shared by all rows.
	 */
	public class LearnStateAdapter extends CommonAdapter<ResultEntity> {
		private String userId;
		private ProgressBarView progress;
		private Activity activity;
		public final static int zanCode = 10001;
		/**
		 * Like state of the most recently clicked row. It is copied from the item on click and
		 * overwritten when the server confirms a like or unlike.
		 */
		private String flag;

		public LearnStateAdapter(Context context, List<ResultEntity> datas) {
			super(context, R.layout.item_learn_state, datas);
			// The cast requires the adapter to be built with an Activity context.
			this.activity = (Activity) context;
			progress = new ProgressBarView(activity);
			userId = MyApplication.getApp().getCurrentUserId();
		}

		@Override
		public void convert(final ViewHolder viewHolder, final ResultEntity item, final int position) {
			viewHolder.setText(R.id.title, item.getTitle());
			viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(item.getCreateTime()));
			viewHolder.setText(R.id.num, String.valueOf(item.getZanNum()));
			// Hides the like block for every row. The icon, count and click handler below are
			// still bound to its children.
			viewHolder.setVisible(R.id.ll_num, false);
			if (item.getImg() != null) {
				// Server image paths are relative and are appended to BASIC_URL_C. Rows with no
				// image skip this call.
				viewHolder.setImageByUrl(R.id.images, UrlCommon.BASIC_URL_C + item.getImg());
			}
			viewHolder.setOnClickListener(R.id.rl_item, new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The item id travels as a string extra named "goodsId", together with the
					// image path as "share_pic".
					intent.putExtra("goodsId", "" + item.getId());
					intent.putExtra("share_pic", item.getImg());
					intent.setClass(activity, HomeDetailsActivity.class);
					activity.startActivity(intent);
				}
			});
			viewHolder.setOnLongClickListener(R.id.rl_item, new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					new MyDialog.Builder(activity).setTitle("提示").setMessage("确认删除吗?")
							.setBackButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setConfirmButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Uses the position captured when this row was bound.
									// collectcancel keeps positions current by rebinding the rows
									// after a removal.
									collectcancel(item.getId(), position);
									dialog.dismiss();
								}
							}).show();
					// Returning true consumes the long press, so the row's click handler does not
					// also open details.
					return true;
				}
			});
			// 点赞
			if (item.getZanState().equals("N")) {
				viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
				viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
			} else {
				viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
				viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
			}
			viewHolder.setOnClickListener(R.id.ll_num, new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user who is not logged in is sent to the login screen, and no request is
					// made.
					if (MyApplication.getApp().isLogin()) {
						flag = item.getZanState();
						if (flag.equals("N")) {
							// The row is updated at once, before the server answers. The reply
							// only sets flag or shows a toast, and leaves the item as it is.
							likefocus(item.getId());
							item.setZanState("Y");
							viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
							// The count is text. For example, "4" shows 5 and is stored back as
							// "5". Text that is not an integer makes Integer.valueOf throw.
							viewHolder.setText(R.id.num, String.valueOf(Integer.valueOf(item.getZanNum()) + 1));
							item.setZanNum(String.valueOf(Integer.valueOf(item.getZanNum()) + 1));
						} else {
							cancel(item.getId());
							item.setZanState("N");
							viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
							viewHolder.setText(R.id.num, String.valueOf(Integer.valueOf(item.getZanNum()) - 1));
							item.setZanNum(String.valueOf(Integer.valueOf(item.getZanNum()) - 1));
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						activity.startActivity(intent);
					}
				}
			});
		}

		private void likefocus(String id) {
			RequestParams params = new RequestParams(UrlCommon.GET_ZAN);
			params.addBodyParameter("id", "" + id);
			// Type "0" is fixed here and in the unlike and remove requests.
			params.addBodyParameter("type", "0");
			params.addBodyParameter("userId", userId);
			params.setMethod(HttpMethod.POST);
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.i("获取成功onSuccess=", "," + result);
					if (!TextUtils.isEmpty(result)) {
						Gson mgson = new Gson();
						CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
						if (commonBean.getCode().equals("ok")) {
							// Only a successful like moves flag to "Y". A rejection leaves flag at
							// the value copied on click.
							flag = "Y";
						} else {
							showToast(commonBean.getResult());
						}
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("测试结果onError=", "" + isOnCallback);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}
			});
		}

		private void cancel(String id) {
			RequestParams params = new RequestParams(UrlCommon.GET_AWAY);
			params.addBodyParameter("id", "" + id);
			params.addBodyParameter("type", "0");
			params.addBodyParameter("userId", userId);
			params.setMethod(HttpMethod.POST);
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.i("获取成功onSuccess=", "," + result);
					if (!TextUtils.isEmpty(result)) {
						Gson mgson = new Gson();
						CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
						if (commonBean.getCode().equals("ok")) {
							// Only a successful unlike moves flag to "N".
							flag = "N";
						} else {
							showToast(commonBean.getResult());
						}
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("测试结果onError=", "" + isOnCallback);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}
			});
		}

		private void collectcancel(String id, final int position) {
			// Uses the adapter's own progress view, separate from the activity's list spinner.
			progress.showWithStatus("");
			RequestParams params = new RequestParams(UrlCommon.GET_AWAYCOLLECT);
			params.addBodyParameter("id", "" + id);
			params.addBodyParameter("type", "0");
			params.addBodyParameter("userId", userId);
			params.setMethod(HttpMethod.POST);
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.i("获取成功onSuccess=", "," + result);
					if (!TextUtils.isEmpty(result)) {
						Gson mgson = new Gson();
						CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
						if (commonBean.getCode().equals("ok")) {
							// The row is removed only after an "ok" reply. The range update then
							// rebinds the later rows so their captured positions match. For
							// example, removing position 2 of 5 leaves 4 rows, and the rows from
							// position 2 on are rebound.
							mDatas.remove(position);
							notifyItemRemoved(position);
							notifyItemRangeChanged(position, mDatas.size());
						} else {
							showToast(commonBean.getResult());
						}
					}
				}

				@Override
				public void onFinished() {
					// The progress view is dismissed here whatever the reply, and in onError as
					// well.
					if (progress.isShowing()) {
						progress.dismiss();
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
			});
		}
	}

}
