package com.calrobex.edangjian.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calrobex.edangjian.util.PackageUtils;
import com.calrobex.edangjian.webservice.UrlCommon;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Checks the server for a newer app version and downloads and installs its APK.
 */
public class UpdateInfoService {

    private static final String TAG = "UpdateInfoService";
    private static final String APK_NAME = "edangjian.apk";

    private final Context context;
    private UpdateInfo info;

    public UpdateInfoService(Context context) {
        this.context = context;
    }

    /**
     * The installed versionName ("" when unknown).
     */
    public static String getCurrentVersion(Context context) {
        return PackageUtils.getVersion(context);
    }

    /**
     * Asks GET_VERSION and keeps the answer for isNeedUpdate. Blocks: call it off the main
     * thread. Throws when the request fails or the reply is not "ok".
     */
    public UpdateInfo getUpDateInfo() throws Exception {
        RequestParams params = new RequestParams(UrlCommon.GET_VERSION);
        String reply;
        try {
            reply = x.http().postSync(params, String.class);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
        UpdateInfo updateInfo = UpdateInfo.objectFromData(reply);
        if (updateInfo == null || !"ok".equals(updateInfo.getCode()) || updateInfo.getResult() == null) {
            throw new Exception("no version in reply: " + reply);
        }
        info = updateInfo;
        return info;
    }

    /**
     * True when the version got by getUpDateInfo is newer than the installed one.
     */
    public boolean isNeedUpdate() {
        if (info == null || info.getResult() == null || TextUtils.isEmpty(info.getResult().getAppNum())) {
            return false;
        }
        return compareVersions(info.getResult().getAppNum(), getCurrentVersion(context)) > 0;
    }

    /**
     * Downloads url into the app's external download folder, showing the progress in dialog, and
     * then opens the installer. When the download fails, the dialog closes and an empty message
     * goes to handler, so its owner can ask again.
     */
    public void downLoadFile(String url, final ProgressDialog dialog, final Handler handler) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        final File apk = new File(dir, APK_NAME);
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apk.getAbsolutePath());
        params.setAutoRename(false);
        dialog.setMax(100);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total > 0) {
                    dialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                dialog.setProgress(100);
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "download failed", ex);
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                // No FileProvider declared under that authority, or not for this folder.
                Log.w(TAG, "no FileProvider, using a file uri", e);
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the installer", e);
            Toast.makeText(context, "无法安装更新", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing part counts
     * as 0. Non-numeric parts are compared as text.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = (b == null ? "" : b.trim()).split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = compareNumbers(Long.parseLong(sa.isEmpty() ? "0" : sa), Long.parseLong(sb.isEmpty() ? "0" : sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int compareNumbers(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
