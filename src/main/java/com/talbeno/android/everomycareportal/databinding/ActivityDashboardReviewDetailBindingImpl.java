/*
 * Concrete binding for activity_dashboard_review_detail that also owns the binding of an included
 * client_info_layout. mapBindings fills twelve slots: the root at 0, the include's container at 1,
 * the included binding at 3, and the id-bearing views at 2 and 4 to 11. The constructor passes
 * nine views to the parent and registers the include with setContainedBinding. Each dirty-flag
 * step is mirrored on the include: invalidateAll invalidates it, executeBindings executes it,
 * hasPendingBindings checks it, and setLifecycleOwner forwards to it.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.talbeno.android.everomycareportal.R;

public class ActivityDashboardReviewDetailBindingImpl extends ActivityDashboardReviewDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 12 to match the count passed to mapBindings. The include is declared on the container at
        // slot 1, and its binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1
                , new String[]{"client_info_layout"}
                , new int[]{3}
                , new int[]{R.layout.client_info_layout});
        // Slot 3 is left out here because the include's binding occupies it, and slots 0 and 1 are
        // the root and the include's container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomview, 2);
        sViewsWithIds.put(R.id.header_layout, 4);
        sViewsWithIds.put(R.id.back_imagebutton, 5);
        sViewsWithIds.put(R.id.screen_head_TextView, 6);
        sViewsWithIds.put(R.id.relativeTop, 7);
        sViewsWithIds.put(R.id.listscreen_header, 8);
        sViewsWithIds.put(R.id.visibility_layout, 9);
        sViewsWithIds.put(R.id.recyclerviewDocumentType, 10);
        sViewsWithIds.put(R.id.EmptyRecordsTextView, 11);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Kept because the include is declared inside this container, which has no entry of its own in
     * sViewsWithIds.
     */
    @NonNull
    private final RelativeLayout mboundView1;
    // included layout
    @Nullable
    private final com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding mboundView11;
    // runtime flag
    private long mDirtyFlags = -1L;

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // mboundView11 is used here without a null check, so this relies on slot 3 having been
        // filled during construction.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    public ActivityDashboardReviewDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // While walking the container at slot 1, mapBindings also uses sIncludes to create the
        // binding for the included client_info_layout view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardReviewDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order is not slot order: for example, EmptyRecordsTextView comes from slot 11 and
        // bottomview from slot 2.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageButton) bindings[5]
                , (android.view.View) bindings[2]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[9]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Both bound containers have their mapping tags cleared; only the root then gets this
        // binding as its tag, through setRootTag.
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding) bindings[3];
        // Registers the include as a child binding, so its rebind requests are routed through this
        // binding.
        setContainedBinding(mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    // Clears the dirty flags, then runs the included layout's pending bindings.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView11);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include alone is enough to report true, even when this binding's own
        // flag is 0.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The include is invalidated before requestRebind, so both become dirty together.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id while storing nothing, and passes no variable on to the
        // include.
        return true;
    }

    // No observed fields, so changes never trigger a rebind.
    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }
}
