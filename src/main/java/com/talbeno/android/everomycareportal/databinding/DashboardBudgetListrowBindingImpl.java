/*
 * Turns an inflated budget dashboard row into a typed view holder: mapBindings walks the row's
 * view tree and puts the root and eight id-bearing views into an array by slot, and the private
 * constructor casts each slot to its field type for the superclass. The layout binds no variables
 * and tracks no observable fields, so the rebind cycle of invalidateAll, requestRebind and
 * executeBindings only moves mDirtyFlags from set to clear.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DashboardBudgetListrowBindingImpl extends DashboardBudgetListrowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its array slot for mapBindings. Slot 0 is taken by the root, so ids
        // start at 1; for example, progressIndicator goes to bindings[1] and is cast to PieChart
        // in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.progressIndicator, 1);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.constraintLayoutDetails, 2);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textProgram, 3);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.guideline, 4);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.amount_label, 5);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textviewAmount, 6);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.balance_label, 7);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textBalance, 8);
    }

    /**
     * Every bit is set at creation, so the binding reads as pending before invalidateAll narrows
     * it to 0x1. It is read and written only under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public DashboardBudgetListrowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the eight ids in sViewsWithIds plus slot 0 for the root.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DashboardBudgetListrowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.github.mikephil.charting.charts.PieChart) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the layout tag on the root view, which is constraintLayoutDetailsMain from slot
        // 0. setRootTag then stores this binding on the root so it can be found from that view
        // later.
        this.constraintLayoutDetailsMain.setTag(null);
        setRootTag(root);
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
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending; only executeBindings
            // sets it back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bound variables; only the dirty flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
