/*
 * Concrete binding for the paid dashboard row. It maps eight views with ids into slots 1 to 8,
 * takes the root as slot 0, and passes all nine to the parent constructor so they become the
 * public fields. The row has no variables or observed fields, so the only state is a dirty flag:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and executeBindings
 * zeroes it.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public class DahboardPaidRowBindingImpl extends DahboardPaidRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each slot number must match the bindings index cast in the private constructor. For example,
    // menu_text maps to 3, and bindings[3] becomes the menuText argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_layout, 1);
    sViewsWithIds.put(R.id.menu_image, 2);
    sViewsWithIds.put(R.id.menu_text, 3);
    sViewsWithIds.put(R.id.list_layout, 4);
    sViewsWithIds.put(R.id.list_text, 5);
    sViewsWithIds.put(R.id.txtCount, 6);
    sViewsWithIds.put(R.id.right_arrow, 7);
    sViewsWithIds.put(R.id.viewDivider, 8);
  }

  /**
   * All bits set, so the row reads as pending until executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public DahboardPaidRowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots cover the root plus the eight registered ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DahboardPaidRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root, becomes constraintLayoutDetails, and the rest are matched to fields by
    // argument position. Reordering either this list or the id table would wire views to the wrong
    // fields.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (android.view.View) bindings[8]);
    this.constraintLayoutDetails.setTag(null);
    // Records this binding on the root view so binding lookups for that view return it.
    setRootTag(root);
    // Marks the new row dirty and schedules its first binding pass.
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
    // The layout has no variables, so the id is ignored and true is returned.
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
    // With no observed fields, every local field id falls to default and no rebind is requested.
    switch (localFieldId) {
      default: 
        return false;
    }
  }
}
