/*
 * Lets the user fill in an activity's time, place, title and content, attach up to six photos, and
 * send it all to the server. The photo grid is backed by selectedPhotos, which ends with a
 * placeholder tile each time it is built; that tile opens the picker, other tiles open a preview,
 * and the picker's result rebuilds the list. The send tap builds compressed file paths, uploads
 * those files first when there are photos, then posts the form with the image value the server
 * returned. The date field is filled from a popup of three wheels that share one scroll listener
 * and rebuild the day wheel for the chosen month.
 */
package com.calrobex.edangjian.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.PhotoAdapter;
import com.calrobex.edangjian.databinding.ActivityFeedbackBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.CustomGallery;
import com.calrobex.edangjian.model.UploadImgBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.ImageUtils;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.TextWatcherAdapter;
import com.calrobex.edangjian.view.recyclerview.RecyclerItemClickListener;
import com.calrobex.edangjian.view.wheelview.OnWheelScrollListener;
import com.calrobex.edangjian.view.wheelview.WheelView;
import com.calrobex.edangjian.view.wheelview.adapter.NumericWheelAdapter;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackActivity extends BaseActivity {

    private ActivityFeedbackBinding mBinding;
    /**
     * Grid items: picked photos carry an sdcard path and the final item carries only the
     * add-picture drawable, so size()-1 is the number of real photos.
     */
    private ArrayList<CustomGallery> selectedPhotos;
    private PhotoAdapter photoAdapter;
    /**
     * Spinner shown at the start of each request and dismissed in that request's onError or
     * onFinished.
     */
    private ProgressBarView progress;
    /**
     * These wheels are assigned when a popup is built; scrollListener and initDay read them, so a
     * popup must exist before either runs.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * Paths for compressed copies of the selected photos. They are built anew on each release tap
     * and cleared when an upload fails or is rejected.
     */
    private List<String> compressedPhotoBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,true);
        mBinding= DataBindingUtil.setContentView(this, R.layout.activity_feedback);

        progress = new ProgressBarView(this);

        setTitle("信息反馈");
        initView();
    }

    private void initView() {

        compressedPhotoBeans=new ArrayList<>();
        selectedPhotos=new ArrayList<>();
        CustomGallery bean=new CustomGallery();
        bean.drawableRes=R.drawable.add_pic;
        selectedPhotos.clear();
        selectedPhotos.add(bean);
        photoAdapter = new PhotoAdapter(this,selectedPhotos);
        // Three-column vertical grid.
        mBinding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mBinding.recyclerView.setAdapter(photoAdapter);
        mBinding.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only the last item, the placeholder, opens the picker; with two photos the
                    // list holds three items, so tapping position 2 gives size 3 == 2+1.
                    if (selectedPhotos.size() == position+1) {
                        ArrayList<String> photos=new ArrayList<String>();
                        for (int i=0;i<selectedPhotos.size();i++){
                            String scardPath=selectedPhotos.get(i).getSdcardPath();
                            if (!TextUtils.isEmpty(scardPath)){
                                photos.add(scardPath);
                            }
                        }
                        // The current paths go in as preselected, so the picker returns the whole
                        // new selection, capped at six.
                        PhotoPicker.builder().setSelected(photos).setPhotoCount(6).start(FeedbackActivity.this);
                    } else {
                        ArrayList<String> photos=new ArrayList<String>();
                        for (int i=0;i<selectedPhotos.size();i++){
                            String scardPath=selectedPhotos.get(i).getSdcardPath();
                            if (!TextUtils.isEmpty(scardPath)){
                                photos.add(scardPath);
                            }
                        }
                        // The tapped position works as the preview index because the placeholder
                        // is last, so photos keeps the same order as the photo tiles.
                        PhotoPreview.builder()
                                .setPhotos(photos)
                                .setCurrentItem(position)
                                .start(FeedbackActivity.this);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }));

        // One watcher on all four fields, so an edit to any of them re-checks every field.
        mBinding.huodongAddress.addTextChangedListener(watcher);
        mBinding.huodongTime.addTextChangedListener(watcher);
        mBinding.huodongTitle.addTextChangedListener(watcher);
        mBinding.huodongContent.addTextChangedListener(watcher);

        mBinding.releasePre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than one item means at least one real photo besides the placeholder;
                // otherwise the form is saved with an empty image value and no upload.
                if (selectedPhotos.size()>1) {
                    String tempPath;
                    // Paths of an earlier tap whose save failed would be sent again.
                    compressedPhotoBeans.clear();
                    // Runs size()-1 times to skip the placeholder; each name starts with the loop
                    // index and the current time, so paths built in one tap differ even if the
                    // time is the same.
                    for (int i = 0; i < selectedPhotos.size()-1; i++) {
                        //压缩文件存储地址
                        tempPath = getExternalCacheDir().getAbsolutePath() + File.separator + i +
                                "eDangjian" + System.currentTimeMillis() + ".jpeg";
                        compressedPhotoBeans.add(tempPath);
                    }
                    ImageUtils.compressedImageListPath(compressedPhotoBeans, selectedPhotos);
                    //压缩完成上传服务器
                    uploadImg(compressedPhotoBeans);
                }else{
                    postData("");
                }
            }
        });

        mBinding.llHuodongTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup shows itself from its constructor; no reference to it is kept.
                new PopupWindows(FeedbackActivity.this,mBinding.huodongTime);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker and preview both hand back the chosen paths under KEY_SELECTED_PHOTOS; cancelled
        // results leave the grid as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                if (data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)!=null) {
                    // The list is rebuilt from scratch so photos removed in the preview disappear;
                    // only the first six paths are kept, and the placeholder is appended
                    // afterwards so it stays last.
                    selectedPhotos.clear();
                    for (String tempString :
                            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)) {
                        if (selectedPhotos.size() < 6) {
                            CustomGallery dragAddImg = new CustomGallery();
                            dragAddImg.sdcardPath=tempString;
                            selectedPhotos.add(dragAddImg);
                            Log.e("photo",tempString+"\n");
                        }
                    }
                    CustomGallery dragAddImg = new CustomGallery();
                    dragAddImg.drawableRes=R.drawable.add_pic;
                    selectedPhotos.add(dragAddImg);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends every non-empty path as an "img" file part in one multipart POST. An "ok" code passes
     * the returned result string to postData, chaining the save request; an error, any other code
     * or an empty reply clears the path list and leaves the form open.
     */
    private void uploadImg(List<String> compressedPhotoBean) {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.UPLOAD_IMG_infoFeedback);
        params.setMultipart(true);
        for (int i=0;i<compressedPhotoBean.size();i++) {
            String scardPath=compressedPhotoBean.get(i);
            if (!TextUtils.isEmpty(scardPath)) {
                params.addBodyParameter("img", new File(scardPath));
            }
        }
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // Drop the paths so the next tap starts from an empty list.
                compressedPhotoBeans.clear();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either outcome, so the spinner goes away even on a successful reply.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    UploadImgBean uploadImgBean =UploadImgBean.objectFromData(result);
                    if (uploadImgBean.getCode().equals("ok")) {
                        postData(uploadImgBean.getResult());
                    } else {
                        compressedPhotoBeans.clear();

                    }
                }else{
                    compressedPhotoBeans.clear();
                }
            }
        });
    }

    /**
     * Posts the user id, the four trimmed fields and the image value, which is empty when no
     * photos were chosen. An "ok" code shows the server's message and closes the screen; any other
     * code only shows the message, so the user can edit and retry.
     */
    private void postData(String imgs) {
        progress.showWithStatus("");

        RequestParams params = new RequestParams(UrlCommon.POST_SAVE_infoFeedback);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.addBodyParameter("activityDate",
                mBinding.huodongTime.getText().toString().trim());
        params.addBodyParameter("activityLocation",
                mBinding.huodongAddress.getText().toString().trim());
        params.addBodyParameter("activityTitle",
                mBinding.huodongTitle.getText().toString().trim());
        params.addBodyParameter("activityContent",
                mBinding.huodongContent.getText().toString().trim());
        params.addBodyParameter("activityImg",
                imgs);

        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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
                // An empty reply shows nothing; only onFinished hides the spinner.
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean =CommonBean.objectFromData(result);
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

    /**
     * Checks all four fields on every change, not just the edited one, and swaps releaseNor for
     * releasePre, the button that carries the send listener, only when none is empty.
     */
    private TextWatcher watcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(mBinding.huodongTime.getText().toString())
                    && !TextUtils.isEmpty(mBinding.huodongAddress.getText().toString())
                    && !TextUtils.isEmpty(mBinding.huodongTitle.getText().toString())
                    && !TextUtils.isEmpty(mBinding.huodongContent.getText().toString())){
                mBinding.releaseNor.setVisibility(View.GONE);
                mBinding.releasePre.setVisibility(View.VISIBLE);
            }else{
                mBinding.releaseNor.setVisibility(View.VISIBLE);
                mBinding.releasePre.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Bottom date picker offering years from 1950 to the current year, months 1 to 12 and the days
     * of the chosen month, opened at today. Building it writes today's date into the field, and
     * each finished scroll rewrites it.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener{


        public PopupWindows(Context mContext, View parent){

            // Formatting today as yyyy-MM-dd and splitting on "-" yields year, month and day
            // strings; Integer.valueOf drops leading zeros, so a month "03" becomes 3.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String birthday = formatter.format(date);
            String[] today=birthday.split("-");
            int curYear=Integer.valueOf(today[0]);
            int curMonth=Integer.valueOf(today[1]);
            int curDate=Integer.valueOf(today[2]);
            View view = View.inflate(mContext, R.layout.wheel_date_picker, null);
            RelativeLayout rl_quxiao= (RelativeLayout) view.findViewById(R.id.rl_quxiao);
            rl_quxiao.setOnClickListener(this);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            Calendar c = Calendar.getInstance();
            int norYear = c.get(Calendar.YEAR);
            mBinding.huodongTime.setText(birthday);
            year = (WheelView) view.findViewById(R.id.year);
            // Items run from 1950 to this year, so an item's index is its year minus 1950.
            NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(FeedbackActivity.this, 1950, norYear);
            numericWheelAdapter1.setLabel("年");
            year.setViewAdapter(numericWheelAdapter1);
            year.setCyclic(false);
            year.addScrollingListener(scrollListener);

            month = (WheelView) view.findViewById(R.id.month);
            NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(FeedbackActivity.this, 1, 12, "%02d");
            numericWheelAdapter2.setLabel("月");
            month.setViewAdapter(numericWheelAdapter2);
            month.setCyclic(false);
            month.addScrollingListener(scrollListener);


            day = (WheelView) view.findViewById(R.id.day);
            // The day wheel is sized for today's month before curDate-1 is selected below, so that
            // index falls inside its range.
            initDay(curYear,curMonth);
            day.setCyclic(false);
            day.addScrollingListener(scrollListener);

            year.setVisibleItems(7);
            month.setVisibleItems(7);
            day.setVisibleItems(7);


            // Converts values to wheel indices: year 1950 is index 0, month 1 is index 0, day 1 is
            // index 0.
            year.setCurrentItem(curYear-1950);
            month.setCurrentItem(curMonth-1);
            day.setCurrentItem(curDate-1);
            // Translucent dark backdrop behind the wheels.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable so the window takes key input and touches outside it
            // close it.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();
            // On finger release above the top of ll_popup the window closes; returning true
            // consumes every touch on the root view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = view.findViewById(R.id.ll_popup).getTop();
                    int y=(int) event.getY();
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        if(y<height){
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only the cancel area is registered, so it is the only id handled.
            switch (v.getId()) {
                case R.id.rl_quxiao:
                    dismiss();
                    break;
            }
        }
    }


    /**
     * Shared by the year, month and day wheels; each finished scroll recomputes the date from all
     * three.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;
            int n_month = month.getCurrentItem() + 1;
            // The day wheel is rebuilt for the newly selected year and month; February of a year
            // divisible by 4 gives 29 days.
            initDay(n_year, n_month);
            // Indices map back to values and are zero-padded: month index 2 becomes 3 and is
            // written "03", while index 10 becomes 11 with no padding.
            String birthday=new StringBuilder().append((year.getCurrentItem() + 1950)).append("-")
                    .append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)).append("-")
                    .append((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();
            mBinding.huodongTime.setText(birthday);
        }
    };

    /**
     * year is a full year and month a month from 1 to 12.
     */
    private void initDay(int year, int month) {
        // Days run from 1 to the month's length, shown with two digits.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, 29 or 28 for month 2 depending on whether
     * the year is divisible by 4, and 30 for every other value, including numbers outside 1 to 12.
     */
    private int getDay(int year, int month) {
        boolean isLeapyear = year % 4 == 0;
        int day = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                if (isLeapyear) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }


}
