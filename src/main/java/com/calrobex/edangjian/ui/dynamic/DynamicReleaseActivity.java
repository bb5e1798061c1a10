/*
 * A screen for publishing a titled text post with up to six photos. Two text watchers swap the
 * release buttons, and a three-column grid holds the chosen photos. Picker and preview results
 * rebuild selectedPhotos. Tapping release with photos builds cache file paths, passes them and the
 * photos to ImageUtils, and uploads those files in one multipart request. When that reply's code
 * is "ok", its result string goes to postData, which saves the title, content, user id and image
 * string. Without photos, postData is called with "" directly.
 */
package com.calrobex.edangjian.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.PhotoAdapter;
import com.calrobex.edangjian.databinding.ActivityDynamicReleaseBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.CustomGallery;
import com.calrobex.edangjian.model.UploadImgBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.ImageUtils;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.TextWatcherAdapter;
import com.calrobex.edangjian.view.recyclerview.RecyclerItemClickListener;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DynamicReleaseActivity extends BaseActivity {
    private ActivityDynamicReleaseBinding mBinding;
    private PhotoAdapter photoAdapter;
    private ProgressBarView progress;
    /**
     * Stays null when the application reports no current user id; it is sent as the "pid" field in
     * postData.
     */
    private String userId;
    /**
     * Target paths for the compressed copies, one per real photo in selectedPhotos order. It is
     * built anew on every tap of the release button.
     */
    private List<String> compressedPhotoBeans;
    /**
     * Runs on every edit of either field. releaseNor shows while either field is empty, and
     * releasePre shows only when both have text. For example, title "a" with empty content shows
     * releaseNor. Only releasePre has a click listener, so publishing needs both fields filled.
     */
    private TextWatcher watcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(mBinding.dynamicContent.getText().toString()) || TextUtils.isEmpty(mBinding.dynamicTitle.getText().toString())) {
                mBinding.releaseNor.setVisibility(View.VISIBLE);
                mBinding.releasePre.setVisibility(View.GONE);
            } else {
                mBinding.releaseNor.setVisibility(View.GONE);
                mBinding.releasePre.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Real photos followed by one placeholder item that has drawableRes add_pic and no sdcard
     * path. Every rebuild appends the placeholder last, so a size of 1 means no photo is chosen.
     */
    ArrayList<CustomGallery> selectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_release);
        progress = new ProgressBarView(this);
        // userId is set only from a non-empty id and otherwise keeps its previous value.
        if (!TextUtils.isEmpty(MyApplication.getApp().getCurrentUserId())) {
            userId = MyApplication.getApp().getCurrentUserId();
        }
        initView();
    }

    private void initView() {
        setTitle("发布");
        // Created before any click can reach the release handler, which clears and refills it.
        compressedPhotoBeans = new ArrayList<>();
        // add Photo Bean
        selectedPhotos = new ArrayList<>();
        CustomGallery bean = new CustomGallery();
        bean.drawableRes = R.drawable.add_pic;
        selectedPhotos.clear();
        selectedPhotos.add(bean);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        mBinding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mBinding.recyclerView.setAdapter(photoAdapter);
        mBinding.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The last cell is always the placeholder. With two photos the size is 3, so
                // tapping position 2 opens the picker. The loop skips the placeholder's empty
                // path, so the picker opens with the current photos preselected and a limit of
                // six.
                if (selectedPhotos.size() == (position + 1)) {
                    ArrayList<String> photos = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        String scardPath = selectedPhotos.get(i).getSdcardPath();
                        if (!TextUtils.isEmpty(scardPath)) {
                            photos.add(scardPath);
                        }
                    }
                    PhotoPicker.builder().setSelected(photos).setPhotoCount(6).start(DynamicReleaseActivity.this);
                } else {
                    // Preview receives only the real paths. Because the placeholder sits last, the
                    // tapped position of a photo cell equals its index in photos.
                    ArrayList<String> photos = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        String scardPath = selectedPhotos.get(i).getSdcardPath();
                        if (!TextUtils.isEmpty(scardPath)) {
                            photos.add(scardPath);
                        }
                    }
                    PhotoPreview.builder()
                            .setPhotos(photos)
                            .setCurrentItem(position)
                            .start(DynamicReleaseActivity.this);
                }
            }
        }));
        mBinding.dynamicTitle.addTextChangedListener(watcher);
        mBinding.dynamicContent.addTextChangedListener(watcher);
        mBinding.releasePre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A size above 1 means at least one real photo besides the placeholder.
                    if (selectedPhotos.size() > 1) {
                        // Paths of an earlier tap whose save failed would be sent again.
                        compressedPhotoBeans.clear();
                        // size() - 1 leaves out the placeholder. Each name joins the index,
                        // "eDangjian" and the current millis, for example
                        // "0eDangjian<millis>.jpeg" and "1eDangjian<millis>.jpeg" for two photos
                        // in the external cache directory.
                        for (int i = 0; i < selectedPhotos.size() - 1; i++) {
                            String tempPath = getExternalCacheDir().getAbsolutePath() + File.separator + i + "eDangjian" + System.currentTimeMillis() + ".jpeg";
                            compressedPhotoBeans.add(tempPath);
                        }
                        // uploadImg reads the files at these paths, so this call must come before
                        // the upload.
                        ImageUtils.compressedImageListPath(compressedPhotoBeans, selectedPhotos);
                        uploadImg(compressedPhotoBeans);
                    } else {
                        postData("");
                    }
                } catch (Exception e) {
                    // Any exception in the handler is only printed: no request is sent and no
                    // progress is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every non-empty path becomes a repeated "img" file part in one POST. Only a non-empty reply
     * with code "ok" continues to postData. All other outcomes clear compressedPhotoBeans and save
     * nothing.
     */
    private void uploadImg(List<String> compressedPhotoBean) {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.UPLOAD_IMG);
        params.setMultipart(true);
        for (int i = 0; i < compressedPhotoBean.size(); i++) {
            String scardPath = compressedPhotoBean.get(i);
            if (!TextUtils.isEmpty(scardPath)) {
                params.addBodyParameter("img", new File(scardPath));
            }
        }
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // onFinished also dismisses the progress, so each step checks isShowing first.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                compressedPhotoBeans.clear();
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    UploadImgBean uploadImgBean = UploadImgBean.objectFromData(result);
                    // The server's result string is passed through unchanged as the post's "img"
                    // field.
                    if (uploadImgBean.getCode().equals("ok")) {
                        postData(uploadImgBean.getResult());
                    } else {
                        compressedPhotoBeans.clear();
                    }
                } else {
                    compressedPhotoBeans.clear();
                }
            }
        });
    }

    /**
     * imgs is "" for a post without photos; otherwise it is the upload reply's result. Title and
     * content are trimmed before sending.
     */
    private void postData(String imgs) {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_SAVE);
        params.addBodyParameter("pid", userId);
        params.addBodyParameter("content", mBinding.dynamicContent.getText().toString().trim());
        params.addBodyParameter("title", mBinding.dynamicTitle.getText().toString().trim());
        params.addBodyParameter("img", imgs);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                // An empty reply leaves the screen open with no message.
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = CommonBean.objectFromData(result);
                    // On "ok" the server message is toasted and the screen closes. Otherwise the
                    // message is toasted and the entered text stays for another try.
                    if (commonBean.getCode().equals("ok")) {
                        showToast(commonBean.getResult());
                        finish();
                    } else {
                        showToast(commonBean.getResult());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and preview results are both read from the PhotoPicker.KEY_SELECTED_PHOTOS extra.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS) != null) {
                // The list is replaced rather than merged, so photos dropped in the preview
                // disappear from the grid.
                selectedPhotos.clear();
                for (String tempString : data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)) {
                    // No more than six photos are kept. For example, eight returned paths keep the
                    // first six.
                    if (selectedPhotos.size() < 6) {
                        CustomGallery bean = new CustomGallery();
                        bean.sdcardPath = tempString;
                        selectedPhotos.add(bean);
                        Log.e("photo", tempString + "\n");
                    }
                }
                // The placeholder is appended again so the last-cell rule in the click listener
                // still holds.
                CustomGallery bean = new CustomGallery();
                bean.drawableRes = R.drawable.add_pic;
                selectedPhotos.add(bean);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }
}
