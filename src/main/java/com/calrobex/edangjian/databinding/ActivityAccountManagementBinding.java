/*
 * Gives typed access to the views of the activity_account_management layout: two text fields and
 * three buttons under a root LinearLayout. The static inflate overloads either go through
 * DataBindingUtil or inflate the layout directly and pass it to bind, which checks the root's
 * layout tag before constructing. The constructor resolves every view once into final fields and
 * then marks the binding dirty. No variables or observable fields exist, so the remaining methods
 * only manage the dirty flag.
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

import com.calrobex.edangjian.R;

public class ActivityAccountManagementBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so
        // ids start at 1, and the constructor reads bindings[1] into mfPhone, bindings[2] into
        // mfCode, and so on.
        sViewsWithIds.put(R.id.mf_phone, 1);
        sViewsWithIds.put(R.id.mf_code, 2);
        sViewsWithIds.put(R.id.mf_getcode, 3);
        sViewsWithIds.put(R.id.ok_nor, 4);
        sViewsWithIds.put(R.id.ok_pre, 5);
    }

    // views
    @NonNull
    public final EditText mfCode;
    @NonNull
    public final Button mfGetcode;
    @NonNull
    public final EditText mfPhone;
    @NonNull
    public final Button okNor;
    @NonNull
    public final Button okPre;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityAccountManagementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 6 is the root plus the five mapped ids, so adding an id to the map also means
        // raising this count.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag from the root once mapping has used it.
        this.mboundView0.setTag(null);
        this.mfCode = (EditText) bindings[2];
        this.mfGetcode = (Button) bindings[3];
        this.mfPhone = (EditText) bindings[1];
        this.okNor = (Button) bindings[4];
        this.okPre = (Button) bindings[5];
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables are declared, so every id falls to default and the method returns false.
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock invalidateAll uses, so a concurrent
        // invalidation is either seen here or left pending. No views are touched.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAccountManagementBinding>inflate(inflater, R.layout.activity_account_management, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then sends the view through bind so the tag check still applies.
     */
    @NonNull
    public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_account_management, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAccountManagementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountManagementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this string is accepted. Any other view, including one with
        // a null tag, throws with the tag it actually had.
        if (!"layout/activity_account_management_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAccountManagementBinding(bindingComponent, view);
    }
}
