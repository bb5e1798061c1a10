/*
 * Binds the footer layout and hands out its progress bar and text view as public fields, so
 * callers can show, hide or relabel them directly. An instance comes from an inflate overload or
 * from bind(), which rejects a root without the "layout/layout_footer_view_0" tag; the constructor
 * then fills three slots from the view tree. mDirtyFlags, read and written under
 * synchronized(this), is the only state: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and a pass changes no view.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrobex.edangjian.R;

/**
 * Gives direct access to the views with ids in R.layout.layout_footer_view, the load-more footer
 * row of the paging BaseAdapter. There are no variables.
 */
public class LayoutFooterViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root; the ids take slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ProgressBar footerProgress;
    public final TextView footerText;
    /**
     * Has no initializer; the constructor sets it to -1 and then to 1 through invalidateAll.
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.footer_progress, 1);
        sViewsWithIds.put(R.id.footer_text, 2);
    }

    public LayoutFooterViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Indexes match sViewsWithIds: footer_progress is slot 1 and footer_text is slot 2.
        // Swapping them would fail the casts, because ProgressBar and TextView are unrelated
        // types.
        this.footerProgress = (ProgressBar) bindings[1];
        this.footerText = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag means a later direct bind(view) on the same root fails the tag
        // check.
        this.mboundView0.setTag(null);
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                // With no variables declared, every id falls to default and is reported as not
                // set.
                return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever asks for a rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static LayoutFooterViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutFooterViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutFooterViewBinding)DataBindingUtil.inflate(inflater, R.layout.layout_footer_view, root, attachToRoot, bindingComponent);
    }
    public static LayoutFooterViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutFooterViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // any container; the view still goes through bind()'s tag check.
        return bind(inflater.inflate(R.layout.layout_footer_view, null, false), bindingComponent);
    }
    public static LayoutFooterViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutFooterViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_footer_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutFooterViewBinding(bindingComponent, view);
    }
}
