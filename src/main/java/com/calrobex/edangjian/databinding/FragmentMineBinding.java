/*
 * Holds the fragment_mine views in one binding built by the static inflate and bind factories: a
 * user row, a CircleImageView, a name TextView and eight TextView entries. The constructor maps
 * all eleven ids and the root in one pass, tags the root with the binding and requests a first
 * pass. Pending work is one long under the instance lock: the constructor and invalidateAll set
 * it, hasPendingBindings reads it and executeBindings zeroes it.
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
import com.calrobex.edangjian.view.CircleImageView;

/**
 * Gives direct access to the views with ids in R.layout.fragment_mine. There are no variables,
 * so nothing is ever bound into these views.
 */
public class FragmentMineBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings handles no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a fixed slot from 1 to 11. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView ivHead;
    public final LinearLayout llUser;
    /**
     * Starts at 0 by default, is set to -1 in the constructor and then to 1 by invalidateAll
     * before the constructor returns.
     */
    private long mDirtyFlags;
    public final TextView mineCollect;
    public final TextView mineContact;
    public final TextView mineIntegral;
    public final TextView mineNote;
    public final TextView mineNotice;
    public final TextView minePhone;
    public final TextView mineRelease;
    public final TextView mineSetting;
    private final LinearLayout rootLayout;
    public final TextView tvName;

    static {
        // ll_user is slot 1 and mine_setting is slot 11, the highest, which is why the constructor
        // asks for 12 slots.
        sViewsWithIds.put(R.id.ll_user, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.mine_collect, 4);
        sViewsWithIds.put(R.id.mine_release, 5);
        sViewsWithIds.put(R.id.mine_notice, 6);
        sViewsWithIds.put(R.id.mine_integral, 7);
        sViewsWithIds.put(R.id.mine_note, 8);
        sViewsWithIds.put(R.id.mine_phone, 9);
        sViewsWithIds.put(R.id.mine_contact, 10);
        sViewsWithIds.put(R.id.mine_setting, 11);
    }

    public FragmentMineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set as a starting value; invalidateAll at the end of this constructor
        // replaces it with 1.
        this.mDirtyFlags = -1L;
        // 12 slots: slot 0 for the root and slots 1 to 11 for the ids listed in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Each field reads the slot its id was given; for example, iv_head is slot 2 and must be a
        // CircleImageView, or the cast throws.
        this.ivHead = (CircleImageView)bindings[2];
        this.llUser = (LinearLayout)bindings[1];
        this.mineCollect = (TextView)bindings[4];
        this.mineContact = (TextView)bindings[10];
        this.mineIntegral = (TextView)bindings[7];
        this.mineNote = (TextView)bindings[8];
        this.mineNotice = (TextView)bindings[6];
        this.minePhone = (TextView)bindings[9];
        this.mineRelease = (TextView)bindings[5];
        this.mineSetting = (TextView)bindings[11];
        this.rootLayout = (LinearLayout)bindings[0];
        // With the plain tag cleared, a later bind on this same root finds null and throws.
        this.rootLayout.setTag(null);
        this.tvName = (TextView)bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and true again after each
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the super call passes 0, so a change is never
        // reported.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Reads and clears the flags in one locked step. There are no bound expressions, so
            // nothing else happens in the pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentMineBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }
    public static FragmentMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
    }
    public static FragmentMineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than layout/fragment_mine_0, null included, throws with the tag that was
        // found in the message.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(bindingComponent, view);
    }
}
