/*
 * Fetches exam ranking rows and hands them to a Callback. The two-argument show first asks
 * NEW_ACTIVITIES for an id and, if its code is "ok", posts that id with the user id and type to
 * EXAM_RANK. The three-argument show posts to EXAM_RANK directly with a given id. In both, the
 * callback runs only when EXAM_RANK returns a non-empty reply whose code is "ok"; on any other
 * outcome it is never called.
 */
package com.calrobex.edangjian.ui.home;

import android.text.TextUtils;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.ExamRank;
import com.calrobex.edangjian.util.GsonUtils;
import com.calrobex.edangjian.webservice.HttpCallback;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExamRankDialogHelper {

    public static void show(String type, final Callback callback) {
        RequestParams params = new RequestParams(UrlCommon.NEW_ACTIVITIES);
        params.setMethod(HttpMethod.GET);
        // Both requests run asynchronously, so this method returns before either reply arrives.
        x.http().post(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = CommonBean.objectFromData(result);
                    if ("ok".equals(commonBean.getCode())) {
                        // The first reply's result becomes the id sent with the ranking request.
                        String id = commonBean.getResult();
                        RequestParams params = new RequestParams(UrlCommon.EXAM_RANK);
                        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
                        params.addBodyParameter("id", id);
                        params.addBodyParameter("type", type);
                        x.http().post(params, new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    ExamRank examRank = GsonUtils.parseJson(result, ExamRank.class);
                                    if ("ok".equals(examRank.code)) {
                                        if (callback != null) {
                                            callback.dealRank(examRank.result);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same ranking request as the second step above, for callers that already know the id.
     */
    public static void show(String type, String id, final Callback callback) {
        RequestParams params = new RequestParams(UrlCommon.EXAM_RANK);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        x.http().post(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    ExamRank examRank = GsonUtils.parseJson(result, ExamRank.class);
                    if ("ok".equals(examRank.code)) {
                        if (callback != null) {
                            callback.dealRank(examRank.result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives the result list of a successful ranking reply.
     */
    public interface Callback {
        void dealRank(List<ExamRank.ExamResult> ranks);
    }
}
