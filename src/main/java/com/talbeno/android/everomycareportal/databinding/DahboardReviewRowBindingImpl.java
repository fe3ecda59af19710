/*
 * Concrete binding for the review dashboard row. Its static table maps eight views with ids to
 * slots 1 to 8, and slot 0 holds the root. The private constructor casts all nine slots into the
 * parent's fields. With nothing to bind, one dirty flag carries the only state: invalidateAll sets
 * it, hasPendingBindings checks it and executeBindings clears it.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public class DahboardReviewRowBindingImpl extends DahboardReviewRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers must match the bindings indexes cast below. For example, right_arrow maps to 7,
    // and bindings[7] becomes the rightArrow TextView.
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
   * All bits are set, so the binding is pending until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public DahboardReviewRowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots cover the root and the eight registered ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DahboardReviewRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root, becomes constraintLayoutDetails. Each other slot reaches its field by
    // argument position, so this order and the id table must change together.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (android.view.View) bindings[8]);
    this.constraintLayoutDetails.setTag(null);
    // Ties this binding to the root view for later lookups.
    setRootTag(root);
    // Marks the binding dirty and schedules its first pass.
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
        // No variables exist for this layout, so the id is ignored and true is returned.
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
    // Nothing is observed, so every local field id falls to default and no rebind follows.
    switch (localFieldId) {
      default: 
        return false;
    }
  }
}
