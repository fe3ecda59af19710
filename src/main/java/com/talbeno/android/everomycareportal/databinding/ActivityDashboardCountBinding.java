/*
 * Holds typed references to seven views of the activity_dashboard_count layout and offers static
 * factories that inflate that layout or bind an already inflated view. Each factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_dashboard_count.
 * DataBindingUtil.getDefaultComponent() is used when no component is given.
 * ActivityDashboardCountBindingImpl looks the views up and passes them to the constructor, which
 * fixes them in final fields.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;

public abstract class ActivityDashboardCountBinding extends ViewDataBinding {
  @NonNull
  public final TextView EmptyRecordsTextView;

  @NonNull
  public final ImageButton backImagebutton;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomview;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView recyclerViewCountDetails;

  @NonNull
  public final LinearLayout visibilityLayout;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks; the Impl passes 0.
   */
  protected ActivityDashboardCountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView EmptyRecordsTextView, ImageButton backImagebutton,
      View bottomview, RelativeLayout headerLayout, TextView headerText,
      RecyclerView recyclerViewCountDetails, LinearLayout visibilityLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EmptyRecordsTextView = EmptyRecordsTextView;
    this.backImagebutton = backImagebutton;
    this.bottomview = bottomview;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.recyclerViewCountDetails = recyclerViewCountDetails;
    this.visibilityLayout = visibilityLayout;
  }

  @NonNull
  public static ActivityDashboardCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, so the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDashboardCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies LayoutParams for the inflated view even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_count, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_count, null, false, component);
  }

  public static ActivityDashboardCountBinding bind(@NonNull View view) {
    // Reuses a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardCountBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDashboardCountBinding)ViewDataBinding.bind(component, view, R.layout.activity_dashboard_count);
  }
}
