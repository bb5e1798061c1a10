/*
 * Exposes eight views of the fragment_home layout as fields of one binding that has no variables:
 * a search EditText, a BannerView, a NoticeView, a RecyclerView and four LinearLayout entries.
 * Inflating, or calling bind on a tagged root, leads to the constructor, which fills a nine-slot
 * array in one tree walk and casts each slot to its field. A lock-guarded long tracks whether a
 * rebind is pending; invalidateAll sets it and executeBindings resets it.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.view.BannerView;
import com.calrobex.edangjian.view.noticeview.NoticeView;

public class FragmentHomeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root; the views with ids follow in layout order.
        sViewsWithIds.put(R.id.et_search, 1);
        // Slot numbers here run from 1 to 8, and each field in the constructor reads the slot its
        // id is given.
        sViewsWithIds.put(R.id.ad_view, 2);
        sViewsWithIds.put(R.id.home_dangjian, 3);
        sViewsWithIds.put(R.id.home_tongzhi, 4);
        sViewsWithIds.put(R.id.home_huodong, 5);
        sViewsWithIds.put(R.id.home_jijianwei, 6);
        sViewsWithIds.put(R.id.adver, 7);
        // grid_view holds slot 8, the last one, which is why the array needs 9 entries once the
        // root is counted.
        sViewsWithIds.put(R.id.grid_view, 8);
    }

    // views
    @NonNull
    public final BannerView adView;
    @NonNull
    public final NoticeView adver;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final RecyclerView gridView;
    @NonNull
    public final LinearLayout homeDangjian;
    @NonNull
    public final LinearLayout homeHuodong;
    @NonNull
    public final LinearLayout homeJijianwei;
    @NonNull
    public final LinearLayout homeTongzhi;
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 is the root in slot 0 plus the eight ids in slots 1 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each cast must match the view type declared in the layout; for example, a view with id
        // ad_view that is not a BannerView throws ClassCastException here.
        this.adView = (BannerView) bindings[2];
        this.adver = (NoticeView) bindings[7];
        this.etSearch = (EditText) bindings[1];
        this.gridView = (RecyclerView) bindings[8];
        // The four LinearLayout entries are read out of order, matching the map above: dangjian is
        // slot 3, huodong 5, jijianwei 6 and tongzhi 4.
        this.homeDangjian = (LinearLayout) bindings[3];
        this.homeHuodong = (LinearLayout) bindings[5];
        this.homeJijianwei = (LinearLayout) bindings[6];
        this.homeTongzhi = (LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used; setting it to 1 replaces any earlier value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the instance lock, so it pairs with the locked reset in
            // executeBindings.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the reset happen together. With no variables there is nothing to push
            // into the views, so the pass ends here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id is fixed to fragment_home; root and attachToRoot decide where the inflated
        // tree goes.
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and attachToRoot set to false give a detached tree whose root gets no
        // layout params from its XML.
        return bind(inflater.inflate(R.layout.fragment_home, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check protects the casts in the constructor, because only a root from
        // fragment_home is accepted.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
