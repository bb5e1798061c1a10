/*
 * Wraps the activity_person_setting layout. It keeps four LinearLayouts and three TextViews in
 * public final fields and the root LinearLayout in a private one. The static inflate or bind
 * methods produce an instance, and the constructor resolves every view once with mapBindings.
 * Because the layout binds no variables, the dirty flag that invalidateAll sets is simply cleared
 * by executeBindings, and the TextViews get their content from the code holding this binding.
 */
package com.calrobex.edangjian.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrobex.edangjian.R;

public class ActivityPersonSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to index in the bindings array. Indexes 1 to 7 are the views and 0 is the root,
     * so the array has 8 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView cacheNum;
    public final LinearLayout llClearCache;
    public final LinearLayout llLogOut;
    public final LinearLayout llModifyNickname;
    public final LinearLayout llTestVersion;
    /**
     * Pending-pass flag guarded by this object's lock; -1 from the constructor becomes 1 in
     * invalidateAll.
     */
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView nickname;
    public final TextView versionNum;

    static {
        sViewsWithIds.put(R.id.ll_modify_nickname, 1);
        sViewsWithIds.put(R.id.nickname, 2);
        sViewsWithIds.put(R.id.ll_clear_cache, 3);
        sViewsWithIds.put(R.id.cache_num, 4);
        sViewsWithIds.put(R.id.ll_test_version, 5);
        sViewsWithIds.put(R.id.version_num, 6);
        sViewsWithIds.put(R.id.ll_log_out, 7);
    }

    public ActivityPersonSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Resolves all eight entries in a single walk of the tree under root.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cacheNum = (TextView)bindings[4];
        this.llClearCache = (LinearLayout)bindings[3];
        this.llLogOut = (LinearLayout)bindings[7];
        this.llModifyNickname = (LinearLayout)bindings[1];
        this.llTestVersion = (LinearLayout)bindings[5];
        this.rootLayout = (LinearLayout)bindings[0];
        // The marker tag is dropped here, so this view cannot pass bind's tag check a second time.
        this.rootLayout.setTag(null);
        this.nickname = (TextView)bindings[2];
        this.versionNum = (TextView)bindings[6];
        setRootTag(root);
        // Leaves a pass queued; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    /**
     * Flag set under the lock, rebind requested after the lock is released.
     */
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True only while the dirty flag is nonzero.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no variables in this layout, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
        }
    }

    /**
     * With zero observed fields, no change can trigger a rebind here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag; no view values change.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityPersonSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil does the inflation into the parent and creates the binding.
     */
    public static ActivityPersonSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPersonSettingBinding)DataBindingUtil.inflate(inflater, R.layout.activity_person_setting, root, attachToRoot, bindingComponent);
    }
    public static ActivityPersonSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and checks the tag through bind.
     */
    public static ActivityPersonSettingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_person_setting, null, false), bindingComponent);
    }
    public static ActivityPersonSettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view without the exact marker tag, for example one bound before and so carrying a null
     * tag, causes a RuntimeException.
     */
    public static ActivityPersonSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_person_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonSettingBinding(bindingComponent, view);
    }
}
