/*
 * Typed holder for the views of the payment history screen layout: each public final field is one
 * view or nested binding from that layout, filled once by the constructor that a subclass calls.
 * The inflate overloads build the tree from R.layout.activity_payment_history through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a tree that is already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that take it as Object. clientInfoLayout is a binding object rather than a
 * view, so its views are reached through its own fields.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;

public abstract class ActivityPaymentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView EmptyRecordsTextView;

  @NonNull
  public final ImageButton backImagebutton;

  @NonNull
  public final View bottomview;

  @NonNull
  public final CardView cardViewDate;

  /**
   * Nested binding for the included client info layout, not a view; the subclass forwards
   * invalidation, pending-binding checks and lifecycle calls to it.
   */
  @NonNull
  public final ClientInfoLayoutBinding clientInfoLayout;

  @NonNull
  public final LinearLayout frameLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout linearLayoutSearch;

  @NonNull
  public final TextView listscreenHeader;

  @NonNull
  public final RecyclerView recyclerViewPayments;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textViewMonth;

  @NonNull
  public final TextView textViewYear;

  @NonNull
  public final LinearLayout visibilityLayout;

  /**
   * Argument order must match the subclass's casts. Several parameters share the TextView type, so
   * swapping two still compiles but stores the wrong view. _localFieldCount is how many observed
   * local fields the base class tracks.
   */
  protected ActivityPaymentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView EmptyRecordsTextView, ImageButton backImagebutton, View bottomview,
      CardView cardViewDate, ClientInfoLayoutBinding clientInfoLayout, LinearLayout frameLayout,
      RelativeLayout headerLayout, RelativeLayout linearLayoutSearch, TextView listscreenHeader,
      RecyclerView recyclerViewPayments, SearchView searchView, TextView textViewMonth,
      TextView textViewYear, LinearLayout visibilityLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EmptyRecordsTextView = EmptyRecordsTextView;
    this.backImagebutton = backImagebutton;
    this.bottomview = bottomview;
    this.cardViewDate = cardViewDate;
    this.clientInfoLayout = clientInfoLayout;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.linearLayoutSearch = linearLayoutSearch;
    this.listscreenHeader = listscreenHeader;
    this.recyclerViewPayments = recyclerViewPayments;
    this.searchView = searchView;
    this.textViewMonth = textViewMonth;
    this.textViewYear = textViewYear;
    this.visibilityLayout = visibilityLayout;
  }

  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the result of
    // getRoot() in a window or container itself.
    return (ActivityPaymentHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment_history, null, false, component);
  }

  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root, but the returned binding still refers to
    // the inflated layout, not to root.
    return (ActivityPaymentHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment_history, root, attachToRoot, component);
  }

  /**
   * Does not inflate; view must be the root of a tree already inflated from
   * activity_payment_history.
   */
  public static ActivityPaymentHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  public static ActivityPaymentHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the base class resolves for this layout id, so a view from another layout
    // does not yield this type.
    return (ActivityPaymentHistoryBinding) ViewDataBinding.bind(component, view, R.layout.activity_payment_history);
  }
}
