/*
 * Concrete binding for activity_dashboard_count: mapBindings fills an eight-slot array with the
 * root ConstraintLayout and the seven views that carry ids, and the constructor passes those seven
 * to the parent. No variables or observed fields exist, so the binding only keeps a dirty flag.
 * invalidateAll sets it to 1, executeBindings resets it to 0, and hasPendingBindings tests it,
 * each while holding the lock on this.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public class ActivityDashboardCountBindingImpl extends ActivityDashboardCountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 7 because slot 0 holds the root; the highest slot, 7, plus one is
        // the size 8 given to mapBindings.
        sViewsWithIds.put(R.id.bottomview, 1);
        sViewsWithIds.put(R.id.header_layout, 2);
        sViewsWithIds.put(R.id.back_imagebutton, 3);
        sViewsWithIds.put(R.id.header_text, 4);
        sViewsWithIds.put(R.id.visibility_layout, 5);
        sViewsWithIds.put(R.id.recyclerViewCountDetails, 6);
        sViewsWithIds.put(R.id.EmptyRecordsTextView, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // runtime flag
    private long mDirtyFlags = -1L;

    public ActivityDashboardCountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardCountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order differs from slot order: bottomview is slot 1, but EmptyRecordsTextView,
        // from slot 7, is passed first.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageButton) bindings[3]
                , (android.view.View) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The mapping tag on the root is cleared above, and this then records the binding on the
        // root view so it can be found from the view.
        setRootTag(root);
        // Leaves the binding dirty, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    // Nothing is bound; only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 is also nonzero, so the binding counts as pending from the moment it
            // is constructed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Runs after the lock is released and only schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id by returning true, yet nothing is stored.
        return true;
    }

    // No observed fields, so changes never trigger a rebind.
    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }
}
