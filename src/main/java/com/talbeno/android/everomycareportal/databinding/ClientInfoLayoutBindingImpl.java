/*
 * Binds the client info layout to Java fields, with no bound variables. The static table gives
 * each view that has an id its own slot. The public constructor has the library fill an eight-slot
 * array from the inflated tree, and the private constructor casts those slots and passes them to
 * the parent. One flag word tracks whether a rebind is pending: invalidateAll sets it and asks for
 * a rebind, and executeBindings clears it without touching any view.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.R;

public class ClientInfoLayoutBindingImpl extends ClientInfoLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes cast in the private constructor. For example,
        // user_icon_imageView goes to slot 2, and bindings[2] is cast to ImageView. Slot 0 is
        // reserved for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_imageView_layout, 1);
        sViewsWithIds.put(R.id.user_icon_imageView, 2);
        sViewsWithIds.put(R.id.linearClientInfo, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.other_details, 5);
        sViewsWithIds.put(R.id.imageViewSwitchIndividual, 6);
        sViewsWithIds.put(R.id.imageViewLaunchPad, 7);
    }
    /**
     * -1L has every bit set, so a fresh binding counts as pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ClientInfoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover the root plus the seven ids registered in sViewsWithIds, so adding an
        // id to the table means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ClientInfoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the parent by argument position rather than by name, so the slot index of
        // each cast must line up with the id table above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can hand the same binding back for
        // that view later.
        setRootTag(root);
        // Sets the dirty flag and requests the first binding pass, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so no value is stored and true is returned for
        // whatever id is passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

}
