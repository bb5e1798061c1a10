/*
 * Binds the activity_registered layout's views into fields: three EditTexts for the name, email
 * and phone inputs, a TextView, two Buttons and the root LinearLayout. All the static inflate and
 * bind methods end in the constructor, which maps the views by slot, records the binding on the
 * root and marks it dirty. With no variables or observable fields declared, executeBindings only
 * resets the dirty flag, so the views keep whatever callers set on them.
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
import android.widget.TextView;

import com.calrobex.edangjian.R;

public class ActivityRegisteredBinding extends ViewDataBinding {
    /**
     * Null tells mapBindings that no included layouts need binding.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root; the views with ids follow in layout order.
        sViewsWithIds.put(R.id.et_registered_name, 1);
        sViewsWithIds.put(R.id.et_registered_email, 2);
        sViewsWithIds.put(R.id.et_registered_phone, 3);
        sViewsWithIds.put(R.id.registered_unit, 4);
        sViewsWithIds.put(R.id.registered_bg_ok_nor, 5);
        sViewsWithIds.put(R.id.registered_bg_ok_pre, 6);
    }

    // views
    @NonNull
    public final EditText etRegisteredEmail;
    @NonNull
    public final EditText etRegisteredName;
    @NonNull
    public final EditText etRegisteredPhone;
    @NonNull
    public final Button registeredBgOkNor;
    @NonNull
    public final Button registeredBgOkPre;
    @NonNull
    public final TextView registeredUnit;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityRegisteredBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 7 slots: the root plus the six id views. Slots follow layout order, not field
        // order, so etRegisteredName is slot 1 while etRegisteredEmail, assigned first, is slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's layout tag makes a later bind on the same root fail the tag check.
        this.mboundView0.setTag(null);
        this.etRegisteredEmail = (EditText) bindings[2];
        this.etRegisteredName = (EditText) bindings[1];
        this.etRegisteredPhone = (EditText) bindings[3];
        // Each cast expects the view type the layout has at that slot, and a mismatch throws
        // ClassCastException.
        this.registeredBgOkNor = (Button) bindings[5];
        this.registeredBgOkPre = (Button) bindings[6];
        this.registeredUnit = (TextView) bindings[4];
        setRootTag(root);
        // The initializer leaves mDirtyFlags at all ones; this sets it to bit 0 and schedules the
        // first executeBindings.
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
        // Returns true from construction until executeBindings resets the flags to 0.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id returns false.
        boolean variableSet = true;
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The constructor passed 0 observable fields to super, so this switch matches nothing and
     * never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one synchronized block means an invalidateAll that runs
        // concurrently sets them again rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true, and
     * builds this binding from it.
     */
    @NonNull
    public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityRegisteredBinding>inflate(inflater, R.layout.activity_registered, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root's layout_ attributes are not resolved into LayoutParams,
        // and the view stays detached.
        return bind(inflater.inflate(R.layout.activity_registered, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRegisteredBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisteredBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views from another layout, and roots already bound, lack this tag and throw.
        if (!"layout/activity_registered_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisteredBinding(bindingComponent, view);
    }
}
