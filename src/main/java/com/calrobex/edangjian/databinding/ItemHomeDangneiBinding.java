/*
 * Binds the item_home_dangnei layout to typed view fields. The static inflate and bind methods
 * yield a root view tagged "layout/item_home_dangnei_0". The constructor then uses sViewsWithIds
 * to pull that root and ten id'd views out of the tree into final fields. After that the binding
 * keeps one dirty flag under its own lock. No variables or observable fields are accepted, so a
 * rebind pass only reads and clears that flag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrobex.edangjian.R;

public class ItemHomeDangneiBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root; the views with ids follow in layout order.
        sViewsWithIds.put(R.id.rl_item, 1);
        sViewsWithIds.put(R.id.rl_item2, 2);
        sViewsWithIds.put(R.id.rl_item3, 3);
        sViewsWithIds.put(R.id.images2, 4);
        sViewsWithIds.put(R.id.title2, 5);
        sViewsWithIds.put(R.id.content2, 6);
        sViewsWithIds.put(R.id.time2, 7);
        sViewsWithIds.put(R.id.ll_num2, 8);
        sViewsWithIds.put(R.id.iv_numm2, 9);
        // num2 holds slot 10, the highest one, which is why the constructor requests an array of
        // 11.
        sViewsWithIds.put(R.id.num2, 10);
    }

    // views
    @NonNull
    public final TextView content2;
    @NonNull
    public final ImageView images2;
    @NonNull
    public final ImageView ivNumm2;
    @NonNull
    public final LinearLayout llNum2;
    @NonNull
    public final TextView num2;
    @NonNull
    public final LinearLayout rlItem;
    @NonNull
    public final LinearLayout rlItem2;
    @NonNull
    public final LinearLayout rlItem3;
    @NonNull
    public final TextView time2;
    @NonNull
    public final TextView title2;
    @NonNull
    private final LinearLayout mboundView0;

    public ItemHomeDangneiBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 11 slots, the root at 0 plus ten id'd views at 1 to 10. Each cast below throws
        // ClassCastException if the view in that slot has another type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the "layout/item_home_dangnei_0" tag that bind checked, so handing this same root
        // to bind a second time throws.
        this.mboundView0.setTag(null);
        this.content2 = (TextView) bindings[6];
        this.images2 = (ImageView) bindings[4];
        this.ivNumm2 = (ImageView) bindings[9];
        this.llNum2 = (LinearLayout) bindings[8];
        this.num2 = (TextView) bindings[10];
        this.rlItem = (LinearLayout) bindings[1];
        this.rlItem2 = (LinearLayout) bindings[2];
        this.rlItem3 = (LinearLayout) bindings[3];
        this.time2 = (TextView) bindings[7];
        this.title2 = (TextView) bindings[5];
        // Records this binding on the root view so that it can be found from the view later.
        setRootTag(root);
        // Sets the flag to 1 and schedules a pass; the field initializer runs before this body, so
        // its all-ones value is overwritten here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is the binding itself, shared with hasPendingBindings and executeBindings, so
        // no thread sees a half-written 64-bit flag.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released and schedules a later executeBindings pass instead of
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, whether it is 1 from invalidateAll or all ones
            // from the initializer.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field ids are registered, so every change notice is ignored, and false tells
        // the caller that no rebind is needed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and zeroes the flag in one locked step, so an invalidateAll that lands just
            // after this sets it again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ItemHomeDangneiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the process-wide default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeDangneiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and builds the binding from the
        // new root; attachToRoot decides whether that view is added to root.
        return DataBindingUtil.<ItemHomeDangneiBinding>inflate(inflater, R.layout.item_home_dangnei, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHomeDangneiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeDangneiBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not applied, then goes
        // through the tag check in bind.
        return bind(inflater.inflate(R.layout.item_home_dangnei, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHomeDangneiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeDangneiBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The literal is on the left so that an untagged view fails the check instead of throwing
        // NullPointerException, and the message then ends in "null".
        if (!"layout/item_home_dangnei_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeDangneiBinding(bindingComponent, view);
    }
}
