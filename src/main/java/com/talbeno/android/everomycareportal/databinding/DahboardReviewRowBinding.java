/*
 * Typed handle for the dahboard_review_row layout. Nine final fields expose the row's containers,
 * texts, image and divider, and a subclass constructor sets them once. The inflate overloads
 * funnel into ViewDataBinding.inflateInternal with this layout's id, and the forms without a
 * component first fetch DataBindingUtil's default. bind wraps a view that has already been
 * inflated and casts the result to this type.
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

public abstract class DahboardReviewRowBinding extends ViewDataBinding {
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
   * Fields are filled in parameter order, so the subclass must pass views in this exact sequence.
   * _localFieldCount goes to the parent unchanged.
   */
  protected DahboardReviewRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static DahboardReviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches inflateInternal through the component overload, with a null parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DahboardReviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is true, the row is added to it. When false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DahboardReviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chosen here decides which XML is inflated and which binding type comes back.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dahboard_review_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DahboardReviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dahboard_review_row, null, false, component);
  }

  public static DahboardReviewRowBinding bind(@NonNull View view) {
    // Fills in the default component and delegates to the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DahboardReviewRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dahboard_review_row.
    return (DahboardReviewRowBinding)ViewDataBinding.bind(component, view, R.layout.dahboard_review_row);
  }
}
