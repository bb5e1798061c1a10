/*
 * Binds the activity_feedback layout to typed fields: three EditTexts, a TextView, an inner
 * LinearLayout, a RecyclerView and two Buttons, all under a root LinearLayout. The constructor
 * maps the view tree once into a nine-slot array, copies the slots into fields, and marks the
 * binding dirty. No variables are accepted and no fields are observed, so executeBindings only
 * resets the flag. Instances come from the static inflate or bind methods, because bind refuses a
 * root whose layout tag does not match.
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
import android.widget.TextView;

import com.calrobex.edangjian.R;

public class ActivityFeedbackBinding extends ViewDataBinding {
    /**
     * No included layouts, hence null.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots run 1 to 8 in the order listed; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.huodong_title, 1);
        sViewsWithIds.put(R.id.ll_huodong_time, 2);
        sViewsWithIds.put(R.id.huodong_time, 3);
        sViewsWithIds.put(R.id.huodong_address, 4);
        sViewsWithIds.put(R.id.huodong_content, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.release_nor, 7);
        sViewsWithIds.put(R.id.release_pre, 8);
    }

    // views
    @NonNull
    public final EditText huodongAddress;
    @NonNull
    public final EditText huodongContent;
    @NonNull
    public final TextView huodongTime;
    @NonNull
    public final EditText huodongTitle;
    @NonNull
    public final LinearLayout llHuodongTime;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button releaseNor;
    @NonNull
    public final Button releasePre;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityFeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 is the root plus the eight id-bearing views listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Fields follow name order, not slot order: huodongAddress reads slot 4, huodongContent
        // slot 5, huodongTime slot 3 and huodongTitle slot 1.
        this.huodongAddress = (EditText) bindings[4];
        this.huodongContent = (EditText) bindings[5];
        this.huodongTime = (TextView) bindings[3];
        this.huodongTitle = (EditText) bindings[1];
        // ll_huodong_time is slot 2 and huodong_time is slot 3, so swapping their ids in the table
        // would swap which cast each slot meets, and a view of the wrong type would throw
        // ClassCastException here.
        this.llHuodongTime = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout-name tag that bind checked; setRootTag then records this binding on
        // the root.
        this.mboundView0.setTag(null);
        // recycler_view, release_nor and release_pre come from slots 6, 7 and 8.
        this.recyclerView = (RecyclerView) bindings[6];
        this.releaseNor = (Button) bindings[7];
        this.releasePre = (Button) bindings[8];
        setRootTag(root);
        // The field initializer has already set all flag bits after super returned; this narrows
        // them to bit 0 and asks for a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the single dirty flag.
            mDirtyFlags = 0x1L;
        }
        // Asks the binding library to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any set bit counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the default branch exists, so every variable id is rejected.
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, false is always returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the lock that invalidateAll uses, so a
            // concurrent invalidate is either taken now or kept for the next pass.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true and root is non-null, the inflated layout is added to root.
        return DataBindingUtil.<ActivityFeedbackBinding>inflate(inflater, R.layout.activity_feedback, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not applied, then goes
        // through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_feedback, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly "layout/activity_feedback_0"; any other tag, or null, causes
        // a RuntimeException.
        if (!"layout/activity_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedbackBinding(bindingComponent, view);
    }
}
