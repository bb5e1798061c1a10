/*
 * Exposes the nine id-bearing views of the activity_mine_collect_all layout, four LinearLayouts
 * and four TextViews, and keeps the root LinearLayout private. Instances come from the static
 * inflate or bind methods, and the constructor finds all the views in one tree walk and stores
 * them in final fields. The layout has no variables, so executeBindings only clears the dirty
 * flag, and any text in the TextViews has to be set by the code holding this binding.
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

public class ActivityMineCollectAllBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to array index. Each LinearLayout id sits just before a TextView id (1 then 2, 3
     * then 4, and so on), and index 0 is the root, which gives the size of 9 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView dangjianNum;
    public final TextView dangyuanNum;
    public final TextView liangxueNum;
    public final LinearLayout llDangjian;
    public final LinearLayout llDangyuan;
    public final LinearLayout llLiangxue;
    public final LinearLayout llXuexi;
    /**
     * Nonzero while a binding pass is pending; it is read and written only inside
     * synchronized(this).
     */
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView xuexiNum;

    static {
        sViewsWithIds.put(R.id.ll_liangxue, 1);
        sViewsWithIds.put(R.id.liangxue_num, 2);
        sViewsWithIds.put(R.id.ll_dangjian, 3);
        sViewsWithIds.put(R.id.dangjian_num, 4);
        sViewsWithIds.put(R.id.ll_dangyuan, 5);
        sViewsWithIds.put(R.id.dangyuan_num, 6);
        sViewsWithIds.put(R.id.ll_xuexi, 7);
        sViewsWithIds.put(R.id.xuexi_num, 8);
    }

    public ActivityMineCollectAllBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // One traversal fills all nine array slots, so later access to the fields needs no further
        // lookups.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.dangjianNum = (TextView)bindings[4];
        this.dangyuanNum = (TextView)bindings[6];
        this.liangxueNum = (TextView)bindings[2];
        this.llDangjian = (LinearLayout)bindings[3];
        this.llDangyuan = (LinearLayout)bindings[5];
        this.llLiangxue = (LinearLayout)bindings[1];
        this.llXuexi = (LinearLayout)bindings[7];
        this.rootLayout = (LinearLayout)bindings[0];
        // Removes the marker tag from the root, so calling bind again on this view would fail its
        // tag check.
        this.rootLayout.setTag(null);
        this.xuexiNum = (TextView)bindings[8];
        setRootTag(root);
        // Queues one pass, so hasPendingBindings reports true until executeBindings has run.
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock; the rebind request is made after the lock is released.
     */
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Pending work is judged only by the dirty flag.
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
     * No variable ids exist for this layout; false tells the caller that the variable was not
     * taken.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
        }
    }

    /**
     * The super call declared zero observed fields, so this never asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flag is all the pass does; no view is written.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityMineCollectAllBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the given parent through DataBindingUtil, attaching only if attachToRoot is
     * true.
     */
    public static ActivityMineCollectAllBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMineCollectAllBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mine_collect_all, root, attachToRoot, bindingComponent);
    }
    public static ActivityMineCollectAllBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Parentless inflation followed by the same tag check as bind.
     */
    public static ActivityMineCollectAllBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_mine_collect_all, null, false), bindingComponent);
    }
    public static ActivityMineCollectAllBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws unless the view's tag is this layout's marker; a null tag also fails, because
     * equals(null) is false.
     */
    public static ActivityMineCollectAllBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_mine_collect_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMineCollectAllBinding(bindingComponent, view);
    }
}
