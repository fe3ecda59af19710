/*
 * Turns an inflated payment history row into a typed view holder. mapBindings places the root in
 * slot 0 and eighteen id-bearing views in slots 1 to 18, and the private constructor passes each
 * slot, cast to its type, to the superclass in its parameter order. The layout has no variables or
 * observable fields, so rebinding only clears the dirty flag.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaymentHistoryListrowBindingImpl extends PaymentHistoryListrowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids map to array slots starting at 1 because slot 0 holds the root; for example,
        // category_label at 2 and category_text at 3 become the first two constructor arguments.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.textProgram, 1);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.category_label, 2);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.category_text, 3);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.guideline, 4);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.invoice_date_label, 5);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.invoice_date_text, 6);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.invoice_amount_label, 7);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.invoice_amount_text, 8);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.check_date_label, 9);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.check_date_text, 10);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.paid_amount_label, 11);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.paid_amount_text, 12);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.check_number_label, 13);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.check_number_text, 14);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.payment_date_label, 15);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.payment_date_text, 16);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.rightarrow, 17);
        sViewsWithIds.put(com.talbeno.android.everomycareportal.R.id.viewDivider, 18);
    }

    /**
     * All bits are set at creation. invalidateAll narrows this to 0x1 and executeBindings clears it, so
     * hasPendingBindings is true until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public PaymentHistoryListrowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the eighteen ids in sViewsWithIds plus slot 0 for the root.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private PaymentHistoryListrowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameters, not slot order. For example,
        // bindings[2] feeds categoryLabel first, and bindings[0], the root, feeds
        // constraintLayoutDetails seventh.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[18]
            );
        // The root loses its layout tag, and setRootTag stores this binding on it so the binding
        // can be looked up from the view.
        this.constraintLayoutDetails.setTag(null);
        setRootTag(root);
        // Narrows the flag to 0x1 and requests a rebind, so executeBindings runs and clears it.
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
        // Returns true for any variable id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the superclass that a field change needs no rebind; with 0 local
        // fields passed to the superclass, no fields are tracked.
        return false;
    }

    /**
     * Runs on the rebind that requestRebind schedules; afterwards hasPendingBindings returns false
     * until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        // No bound variables; only the dirty flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
