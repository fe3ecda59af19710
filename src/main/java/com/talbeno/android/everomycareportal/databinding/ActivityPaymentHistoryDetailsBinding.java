/*
 * Typed holder for the views of the payment history details layout. Its fields cover a header with
 * a back button and title, a nested client info binding, paired label and value TextViews for the
 * payment's details, and two LinearLayouts for the invoice and paid amount rows. The constructor
 * receives every view already resolved and only stores it. The inflate overloads create the tree
 * from R.layout.activity_payment_history_details, the bind overloads wrap an existing tree, and
 * the forms without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * forms.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public abstract class ActivityPaymentHistoryDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backImagebutton;

  @NonNull
  public final TextView billRefLabel;

  @NonNull
  public final TextView billRefText;

  @NonNull
  public final View bottomview;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView checkDateLabel;

  @NonNull
  public final TextView checkDateText;

  @NonNull
  public final TextView checkNumberLabel;

  @NonNull
  public final TextView checkNumberText;

  /**
   * Nested binding for the included client info layout; its views are reached through its own
   * fields, not through this class.
   */
  @NonNull
  public final ClientInfoLayoutBinding clientInfoLayout;

  @NonNull
  public final LinearLayout frameLayout;

  /**
   * A ConstraintLayout Guideline: it draws nothing and only serves as an anchor that other views
   * can be positioned against.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView invoiceDateLabel;

  @NonNull
  public final TextView invoiceDateText;

  @NonNull
  public final TextView invoiceLabel;

  @NonNull
  public final TextView invoiceText;

  /**
   * Spelled invoiveAmount here and in its label's field; code that reads the amount views must use
   * these names as written.
   */
  @NonNull
  public final TextView invoiveAmount;

  @NonNull
  public final TextView invoiveAmountLabel;

  /**
   * Typed as LinearLayout, separate from the TextViews inside this row.
   */
  @NonNull
  public final LinearLayout layoutInvoiceAmount;

  @NonNull
  public final LinearLayout layoutPaidAmount;

  @NonNull
  public final TextView listscreenHeader;

  @NonNull
  public final TextView paidAmount;

  @NonNull
  public final TextView paidAmountLabel;

  @NonNull
  public final TextView payeeLabel;

  @NonNull
  public final TextView payeeText;

  @NonNull
  public final TextView paymentDateLabel;

  @NonNull
  public final TextView paymentDateText;

  @NonNull
  public final TextView textProgram;

  /**
   * Takes 30 views after _localFieldCount, mostly TextViews, so a swapped argument compiles but
   * shows text in the wrong place. The subclass call must list them in exactly this order.
   */
  protected ActivityPaymentHistoryDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton backImagebutton, TextView billRefLabel,
      TextView billRefText, View bottomview, TextView categoryLabel, TextView categoryText,
      TextView checkDateLabel, TextView checkDateText, TextView checkNumberLabel,
      TextView checkNumberText, ClientInfoLayoutBinding clientInfoLayout, LinearLayout frameLayout,
      Guideline guideline, RelativeLayout headerLayout, TextView invoiceDateLabel,
      TextView invoiceDateText, TextView invoiceLabel, TextView invoiceText, TextView invoiveAmount,
      TextView invoiveAmountLabel, LinearLayout layoutInvoiceAmount, LinearLayout layoutPaidAmount,
      TextView listscreenHeader, TextView paidAmount, TextView paidAmountLabel,
      TextView payeeLabel, TextView payeeText, TextView paymentDateLabel,
      TextView paymentDateText, TextView textProgram) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImagebutton = backImagebutton;
    this.billRefLabel = billRefLabel;
    this.billRefText = billRefText;
    this.bottomview = bottomview;
    this.categoryLabel = categoryLabel;
    this.categoryText = categoryText;
    this.checkDateLabel = checkDateLabel;
    this.checkDateText = checkDateText;
    this.checkNumberLabel = checkNumberLabel;
    this.checkNumberText = checkNumberText;
    this.clientInfoLayout = clientInfoLayout;
    this.frameLayout = frameLayout;
    this.guideline = guideline;
    this.headerLayout = headerLayout;
    this.invoiceDateLabel = invoiceDateLabel;
    this.invoiceDateText = invoiceDateText;
    this.invoiceLabel = invoiceLabel;
    this.invoiceText = invoiceText;
    this.invoiveAmount = invoiveAmount;
    this.invoiveAmountLabel = invoiveAmountLabel;
    this.layoutInvoiceAmount = layoutInvoiceAmount;
    this.layoutPaidAmount = layoutPaidAmount;
    this.listscreenHeader = listscreenHeader;
    this.paidAmount = paidAmount;
    this.paidAmountLabel = paidAmountLabel;
    this.payeeLabel = payeeLabel;
    this.payeeText = payeeText;
    this.paymentDateLabel = paymentDateLabel;
    this.paymentDateText = paymentDateText;
    this.textProgram = textProgram;
  }

  @NonNull
  public static ActivityPaymentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default component, which is null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPaymentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the root view to a window or container.
    return (ActivityPaymentHistoryDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment_history_details, null, false, component);
  }

  @NonNull
  public static ActivityPaymentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root may be null when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPaymentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree becomes a child of root, while the binding still
    // refers to the inflated layout.
    return (ActivityPaymentHistoryDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment_history_details, root, attachToRoot, component);
  }

  /**
   * Wraps an existing tree; view must be the root of a tree already inflated from
   * activity_payment_history_details.
   */
  public static ActivityPaymentHistoryDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  public static ActivityPaymentHistoryDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for this layout id and casts it, so a view from another layout does not
    // produce this type.
    return (ActivityPaymentHistoryDetailsBinding) ViewDataBinding.bind(component, view, R.layout.activity_payment_history_details);
  }
}
