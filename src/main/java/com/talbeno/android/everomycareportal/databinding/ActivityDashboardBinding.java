/*
 * A Data Binding class for the activity_dashboard layout. It exposes each view in that layout that
 * has an id as a typed final field, set once by the constructor. The static inflate methods build
 * the layout and its binding in one step, while bind wraps a view that was already inflated from
 * this layout. The overloads without a component argument pass DataBindingUtil's default
 * component. The concrete subclass finds the views and passes them to the constructor in its
 * parameter order.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Callers get instances only through the static inflate and bind methods below.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityDashboardBinding extends ViewDataBinding {

    /**
     * This field is a TextView, so it is handled with TextView methods and click listeners.
     */
    @NonNull
    public final TextView backImagebutton;

    @NonNull
    public final TextView billRefLabel;

    @NonNull
    public final RelativeLayout bottomview;

    @NonNull
    public final TextView budgetHead;

    @NonNull
    public final ImageView budgetSummary;

    @NonNull
    public final CardView cardViewBudget;

    @NonNull
    public final CardView cardViewPaid;

    @NonNull
    public final CardView cardViewRejections;

    @NonNull
    public final CardView cardViewReviewPending;

    /**
     * A Guideline only positions other views inside a ConstraintLayout and draws nothing itself.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView invoiceDateLabel;

    @NonNull
    public final TextView listscreenHeader;

    @NonNull
    public final NestedScrollView nestedscroll;

    /**
     * paidList, rejectionList and reviewPendingList are separate RecyclerViews. Each one needs its
     * own adapter and layout manager before it can show items.
     */
    @NonNull
    public final RecyclerView paidList;

    /**
     * A PieChart from MPAndroidChart, so it is filled with chart data sets rather than a single
     * progress value.
     */
    @NonNull
    public final PieChart progressIndicator;

    @NonNull
    public final RecyclerView rejectionList;

    @NonNull
    public final TextView remainingLabel;

    @NonNull
    public final RecyclerView reviewPendingList;

    @NonNull
    public final ImageView rightarrow;

    @NonNull
    public final TextView textViewBudgetTotal;

    @NonNull
    public final TextView textViewRemaining;

    @NonNull
    public final TextView textViewSpend;

    @NonNull
    public final TextView txtLoginUserName;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final View viewDividerbottom;

    @NonNull
    public final LinearLayout visibilityLayout;

    /**
     * _localFieldCount is the number of observable fields the binding tracks. The view arguments
     * must come in exactly this order because the subclass passes them by position.
     */
    protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView backImagebutton, TextView billRefLabel, RelativeLayout bottomview,
        TextView budgetHead, ImageView budgetSummary, CardView cardViewBudget, CardView cardViewPaid
        , CardView cardViewRejections, CardView cardViewReviewPending, Guideline guideline,
        RelativeLayout headerLayout, TextView invoiceDateLabel, TextView listscreenHeader,
        NestedScrollView nestedscroll, RecyclerView paidList, PieChart progressIndicator,
        RecyclerView rejectionList, TextView remainingLabel, RecyclerView reviewPendingList,
        ImageView rightarrow, TextView textViewBudgetTotal, TextView textViewRemaining,
        TextView textViewSpend, TextView txtLoginUserName, View viewDivider, View viewDividerbottom,
        LinearLayout visibilityLayout
    ) {
      super(_bindingComponent, _root, _localFieldCount);
      this.backImagebutton = backImagebutton;
      this.billRefLabel = billRefLabel;
      this.bottomview = bottomview;
      this.budgetHead = budgetHead;
      this.budgetSummary = budgetSummary;
      this.cardViewBudget = cardViewBudget;
      this.cardViewPaid = cardViewPaid;
      this.cardViewRejections = cardViewRejections;
      this.cardViewReviewPending = cardViewReviewPending;
      this.guideline = guideline;
      this.headerLayout = headerLayout;
      this.invoiceDateLabel = invoiceDateLabel;
      this.listscreenHeader = listscreenHeader;
      this.nestedscroll = nestedscroll;
      this.paidList = paidList;
      this.progressIndicator = progressIndicator;
      this.rejectionList = rejectionList;
      this.remainingLabel = remainingLabel;
      this.reviewPendingList = reviewPendingList;
      this.rightarrow = rightarrow;
      this.textViewBudgetTotal = textViewBudgetTotal;
      this.textViewRemaining = textViewRemaining;
      this.textViewSpend = textViewSpend;
      this.txtLoginUserName = txtLoginUserName;
      this.viewDivider = viewDivider;
      this.viewDividerbottom = viewDividerbottom;
      this.visibilityLayout = visibilityLayout;
    }

    @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, null, false, component);
  }
    @Deprecated
    @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the layout is added to root as part of inflation.
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, root, attachToRoot, component);
  }
  /**
   * Wraps a view already inflated from activity_dashboard instead of inflating a new one.
   */
  public static ActivityDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
  public static ActivityDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the binding is built for activity_dashboard, then casts the
    // result to this type.
    return (ActivityDashboardBinding)bind(component, view, R.layout.activity_dashboard);
  }
}
