/*
 * Binds the activity_home_details layout to typed fields for thirteen views: a progress bar, a
 * FrameLayout, a WebView, a bottom LinearLayout, and three sets of LinearLayout, ImageView and
 * TextView. bind checks the layout tag. The constructor maps the tree once and stores every view
 * plus the private root, then invalidateAll schedules a rebind. No variables or observable fields
 * are declared, so setVariable and onFieldChange always return false, and executeBindings only
 * clears the dirty flags.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrobex.edangjian.R;

public class ActivityHomeDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 13 because slot 0 belongs to the root. For example, iv_share maps to
        // 12, so the constructor reads bindings[12] into ivShare.
        sViewsWithIds.put(R.id.event_progressa, 1);
        sViewsWithIds.put(R.id.video_fullView, 2);
        sViewsWithIds.put(R.id.event_webview, 3);
        sViewsWithIds.put(R.id.bottomLayout, 4);
        sViewsWithIds.put(R.id.ll_zan, 5);
        sViewsWithIds.put(R.id.iv_zan, 6);
        sViewsWithIds.put(R.id.zan, 7);
        sViewsWithIds.put(R.id.ll_collect, 8);
        sViewsWithIds.put(R.id.iv_collect, 9);
        sViewsWithIds.put(R.id.collect, 10);
        sViewsWithIds.put(R.id.ll_share, 11);
        sViewsWithIds.put(R.id.iv_share, 12);
        sViewsWithIds.put(R.id.share, 13);
    }

    // views
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView collect;
    @NonNull
    public final ProgressBar eventProgressa;
    @NonNull
    public final WebView eventWebview;
    @NonNull
    public final ImageView ivCollect;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageView ivZan;
    @NonNull
    public final LinearLayout llCollect;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    public final LinearLayout llZan;
    @NonNull
    public final TextView share;
    @NonNull
    public final FrameLayout videoFullView;
    @NonNull
    public final TextView zan;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityHomeDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the root once and returns 14 slots: the root plus the 13 mapped ids. The
        // assignments below follow field-name order, not slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[4];
        this.collect = (TextView) bindings[10];
        this.eventProgressa = (ProgressBar) bindings[1];
        this.eventWebview = (WebView) bindings[3];
        this.ivCollect = (ImageView) bindings[9];
        this.ivShare = (ImageView) bindings[12];
        this.ivZan = (ImageView) bindings[6];
        this.llCollect = (LinearLayout) bindings[8];
        this.llShare = (LinearLayout) bindings[11];
        this.llZan = (LinearLayout) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping has consumed it.
        this.mboundView0.setTag(null);
        this.share = (TextView) bindings[13];
        this.videoFullView = (FrameLayout) bindings[2];
        this.zan = (TextView) bindings[7];
        setRootTag(root);
        // Leaves the binding marked pending right after construction, even though nothing is
        // bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones initial value with a single bit. Both values are nonzero, so
            // hasPendingBindings returns true either way.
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
        // There are no variables, so default is the only branch and every call returns false.
        switch (variableId) {
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields there is no case to handle, and the method never reports a
        // change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock that invalidateAll uses. With no
        // expressions, no view is updated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default component. attachToRoot decides whether the inflated view is added to root.
     */
    @NonNull
    public static ActivityHomeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHomeDetailsBinding>inflate(inflater, R.layout.activity_home_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHomeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached from any parent, then relies on bind for the tag check.
     */
    @NonNull
    public static ActivityHomeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home_details, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must exactly match this layout's string. Otherwise a RuntimeException names the
        // tag that was found.
        if (!"layout/activity_home_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeDetailsBinding(bindingComponent, view);
    }
}
