/*
 * Concrete binding for activity_dashboard_budget: mapBindings collects the root ConstraintLayout
 * and ten views with ids into an array, and the constructor hands those ten views to the parent's
 * fields. The layout has no variables, so the dirty-flag cycle is pure bookkeeping. invalidateAll
 * sets mDirtyFlags to 1 and requests a rebind, executeBindings resets it to 0, and
 * hasPendingBindings reports whether it is nonzero. Each of these methods reads or writes
 * mDirtyFlags while holding the lock on this.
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

public class ActivityDashboardBudgetBindingImpl extends ActivityDashboardBudgetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 of the bindings array is the root, so ids take slots 1 to 10; the highest slot
        // plus one gives the size 11 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.back_imagebutton, 2);
        sViewsWithIds.put(R.id.linearLayoutSearch, 3);
        sViewsWithIds.put(R.id.searchView, 4);
        sViewsWithIds.put(R.id.visibility_layout, 5);
        sViewsWithIds.put(R.id.recyclerViewBudget, 6);
        sViewsWithIds.put(R.id.EmptyRecordsTextView, 7);
        sViewsWithIds.put(R.id.bottomview, 8);
        sViewsWithIds.put(R.id.viewDividerbottom, 9);
        sViewsWithIds.put(R.id.txtLoginUserName, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // runtime flag
    private long mDirtyFlags = -1L;

    public ActivityDashboardBudgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and stores each view whose id is listed in
        // sViewsWithIds at its slot, with the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardBudgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: for example,
        // EmptyRecordsTextView comes from slot 7 and backImagebutton from slot 2.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.appcompat.widget.SearchView) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.view.View) bindings[9]
                , (android.widget.LinearLayout) bindings[5]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag used to find this view during mapping; setRootTag then records this
        // binding on the root so it can later be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until executeBindings clears it.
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
            // Any nonzero value counts as pending, including the initial -1 that exists before the
            // constructor's invalidateAll.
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
        // Called after the lock is released; it schedules executeBindings instead of running it at
        // once.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id, although no variable is stored.
        return true;
    }

    // No observed fields, so changes never trigger a rebind.
    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }
}
