/*
 * Caches the host activity once it exists, runs xUtils view injection on that activity, and offers
 * helpers for finding views under containView, reaching the top of a nested fragment chain,
 * showing toasts and starting activities by class.
 */
package com.calrobex.edangjian.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import org.xutils.x;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected View containView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity stays null until this callback runs, so subclasses should not read it earlier.
        mActivity = getActivity();
        x.view().inject(mActivity);
    }

    /**
     * 在当前Fragment的root view中查找控件
     */
    protected View findViewById(int id) {
        // Subclasses must assign containView before calling this, or every lookup throws.
        if (containView == null) {
            throw new RuntimeException("containView can not be null !!!");
        }
        return containView.findViewById(id);
    }

    /**
     * 返回根Fragment
     */
    protected Fragment getRootFragment() {
        // Climbs getParentFragment until none is left; a fragment with no parent returns itself.
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }

        return fragment;
    }

    protected void showToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }


    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(x.app(), cls);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(x.app(), cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
