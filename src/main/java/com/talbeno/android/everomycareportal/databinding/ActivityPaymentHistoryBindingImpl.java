/*
 * Concrete binding for the payment history layout. A static table gives each view a slot index,
 * mapBindings fills a 15-slot array from the view tree, and the private constructor casts those
 * slots into the superclass fields. mDirtyFlags, always read and written under synchronized(this),
 * records pending work. invalidateAll sets it, onFieldChange ORs in bit 0 when the nested client
 * info binding reports a full change, and executeBindings clears it and then runs the nested
 * binding. No values of its own are written to views.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public class ActivityPaymentHistoryBindingImpl extends ActivityPaymentHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 15 is the slot count and must equal the count passed to mapBindings; slot numbers 0 to
        // 14 index that array.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The view in slot 1 includes client_info_layout, and that layout's binding object is
        // placed in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"client_info_layout"},
            new int[] {3},
            new int[] {R.layout.client_info_layout});
        // Slots 0 and 1 are not listed; the constructor clears their tags after mapping, so
        // mapBindings finds those two by tag rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomview, 2);
        sViewsWithIds.put(R.id.header_layout, 4);
        sViewsWithIds.put(R.id.back_imagebutton, 5);
        sViewsWithIds.put(R.id.listscreen_header, 6);
        sViewsWithIds.put(R.id.cardViewDate, 7);
        sViewsWithIds.put(R.id.textViewMonth, 8);
        sViewsWithIds.put(R.id.textViewYear, 9);
        sViewsWithIds.put(R.id.linearLayoutSearch, 10);
        sViewsWithIds.put(R.id.searchView, 11);
        sViewsWithIds.put(R.id.visibility_layout, 12);
        sViewsWithIds.put(R.id.recyclerViewPayments, 13);
        sViewsWithIds.put(R.id.EmptyRecordsTextView, 14);
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings;
     * the constructor's invalidateAll then replaces it with 0x2L.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityPaymentHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before the superclass constructor, because the casts read the array
        // it returns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observed fields. clientInfoLayout is local field id 0,
        // which matches case 0 in onFieldChange and flag 0x1L.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[5]
            , (android.view.View) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.SearchView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Makes this binding the container of clientInfoLayout, so rebinds of the nested layout
        // are scheduled through this one.
        setContainedBinding(this.clientInfoLayout);
        // Clears the tag used to find this view during mapping.
        this.frameLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, where later lookups for the same view find it
        // instead of mapping again.
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1L becomes 0x2L; hasPendingBindings only
                // checks for non-zero.
                mDirtyFlags = 0x2L;
        }
        // Propagated so the included layout also rebinds on the next pass.
        clientInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested layout also counts, even when this binding's own flags are
        // zero.
        if (clientInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the nested binding follows the same lifecycle owner.
        clientInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the nested binding, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeClientInfoLayout((com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClientInfoLayout(com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding ClientInfoLayout, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            // Example: flags at 0x0 become 0x1 and hasPendingBindings turns true; a fieldId other
            // than 0 leaves the flags unchanged and returns false.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the nested binding runs, so a change arriving during
            // executeBindingsOn sets a new bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs the included layout's pending bindings; this layout sets no view values itself.
        executeBindingsOn(clientInfoLayout);
    }
    /* flag mapping
        flag 0 (0x1L): clientInfoLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
