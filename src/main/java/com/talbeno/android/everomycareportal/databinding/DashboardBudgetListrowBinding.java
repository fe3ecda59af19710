/*
 * Typed handle for the dashboard_budget_listrow layout. Nine fields give direct access to the
 * amount and balance labels and values, the program text, two ConstraintLayouts, a Guideline and a
 * PieChart. A subclass constructor sets every field once, after the layout's views are mapped. The
 * static inflate overloads send this layout's id to ViewDataBinding.inflateInternal, adding
 * DataBindingUtil's default component when none is given. bind wraps a view that was inflated
 * earlier and casts the binding to this type.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;
import com.github.mikephil.charting.charts.PieChart;

public abstract class DashboardBudgetListrowBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final ConstraintLayout constraintLayoutDetails;

  @NonNull
  public final ConstraintLayout constraintLayoutDetailsMain;

  @NonNull
  public final Guideline guideline;

  /**
   * Despite its name, this field holds a PieChart from the MPAndroidChart library, so chart
   * methods apply to it rather than progress-bar ones.
   */
  @NonNull
  public final PieChart progressIndicator;

  @NonNull
  public final TextView textBalance;

  @NonNull
  public final TextView textProgram;

  @NonNull
  public final TextView textviewAmount;

  /**
   * Views are assigned by position, so callers must keep this exact order. Several parameters are
   * TextViews, and swapping two of them would still compile while wiring the wrong views.
   */
  protected DashboardBudgetListrowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView amountLabel, TextView balanceLabel,
      ConstraintLayout constraintLayoutDetails, ConstraintLayout constraintLayoutDetailsMain,
      Guideline guideline, PieChart progressIndicator, TextView textBalance, TextView textProgram,
      TextView textviewAmount) {
    // _localFieldCount goes to the parent unchanged and sets how many observable fields this
    // binding can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.amountLabel = amountLabel;
    this.balanceLabel = balanceLabel;
    this.constraintLayoutDetails = constraintLayoutDetails;
    this.constraintLayoutDetailsMain = constraintLayoutDetailsMain;
    this.guideline = guideline;
    this.progressIndicator = progressIndicator;
    this.textBalance = textBalance;
    this.textProgram = textProgram;
    this.textviewAmount = textviewAmount;
  }

  @NonNull
  public static DashboardBudgetListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with the default component, so the row is inflated with
    // no parent and not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardBudgetListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the row is added to root. When it is false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardBudgetListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Using R.layout.dashboard_budget_listrow here is what makes the returned binding this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_budget_listrow, root, attachToRoot,
        component);
  }

  @Deprecated
  @NonNull
  public static DashboardBudgetListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_budget_listrow, null, false, component);
  }

  public static DashboardBudgetListrowBinding bind(@NonNull View view) {
    // Fetches the default component and then resolves the binding through the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardBudgetListrowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from dashboard_budget_listrow.
    return (DashboardBudgetListrowBinding)ViewDataBinding.bind(component, view, R.layout.dashboard_budget_listrow);
  }
}
