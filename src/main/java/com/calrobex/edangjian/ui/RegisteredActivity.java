/*
 * Collects name, phone and email for registration, plus a unit chosen on `SortActivity`, and posts
 * them with xUtils to `UrlCommon.GET_REGISTER`. A shared text watcher swaps the submit button
 * between its inactive view and its clickable view as the fields fill. The unit name is read from
 * `MyApplication.unit` in `onResume`, but only when the `isUnit` flag shows the user just went to
 * pick one. The unit id sent comes from `MyApplication.unitId`.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityRegisteredBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.TextWatcherAdapter;
import com.calrobex.edangjian.webservice.UrlCommon;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisteredActivity extends BaseActivity {

    private ActivityRegisteredBinding binding;
    private ProgressBarView progress;
    private CommonBean commonBean;
    /**
     * Set when the unit picker is opened and cleared once `onResume` has handled the return, so
     * later resumes do not touch the unit label.
     */
    private boolean isUnit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_registered);
        progress = new ProgressBarView(this);
        initView();
    }

    public void initView(){
        // One watcher serves all three fields, so it checks every field, not just the one that
        // changed.
        binding.etRegisteredName.addTextChangedListener(watcher);
        binding.etRegisteredEmail.addTextChangedListener(watcher);
        binding.etRegisteredPhone.addTextChangedListener(watcher);

        binding.registeredUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUnit = true;
                startActivity(SortActivity.class);
            }
        });
        // Only the "Pre" view has a click listener; the "Nor" view shown for an incomplete form is
        // inert.
        binding.registeredBgOkPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label still holding its placeholder text means no unit was picked.
                if(binding.registeredUnit.getText().toString().equals("选择单位名称")){
                    showToast("单位名称不能为空");
                }else{
                    initData();
                }
            }
        });
    }

    private void initData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_REGISTER);
        params.addBodyParameter("name",binding.etRegisteredName.getText().toString().trim());
        params.addBodyParameter("tel",binding.etRegisteredPhone.getText().toString().trim());
        params.addBodyParameter("email",binding.etRegisteredEmail.getText().toString().trim());
        params.addBodyParameter("unitsId", MyApplication.unitId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body is ignored; the progress view is still closed in
                // `onFinished`. The raw code is toasted first, then the server message for "ok" or
                // "fail". Only "ok" closes the screen.
                if(!TextUtils.isEmpty(result)){
                    commonBean = CommonBean.objectFromData(result);
                    showToast(commonBean.getCode());
                    if(commonBean.getCode().equals("ok")){
                        showToast(commonBean.getResult());
                        finish();
                    }else if(commonBean.getCode().equals("fail")){
                        showToast(commonBean.getResult());
                    }
                }
            }
            // Errors are only logged, with no message to the user. The `isShowing` checks here and
            // in `onFinished` keep the progress view from being dismissed twice, since xUtils also
            // calls `onFinished` after an error.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=",""+isOnCallback);
                if(progress.isShowing()){
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                if(progress.isShowing()){
                    progress.dismiss();
                }
            }
        });
    }

    private TextWatcher watcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with name and phone filled but email empty, the inactive view shows and the
            // submit button stays hidden.
            if(!TextUtils.isEmpty(binding.etRegisteredName.getText().toString()) &&!TextUtils.isEmpty(binding.etRegisteredPhone.getText().toString())
                    &&!TextUtils.isEmpty(binding.etRegisteredEmail.getText().toString()) ){
                binding.registeredBgOkNor.setVisibility(View.GONE);
                binding.registeredBgOkPre.setVisibility(View.VISIBLE);
            }else{
                binding.registeredBgOkNor.setVisibility(View.VISIBLE);
                binding.registeredBgOkPre.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // An empty unit clears the flag, so a return from the picker without a choice leaves the
        // placeholder. The second check then copies a chosen unit into the label once.
        if(TextUtils.isEmpty(MyApplication.unit)){
            isUnit = false;
        }
        if(isUnit && !TextUtils.isEmpty(MyApplication.unit)) {
            isUnit = false;
            binding.registeredUnit.setText(MyApplication.unit);
        }
    }
}
