/*
 * Concrete binding for the rejection dashboard row. A static table assigns its eight views with
 * ids to slots 1 to 8, with the root in slot 0. The private constructor casts those nine slots
 * into the parent's fields. With no variables or observed fields, the binding only tracks one
 * dirty flag: it is set on invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public class DahboardRejectionRowBindingImpl extends DahboardRejectionRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers must match the casts in the private constructor. For example, txtCount maps to
    // 6, and bindings[6] is passed as the txtCount TextView.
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
   * Every bit is set, so the binding counts as pending until executeBindings zeroes it.
   */
  private long mDirtyFlags = -1L;

  public DahboardRejectionRowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots hold the root plus the eight ids above, so a new id needs both a table entry and
    // a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DahboardRejectionRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root in slot 0 becomes constraintLayoutDetails, and the other slots go to fields by
    // argument position rather than by name.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (android.view.View) bindings[8]);
    this.constraintLayoutDetails.setTag(null);
    // Attaches this binding to the root so a later lookup on that view finds it.
    setRootTag(root);
    // Starts the binding dirty and asks for its first pass.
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
    boolean variableSet = true;
        // No variables are declared, so nothing is stored and the call reports true for any id.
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
    // Every local field id reaches default, because nothing is observed.
    switch (localFieldId) {
      default: 
        return false;
    }
  }
}
