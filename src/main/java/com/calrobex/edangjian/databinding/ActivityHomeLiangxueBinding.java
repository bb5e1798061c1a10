/*
 * Holds direct references to the nineteen id-bearing views of the activity_home_liangxue layout,
 * so callers can reach them without findViewById. These include a MyScrollview, a radio group with
 * two buttons, a LinearLayout, two sets of five image views, three recycler views and a
 * swipe-refresh container. Instances come from the static inflate or bind methods, and the
 * constructor resolves every view once through mapBindings and keeps it in a final field. The
 * layout declares no variables, so the cycle of invalidateAll, requestRebind and executeBindings
 * only sets and clears a flag and writes nothing into the views.
 */
package com.calrobex.edangjian.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.view.MyScrollview;

public class ActivityHomeLiangxueBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its index in the array that mapBindings returns. Index 0 is
     * kept for the root, so indexes 1 to 19 here plus the root account for the array size of 20
     * used in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout content;
    public final RecyclerView gridView1;
    public final RecyclerView gridView2;
    public final ImageView img1;
    public final ImageView img2;
    public final ImageView img3;
    public final ImageView img4;
    public final ImageView img5;
    public final ImageView imgs1;
    public final ImageView imgs2;
    public final ImageView imgs3;
    public final ImageView imgs4;
    public final ImageView imgs5;
    /**
     * Pending-work bits, guarded by this object's lock; nonzero means a binding pass is still due.
     * The constructor's -1 is replaced by 1 in invalidateAll before construction ends.
     */
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final RadioButton rbtnLeft;
    public final RadioButton rbtnMid;
    public final RadioGroup rgroupType;
    public final MyScrollview scrollView4;
    public final SwipeRefreshLayout swip;
    public final RecyclerView xrecycleview2;

    static {
        sViewsWithIds.put(R.id.scrollView4, 1);
        sViewsWithIds.put(R.id.rgroup_type, 2);
        sViewsWithIds.put(R.id.rbtn_left, 3);
        sViewsWithIds.put(R.id.rbtn_mid, 4);
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.img1, 6);
        sViewsWithIds.put(R.id.img2, 7);
        sViewsWithIds.put(R.id.img3, 8);
        sViewsWithIds.put(R.id.img4, 9);
        sViewsWithIds.put(R.id.img5, 10);
        sViewsWithIds.put(R.id.grid_view1, 11);
        sViewsWithIds.put(R.id.imgs1, 12);
        sViewsWithIds.put(R.id.imgs2, 13);
        sViewsWithIds.put(R.id.imgs3, 14);
        sViewsWithIds.put(R.id.imgs4, 15);
        sViewsWithIds.put(R.id.imgs5, 16);
        sViewsWithIds.put(R.id.grid_view2, 17);
        sViewsWithIds.put(R.id.xrecycleview2, 18);
        sViewsWithIds.put(R.id.swip, 19);
    }

    public ActivityHomeLiangxueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Walks the view tree under root once and puts each view whose id is in sViewsWithIds at
        // its mapped index, with the root at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.content = (LinearLayout)bindings[5];
        this.gridView1 = (RecyclerView)bindings[11];
        this.gridView2 = (RecyclerView)bindings[17];
        this.img1 = (ImageView)bindings[6];
        this.img2 = (ImageView)bindings[7];
        this.img3 = (ImageView)bindings[8];
        this.img4 = (ImageView)bindings[9];
        this.img5 = (ImageView)bindings[10];
        this.imgs1 = (ImageView)bindings[12];
        this.imgs2 = (ImageView)bindings[13];
        this.imgs3 = (ImageView)bindings[14];
        this.imgs4 = (ImageView)bindings[15];
        this.imgs5 = (ImageView)bindings[16];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the layout marker tag that bind checked, so the root's plain tag is free. A
        // second bind on this same view then throws, because its tag is now null.
        this.rootLayout.setTag(null);
        this.rbtnLeft = (RadioButton)bindings[3];
        this.rbtnMid = (RadioButton)bindings[4];
        this.rgroupType = (RadioGroup)bindings[2];
        this.scrollView4 = (MyScrollview)bindings[1];
        this.swip = (SwipeRefreshLayout)bindings[19];
        this.xrecycleview2 = (RecyclerView)bindings[18];
        // Records this binding on the root view, so the binding library can find it from that view
        // later.
        setRootTag(root);
        // Leaves one binding pass pending, so hasPendingBindings returns true from here until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit while holding the lock, then releases the lock before
     * requestRebind, so scheduling never runs under it.
     */
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Decides by the dirty flag alone: true between an invalidateAll and the next executeBindings.
     * There are no child bindings to ask as well.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id is rejected with false and the value is
     * ignored.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
        }
    }

    /**
     * The super call declared zero observed fields, so no change notification can request a rebind
     * here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock. Nothing is bound to the views, so that is the
     * whole pass, and hasPendingBindings turns false.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Same as the four-argument form, using the default binding component.
     */
    public static ActivityHomeLiangxueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets DataBindingUtil inflate the layout into the given parent, attaching it only when
     * attachToRoot is true, and build the binding.
     */
    public static ActivityHomeLiangxueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityHomeLiangxueBinding)DataBindingUtil.inflate(inflater, R.layout.activity_home_liangxue, root, attachToRoot, bindingComponent);
    }
    public static ActivityHomeLiangxueBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the returned root is detached, then sends it through bind's tag
     * check.
     */
    public static ActivityHomeLiangxueBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home_liangxue, null, false), bindingComponent);
    }
    public static ActivityHomeLiangxueBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals the layout marker. A view from another layout, or one
     * already bound (its tag was cleared to null), throws with the actual tag in the message.
     */
    public static ActivityHomeLiangxueBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_home_liangxue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeLiangxueBinding(bindingComponent, view);
    }
}
