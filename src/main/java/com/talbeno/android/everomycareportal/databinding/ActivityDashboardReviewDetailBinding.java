/*
 * Holds typed references to nine views of the activity_dashboard_review_detail layout and offers
 * static factories that inflate the layout or bind a view already inflated from it. Every path
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_dashboard_review_detail. DataBindingUtil.getDefaultComponent() is used when no
 * component is passed. The constructor fills the fields once from views that
 * ActivityDashboardReviewDetailBindingImpl resolves, and only that subclass holds the included
 * client info layout.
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

public abstract class ActivityDashboardReviewDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView EmptyRecordsTextView;

  @NonNull
  public final ImageButton backImagebutton;

  @NonNull
  public final View bottomview;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView listscreenHeader;

  @NonNull
  public final RecyclerView recyclerviewDocumentType;

  @NonNull
  public final RelativeLayout relativeTop;

  @NonNull
  public final TextView screenHeadTextView;

  @NonNull
  public final LinearLayout visibilityLayout;

  /**
   * The subclass passes 0 for _localFieldCount, so ViewDataBinding tracks no observable fields
   * here.
   */
  protected ActivityDashboardReviewDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView EmptyRecordsTextView, ImageButton backImagebutton,
      View bottomview, RelativeLayout headerLayout, TextView listscreenHeader,
      RecyclerView recyclerviewDocumentType, RelativeLayout relativeTop,
      TextView screenHeadTextView, LinearLayout visibilityLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EmptyRecordsTextView = EmptyRecordsTextView;
    this.backImagebutton = backImagebutton;
    this.bottomview = bottomview;
    this.headerLayout = headerLayout;
    this.listscreenHeader = listscreenHeader;
    this.recyclerviewDocumentType = recyclerviewDocumentType;
    this.relativeTop = relativeTop;
    this.screenHeadTextView = screenHeadTextView;
    this.visibilityLayout = visibilityLayout;
  }

  @NonNull
  public static ActivityDashboardReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() into a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDashboardReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A given root provides LayoutParams for the inflated view even if attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_review_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attach are fixed here, which is what the one-argument inflate relies
    // on.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_review_detail, null, false, component);
  }

  public static ActivityDashboardReviewDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardReviewDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_dashboard_review_detail.
    return (ActivityDashboardReviewDetailBinding)ViewDataBinding.bind(component, view, R.layout.activity_dashboard_review_detail);
  }
}
