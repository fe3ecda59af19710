/*
 * Typed handle for the dahboard_paid_row layout. Its nine final fields give direct access to the
 * row's header, list, count, arrow and divider views, and a subclass constructor fills them once.
 * The static inflate overloads pass a component down to ViewDataBinding.inflateInternal, which
 * inflates the layout and returns its binding. The bind methods wrap a view that was already
 * inflated. The forms without a component fetch the default one from DataBindingUtil and delegate
 * to the forms that take one.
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

public abstract class DahboardPaidRowBinding extends androidx.databinding.ViewDataBinding {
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
   * _localFieldCount goes straight to the parent and sets how many observable fields the binding
   * can watch. The subclass shown passes 0.
   */
  protected DahboardPaidRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static DahboardPaidRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, so the row is inflated with no parent and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DahboardPaidRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated row is added to root. When it is false, root only
    // supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DahboardPaidRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated, and inflateInternal returns the binding created
    // for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dahboard_paid_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DahboardPaidRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dahboard_paid_row, null, false, component);
  }

  public static DahboardPaidRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DahboardPaidRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dahboard_paid_row, so the binding found for it
    // is of this type.
    return (DahboardPaidRowBinding)ViewDataBinding.bind(component, view, R.layout.dahboard_paid_row);
  }
}
