/*
 * Gives typed access to the five id-bearing views of the activity_ranking layout: an ImageView,
 * three TextViews and a ViewPager, with the root LinearLayout kept private. An instance comes from
 * the static inflate or bind methods, and its constructor finds every view once through
 * mapBindings. The layout has no variables, so the dirty flag set by invalidateAll is only cleared
 * by executeBindings and no view is written by this class.
 */
package com.calrobex.edangjian.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrobex.edangjian.R;

public class ActivityRankingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to array slot. Slots 1 to 5 hold the views and slot 0 holds the root, which
     * gives the array length of 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView backImage;
    public final TextView danweiTabText;
    public final TextView gongweiTabText;
    /**
     * Nonzero while a binding pass is pending; accessed only under synchronized(this).
     */
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView neibuTabText;
    public final ViewPager viewpager;

    static {
        sViewsWithIds.put(R.id.back_image, 1);
        sViewsWithIds.put(R.id.gongwei_tab_text, 2);
        sViewsWithIds.put(R.id.danwei_tab_text, 3);
        sViewsWithIds.put(R.id.neibu_tab_text, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
    }

    public ActivityRankingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // A single traversal fills all six slots, so later field access needs no lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backImage = (ImageView)bindings[1];
        this.danweiTabText = (TextView)bindings[3];
        this.gongweiTabText = (TextView)bindings[2];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the marker tag; a later bind on this same view would throw.
        this.rootLayout.setTag(null);
        this.neibuTabText = (TextView)bindings[4];
        this.viewpager = (ViewPager)bindings[5];
        setRootTag(root);
        // Queues one pass, so hasPendingBindings returns true until it runs.
        invalidateAll();
    }

    /**
     * The lock covers only the flag write; requestRebind is called after it is released.
     */
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work by the dirty flag alone.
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
     * No variables are declared, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
        }
    }

    /**
     * Zero observed fields were declared, so a change never triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pass only resets the flag.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityRankingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the parent through DataBindingUtil, attaching only if attachToRoot is true.
     */
    public static ActivityRankingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityRankingBinding)DataBindingUtil.inflate(inflater, R.layout.activity_ranking, root, attachToRoot, bindingComponent);
    }
    public static ActivityRankingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Parentless inflation, then bind's tag check.
     */
    public static ActivityRankingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_ranking, null, false), bindingComponent);
    }
    public static ActivityRankingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only a view tagged with this layout's marker is accepted. Any other tag, including null,
     * throws and reports the tag it found.
     */
    public static ActivityRankingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_ranking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRankingBinding(bindingComponent, view);
    }
}
