/*
 * Maps the activity_login layout onto typed fields for its three buttons and four text inputs. The
 * factories inflate or accept a root view, and the constructor walks it once, placing each
 * id-mapped view at the index set in the static table and then assigning fields by index. No
 * variables or observables exist, so binding passes only toggle one dirty bit and leave the views
 * unchanged.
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

public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The index order here, not the field order, decides which array slot each view takes:
        // mf_phone at 1 through login_bg_ok_pre at 7.
        sViewsWithIds.put(R.id.mf_phone, 1);
        sViewsWithIds.put(R.id.mf_code, 2);
        sViewsWithIds.put(R.id.mf_getcode, 3);
        sViewsWithIds.put(R.id.mf_name, 4);
        sViewsWithIds.put(R.id.mf_unit, 5);
        sViewsWithIds.put(R.id.login_bg_ok_nor, 6);
        sViewsWithIds.put(R.id.login_bg_ok_pre, 7);
    }

    // views
    @NonNull
    public final Button loginBgOkNor;
    @NonNull
    public final Button loginBgOkPre;
    @NonNull
    public final EditText mfCode;
    @NonNull
    public final Button mfGetcode;
    @NonNull
    public final EditText mfName;
    @NonNull
    public final EditText mfPhone;
    @NonNull
    public final EditText mfUnit;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root at 0 plus seven id-mapped views at 1 to 7. Adding an eighth id needs
        // this raised to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Each cast relies on the table above: slot 6 is login_bg_ok_nor, so it must be a Button
        // in the layout or this cast throws.
        this.loginBgOkNor = (Button) bindings[6];
        this.loginBgOkPre = (Button) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag on the root, so a repeat direct bind on it fails the tag check.
        this.mboundView0.setTag(null);
        this.mfCode = (EditText) bindings[2];
        this.mfGetcode = (Button) bindings[3];
        this.mfName = (EditText) bindings[4];
        // mfPhone takes slot 1 because R.id.mf_phone was put with index 1.
        this.mfPhone = (EditText) bindings[1];
        this.mfUnit = (EditText) bindings[5];
        // Records this binding on the root for later lookup through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this layout needs; a rebind is requested straight after.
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
        // The switch has no cases, so any variable id returns false.
        boolean variableSet = true;
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change is handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags under the lock keeps a later invalidateAll's flag for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view lacking this exact tag, or already bound here, throws instead of being bound.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
