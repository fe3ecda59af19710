/*
 * Maps this module's layout resources to their binding classes for Android data binding.
 * getDataBinder turns a resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP.
 * It checks the root view's tag and builds the matching BindingImpl. getLayoutId goes the other
 * way, from tag string to resource id. convertBrIdToString turns variable ids into names, and
 * collectDependencies adds the androidx base adapters mapper.
 */
package com.talbeno.android.everomycareportal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.databinding.ActivityDashboardBindingImpl;
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardBudgetBindingImpl;
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardCountBindingImpl;
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardReviewDetailBindingImpl;
import com.talbeno.android.everomycareportal.databinding.ActivityPaymentHistoryBindingImpl;
import com.talbeno.android.everomycareportal.databinding.ActivityPaymentHistoryDetailsBindingImpl;
import com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBindingImpl;
import com.talbeno.android.everomycareportal.databinding.DahboardPaidRowBindingImpl;
import com.talbeno.android.everomycareportal.databinding.DahboardRejectionRowBindingImpl;
import com.talbeno.android.everomycareportal.databinding.DahboardReviewRowBindingImpl;
import com.talbeno.android.everomycareportal.databinding.DashboardBudgetListrowBindingImpl;
import com.talbeno.android.everomycareportal.databinding.DashboardCountListrowBindingImpl;
import com.talbeno.android.everomycareportal.databinding.PaymentHistoryListrowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYDASHBOARD = 1;

  private static final int LAYOUT_ACTIVITYDASHBOARDBUDGET = 2;

  private static final int LAYOUT_ACTIVITYDASHBOARDCOUNT = 3;

  private static final int LAYOUT_ACTIVITYDASHBOARDREVIEWDETAIL = 4;

  private static final int LAYOUT_ACTIVITYPAYMENTHISTORY = 5;

  private static final int LAYOUT_ACTIVITYPAYMENTHISTORYDETAILS = 6;

  private static final int LAYOUT_CLIENTINFOLAYOUT = 7;

  private static final int LAYOUT_DAHBOARDPAIDROW = 8;

  private static final int LAYOUT_DAHBOARDREJECTIONROW = 9;

  private static final int LAYOUT_DAHBOARDREVIEWROW = 10;

  private static final int LAYOUT_DASHBOARDBUDGETLISTROW = 11;

  private static final int LAYOUT_DASHBOARDCOUNTLISTROW = 12;

  private static final int LAYOUT_PAYMENTHISTORYLISTROW = 13;

  /**
   * Capacity 13 matches the thirteen layouts put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each entry pairs a resource id with its local constant, such as dashboard_count_listrow to
    // 12.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard_budget, LAYOUT_ACTIVITYDASHBOARDBUDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard_count, LAYOUT_ACTIVITYDASHBOARDCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard_review_detail, LAYOUT_ACTIVITYDASHBOARDREVIEWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_history, LAYOUT_ACTIVITYPAYMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_history_details, LAYOUT_ACTIVITYPAYMENTHISTORYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.client_info_layout, LAYOUT_CLIENTINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dahboard_paid_row, LAYOUT_DAHBOARDPAIDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dahboard_rejection_row, LAYOUT_DAHBOARDREJECTIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dahboard_review_row, LAYOUT_DAHBOARDREVIEWROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_budget_listrow, LAYOUT_DASHBOARDBUDGETLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_count_listrow, LAYOUT_DASHBOARDCOUNTLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_history_listrow, LAYOUT_PAYMENTHISTORYLISTROW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the switch and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies the layout variant, so a missing tag is an error, not a
      // null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0". For example, client_info_layout
      // with tag "layout/client_info_layout_0" builds ClientInfoLayoutBindingImpl. Any other tag
      // throws IllegalArgumentException naming what was received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDASHBOARD: {
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDASHBOARDBUDGET: {
          if ("layout/activity_dashboard_budget_0".equals(tag)) {
            return new ActivityDashboardBudgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard_budget is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDASHBOARDCOUNT: {
          if ("layout/activity_dashboard_count_0".equals(tag)) {
            return new ActivityDashboardCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard_count is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDASHBOARDREVIEWDETAIL: {
          if ("layout/activity_dashboard_review_detail_0".equals(tag)) {
            return new ActivityDashboardReviewDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard_review_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTHISTORY: {
          if ("layout/activity_payment_history_0".equals(tag)) {
            return new ActivityPaymentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTHISTORYDETAILS: {
          if ("layout/activity_payment_history_details_0".equals(tag)) {
            return new ActivityPaymentHistoryDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_history_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CLIENTINFOLAYOUT: {
          if ("layout/client_info_layout_0".equals(tag)) {
            return new ClientInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for client_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DAHBOARDPAIDROW: {
          if ("layout/dahboard_paid_row_0".equals(tag)) {
            return new DahboardPaidRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dahboard_paid_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DAHBOARDREJECTIONROW: {
          if ("layout/dahboard_rejection_row_0".equals(tag)) {
            return new DahboardRejectionRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dahboard_rejection_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DAHBOARDREVIEWROW: {
          if ("layout/dahboard_review_row_0".equals(tag)) {
            return new DahboardReviewRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dahboard_review_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDBUDGETLISTROW: {
          if ("layout/dashboard_budget_listrow_0".equals(tag)) {
            return new DashboardBudgetListrowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_budget_listrow is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDCOUNTLISTROW: {
          if ("layout/dashboard_count_listrow_0".equals(tag)) {
            return new DashboardCountListrowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_count_listrow is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTHISTORYLISTROW: {
          if ("layout/payment_history_listrow_0".equals(tag)) {
            return new PaymentHistoryListrowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_history_listrow is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases, so a known layout with a tag still falls through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_dashboard_0" gives R.layout.activity_dashboard, while
    // "layout/activity_dashboard_1" is absent and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0, which maps to "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder, so the table is built the first time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder accepts, so the two lookups cover the same
   * thirteen layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
      sKeys.put("layout/activity_dashboard_budget_0", R.layout.activity_dashboard_budget);
      sKeys.put("layout/activity_dashboard_count_0", R.layout.activity_dashboard_count);
      sKeys.put("layout/activity_dashboard_review_detail_0", R.layout.activity_dashboard_review_detail);
      sKeys.put("layout/activity_payment_history_0", R.layout.activity_payment_history);
      sKeys.put("layout/activity_payment_history_details_0", R.layout.activity_payment_history_details);
      sKeys.put("layout/client_info_layout_0", R.layout.client_info_layout);
      sKeys.put("layout/dahboard_paid_row_0", R.layout.dahboard_paid_row);
      sKeys.put("layout/dahboard_rejection_row_0", R.layout.dahboard_rejection_row);
      sKeys.put("layout/dahboard_review_row_0", R.layout.dahboard_review_row);
      sKeys.put("layout/dashboard_budget_listrow_0", R.layout.dashboard_budget_listrow);
      sKeys.put("layout/dashboard_count_listrow_0", R.layout.dashboard_count_listrow);
      sKeys.put("layout/payment_history_listrow_0", R.layout.payment_history_listrow);
    }
  }
}
