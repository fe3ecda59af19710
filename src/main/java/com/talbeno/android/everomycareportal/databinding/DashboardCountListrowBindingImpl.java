/*
 * Turns an inflated count dashboard row into a typed view holder: mapBindings fills an array with
 * the root in slot 0 and five id-bearing views in slots 1 to 5. The private constructor casts them
 * in the superclass's parameter order. With no variables or observable fields, invalidateAll and
 * executeBindings only set and clear the dirty flag that hasPendingBindings reports.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DashboardCountListrowBindingImpl extends DashboardCountListrowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are array indices for mapBindings. For example, record_label at 2 ends up
        // in recordLabel because the constructor passes bindings[2] as that argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textProgram, 1);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.record_label, 2);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textviewRecordId, 3);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.imageviewCalendar, 4);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textviewDate, 5);
    }

    /**
     * All bits set marks the binding as pending from creation; the flag is only read and written
     * under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public DashboardCountListrowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the five ids in sViewsWithIds plus the root's slot 0.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DashboardCountListrowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root, constraintLayoutDetails, loses its layout tag, and setRootTag puts this
        // binding on it so the view maps back to this object.
        this.constraintLayoutDetails.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, so callers always see success.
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
