/*
 * Holds typed references to the views of the activity_dashboard_budget layout and offers static
 * factories that either inflate that layout or bind a view already inflated from it. Every factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_dashboard_budget. The overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent(). The constructor only stores views that
 * ActivityDashboardBudgetBindingImpl has already looked up, so the final fields stay fixed for the
 * binding's lifetime.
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
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;

public abstract class ActivityDashboardBudgetBinding extends ViewDataBinding {
  @NonNull
  public final TextView EmptyRecordsTextView;

  @NonNull
  public final ImageButton backImagebutton;

  @NonNull
  public final RelativeLayout bottomview;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout linearLayoutSearch;

  @NonNull
  public final RecyclerView recyclerViewBudget;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView txtLoginUserName;

  @NonNull
  public final View viewDividerbottom;

  @NonNull
  public final LinearLayout visibilityLayout;

  /**
   * Protected, so only a subclass that has resolved the views can build one. _localFieldCount
   * tells ViewDataBinding how many observable fields to track, and the Impl passes 0.
   */
  protected ActivityDashboardBudgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView EmptyRecordsTextView, ImageButton backImagebutton, RelativeLayout bottomview,
      RelativeLayout headerLayout, LinearLayout linearLayoutSearch, RecyclerView recyclerViewBudget,
      SearchView searchView, TextView txtLoginUserName, View viewDividerbottom,
      LinearLayout visibilityLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EmptyRecordsTextView = EmptyRecordsTextView;
    this.backImagebutton = backImagebutton;
    this.bottomview = bottomview;
    this.headerLayout = headerLayout;
    this.linearLayoutSearch = linearLayoutSearch;
    this.recyclerViewBudget = recyclerViewBudget;
    this.searchView = searchView;
    this.txtLoginUserName = txtLoginUserName;
    this.viewDividerbottom = viewDividerbottom;
    this.visibilityLayout = visibilityLayout;
  }

  @NonNull
  public static ActivityDashboardBudgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must place getRoot() into a
    // view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDashboardBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root lets its LayoutParams be applied to the inflated view even when attachToRoot
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding created for its root view,
    // cast to this type through the generic return.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_budget, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_budget, null, false, component);
  }

  public static ActivityDashboardBudgetBinding bind(@NonNull View view) {
    // Use this when the layout was inflated elsewhere; the returned binding is tied to that
    // existing view rather than a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardBudgetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDashboardBudgetBinding)ViewDataBinding.bind(component, view, R.layout.activity_dashboard_budget);
  }
}
