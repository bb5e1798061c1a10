package com.calrobex.edangjian.webservice;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * xUtils request callback in which only onSuccess must be written. xUtils turns the reply into
 * T from this type's argument (String everywhere here). The other callbacks default to: log the
 * error, ignore a cancel, nothing on finish.
 */
public abstract class HttpCallback<T> implements Callback.CommonCallback<T> {

    private static final String TAG = "HttpCallback";

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // isOnCallback is true when the error was thrown by our own onSuccess.
        Log.e(TAG, "request failed (isOnCallback = " + isOnCallback + ")", ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
