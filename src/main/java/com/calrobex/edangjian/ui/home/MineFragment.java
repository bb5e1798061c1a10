/*
 * Builds the "我的" tab once through data binding and refreshes the user header each time the
 * fragment resumes. onCreateView inflates the layout and wires the click listeners only while
 * containView, a field of BaseFragment, is still null, so later calls hand back the same view.
 * onResume then calls showUser, which reads the sign-in state from MyApplication and uses binding,
 * so onCreateView must have run first. Most rows go through loginFirst, which checks the sign-in
 * state when the row is tapped, not when the listener is set.
 */
package com.calrobex.edangjian.ui.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.FragmentMineBinding;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.AccountManagementActivity;
import com.calrobex.edangjian.ui.ContactUsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.PersonNoteActivity;
import com.calrobex.edangjian.ui.PersonSettingActivity;
import com.calrobex.edangjian.ui.base.BaseFragment;
import com.calrobex.edangjian.ui.mine.MineCollectAllActivity;
import com.calrobex.edangjian.ui.mine.MineIntegralActivity;
import com.calrobex.edangjian.ui.mine.MineNoticeActivity;
import com.calrobex.edangjian.ui.mine.MineReleaseActivity;
import com.calrobex.edangjian.webservice.UrlCommon;

/**
 * Tab "我的": the signed-in user's avatar and name (or "登录/注册"), and one row per personal
 * screen. Rows other than 设置 and 联系我们 open the login screen while nobody is signed in.
 */
public class MineFragment extends BaseFragment {
    /**
     * Set in the same step as containView. showUser dereferences it, so it must exist before
     * onResume.
     */
    private FragmentMineBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment instance, like the other tabs.
        if (containView == null) {
            // attachToRoot is false because the fragment manager adds the returned root to
            // container itself.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
            containView = binding.getRoot();
            initView();
        }
        return containView;
    }

    private void initView() {
        // The header row only leads to login: a tap while signed in does nothing.
        binding.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getApp().isLogin()) {
                    startActivity(LoginActivity.class);
                }
            }
        });
        // Since loginFirst checks at click time, signing in later unlocks these rows without
        // setting the listeners again.
        binding.mineCollect.setOnClickListener(loginFirst(MineCollectAllActivity.class));
        binding.mineRelease.setOnClickListener(loginFirst(MineReleaseActivity.class));
        binding.mineNotice.setOnClickListener(loginFirst(MineNoticeActivity.class));
        binding.mineIntegral.setOnClickListener(loginFirst(MineIntegralActivity.class));
        binding.mineNote.setOnClickListener(loginFirst(PersonNoteActivity.class));
        binding.minePhone.setOnClickListener(loginFirst(AccountManagementActivity.class));
        // Contact and settings open with no sign-in check.
        binding.mineContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ContactUsActivity.class);
            }
        });
        binding.mineSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonSettingActivity.class);
            }
        });
    }

    /**
     * Opens cls when someone is signed in, otherwise the login screen.
     */
    private View.OnClickListener loginFirst(final Class<?> cls) {
        // Each call makes a new listener that captures its own cls.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin()) {
                    startActivity(cls);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from login or settings (sign-out).
        showUser();
    }

    private void showUser() {
        MyApplication app = MyApplication.getApp();
        // Cancels any pending Glide load into ivHead first, so an avatar request started before
        // sign-out cannot land after the default icon is set below.
        Glide.clear(binding.ivHead);
        if (app.isLogin()) {
            UserInfo.ResultEntity user = app.getCurrentUser();
            binding.tvName.setText(user.getUserName());
            String img = app.getUserImg();
            if (!TextUtils.isEmpty(img)) {
                // The stored image path is appended to BASIC_URL_C; dontAnimate shows the photo
                // with no fade from the placeholder.
                Glide.with(this).load(UrlCommon.BASIC_URL_C + img).placeholder(R.mipmap.ic_launcher)
                        .dontAnimate().into(binding.ivHead);
            } else {
                binding.ivHead.setImageResource(R.mipmap.ic_launcher);
            }
        } else {
            // Signed-out state: the sign-in prompt and the default icon.
            binding.tvName.setText("登录/注册");
            binding.ivHead.setImageResource(R.mipmap.ic_launcher);
        }
    }
}
