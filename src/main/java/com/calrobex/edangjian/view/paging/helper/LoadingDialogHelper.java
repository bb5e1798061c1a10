package com.calrobex.edangjian.view.paging.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One modal "loading" dialog per activity. Showing it twice keeps one dialog; dismissing it when
 * it is not shown, or after the activity has gone, does nothing.
 */
public class LoadingDialogHelper {

    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoadingDialog() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed with its activity.
            }
        }
    }
}
