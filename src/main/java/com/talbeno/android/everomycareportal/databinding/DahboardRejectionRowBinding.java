/*
 * Typed handle for the dahboard_rejection_row layout. Nine final fields expose the row's details
 * container, header, list area, texts, menu image, count, arrow and divider, and a subclass
 * constructor assigns them once. The static inflate overloads pick a component, using
 * DataBindingUtil's default when none is given, and let ViewDataBinding.inflateInternal inflate
 * this layout and return its binding. bind does the same for a view that is already inflated.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public abstract class DahboardRejectionRowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutDetails;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final TextView listText;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final TextView menuText;

  @NonNull
  public final TextView rightArrow;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final View viewDivider;

  /**
   * Views are assigned by position, so a subclass must pass them in exactly this order. Swapping
   * two TextViews would still compile but would fill the wrong fields.
   */
  protected DahboardRejectionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayoutDetails, ConstraintLayout headerLayout,
      ConstraintLayout listLayout, TextView listText, ImageView menuImage, TextView menuText,
      TextView rightArrow, TextView txtCount, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutDetails = constraintLayoutDetails;
    this.headerLayout = headerLayout;
    this.listLayout = listLayout;
    this.listText = listText;
    this.menuImage = menuImage;
    this.menuText = menuText;
    this.rightArrow = rightArrow;
    this.txtCount = txtCount;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public static DahboardRejectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with the default component, so the row is inflated
    // without a parent and left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DahboardRejectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root. With false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DahboardRejectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing R.layout.dahboard_rejection_row here is what makes the returned binding this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dahboard_rejection_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DahboardRejectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dahboard_rejection_row, null, false, component);
  }

  public static DahboardRejectionRowBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil and then resolves the binding through the
    // overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DahboardRejectionRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from dahboard_rejection_row.
    return (DahboardRejectionRowBinding)ViewDataBinding.bind(component, view, R.layout.dahboard_rejection_row);
  }
}
