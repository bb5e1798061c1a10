/*
 * Wraps the activity_dynamic_release layout: two text fields, a RecyclerView, a ScrollView and two
 * buttons, under a root LinearLayout. Callers get an instance from inflate or bind. bind rejects
 * any view whose tag is not this layout's, and the constructor then fills the public final view
 * fields from one walk of the tree. Nothing is bound to data, so the dirty-flag methods only
 * record and clear a pending rebind.
 */
package com.calrobex.edangjian.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calrobex.edangjian.R;

public class ActivityDynamicReleaseBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root, so scrollView7 takes slot 1 and release_pre slot 6. These are the
        // indexes the constructor casts from.
        sViewsWithIds.put(R.id.scrollView7, 1);
        sViewsWithIds.put(R.id.dynamic_title, 2);
        sViewsWithIds.put(R.id.dynamic_content, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.release_nor, 5);
        sViewsWithIds.put(R.id.release_pre, 6);
    }

    // views
    @NonNull
    public final EditText dynamicContent;
    @NonNull
    public final EditText dynamicTitle;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button releaseNor;
    @NonNull
    public final Button releasePre;
    @NonNull
    public final ScrollView scrollView7;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityDynamicReleaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 7 is the root plus six ids. Each slot is cast to its field's type, so a layout
        // declaring a different view class fails here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.dynamicContent = (EditText) bindings[3];
        this.dynamicTitle = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag from the root once mapping no longer needs it.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.releaseNor = (Button) bindings[5];
        this.releasePre = (Button) bindings[6];
        this.scrollView7 = (ScrollView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending: both the all-ones initial value and the 0x1 set
            // by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // With no variables, every id returns false.
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are no observable fields, so no change is ever
        // reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock keeps flags set during this call from being lost. There are no
        // expressions, so clearing is the whole effect.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Supplies the default component and hands inflation, parent and attach choice to
     * DataBindingUtil.
     */
    @NonNull
    public static ActivityDynamicReleaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDynamicReleaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityDynamicReleaseBinding>inflate(inflater, R.layout.activity_dynamic_release, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDynamicReleaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and passes the view through bind, so the tag check applies here
     * too.
     */
    @NonNull
    public static ActivityDynamicReleaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_dynamic_release, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDynamicReleaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDynamicReleaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's, reporting the tag it found.
        if (!"layout/activity_dynamic_release_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDynamicReleaseBinding(bindingComponent, view);
    }
}
