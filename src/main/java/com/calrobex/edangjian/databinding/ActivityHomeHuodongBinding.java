/*
 * Binds the activity_home_huodong layout: a RadioGroup with three radio buttons, a ScrollView, a
 * note field, two submit buttons and the app's XRecyclerView, under a root LinearLayout. Callers
 * use inflate or bind. bind verifies the root tag, and the constructor maps the tree once into
 * final fields and marks everything dirty. With no variables or observable fields, the dirty-flag
 * methods only track whether a rebind is pending.
 */
package com.calrobex.edangjian.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.view.XRecyclerView;

public class ActivityHomeHuodongBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root, so rgroup_type is slot 1 and the three radio buttons are slots 2 to
        // 4. For example, the constructor reads bindings[2] into rbtnLeft.
        sViewsWithIds.put(R.id.rgroup_type, 1);
        sViewsWithIds.put(R.id.rbtn_left, 2);
        sViewsWithIds.put(R.id.rbtn_mid, 3);
        sViewsWithIds.put(R.id.rbtn_right, 4);
        sViewsWithIds.put(R.id.scrollView6, 5);
        sViewsWithIds.put(R.id.note_edit, 6);
        sViewsWithIds.put(R.id.submit_nor, 7);
        sViewsWithIds.put(R.id.submit_pre, 8);
        sViewsWithIds.put(R.id.xrecycleview, 9);
    }

    // views
    @NonNull
    public final EditText noteEdit;
    @NonNull
    public final RadioButton rbtnLeft;
    @NonNull
    public final RadioButton rbtnMid;
    @NonNull
    public final RadioButton rbtnRight;
    @NonNull
    public final RadioGroup rgroupType;
    @NonNull
    public final ScrollView scrollView6;
    @NonNull
    public final Button submitNor;
    @NonNull
    public final Button submitPre;
    @NonNull
    public final XRecyclerView xrecycleview;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityHomeHuodongBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 10 is the root plus the nine ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root after mapping.
        this.mboundView0.setTag(null);
        this.noteEdit = (EditText) bindings[6];
        this.rbtnLeft = (RadioButton) bindings[2];
        this.rbtnMid = (RadioButton) bindings[3];
        this.rbtnRight = (RadioButton) bindings[4];
        this.rgroupType = (RadioGroup) bindings[1];
        this.scrollView6 = (ScrollView) bindings[5];
        this.submitNor = (Button) bindings[7];
        this.submitPre = (Button) bindings[8];
        // This cast needs the view at xrecycleview to be an XRecyclerView, or construction fails.
        this.xrecycleview = (XRecyclerView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough to mean rebind everything, since no variables exist.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags, whether all-ones at start or 0x1 after invalidateAll, mean a binding
            // is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Every variable id is unknown to this layout, so the method returns false.
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock so an invalidation made meanwhile stays
        // pending. Nothing else needs applying.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Passes the default component and leaves the parent and attach choice to DataBindingUtil.
     */
    @NonNull
    public static ActivityHomeHuodongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeHuodongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHomeHuodongBinding>inflate(inflater, R.layout.activity_home_huodong, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHomeHuodongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and routes the view through bind and its tag check.
     */
    @NonNull
    public static ActivityHomeHuodongBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home_huodong, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeHuodongBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeHuodongBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this exact tag throws, naming the tag it had.
        if (!"layout/activity_home_huodong_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeHuodongBinding(bindingComponent, view);
    }
}
