/*
 * Holds typed references to the nineteen views of a payment history row, plus static factories
 * that inflate or bind that row layout and return it as this type. The inflate overloads converge
 * on inflateInternal with R.layout.payment_history_listrow, and those without a component argument
 * use DataBindingUtil's default component. bind follows the same path through
 * ViewDataBinding.bind. The fields are final and set once by the protected constructor, which a
 * concrete subclass calls after locating the views.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.View;

public abstract class PaymentHistoryListrowBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The TextView fields come in seven label and text pairs by name, such as invoiceDateLabel
     * with invoiceDateText; together with textProgram they make fifteen TextViews.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView categoryLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView categoryText;
    @androidx.annotation.NonNull
    public final android.widget.TextView checkDateLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView checkDateText;
    @androidx.annotation.NonNull
    public final android.widget.TextView checkNumberLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView checkNumberText;
    /**
     * This is the row's root container; the subclass fills it from slot 0 of its bindings array.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutDetails;
    /**
     * A ConstraintLayout Guideline only serves as an anchor for positioning other views and draws
     * nothing itself.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @androidx.annotation.NonNull
    public final android.widget.TextView invoiceAmountLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView invoiceAmountText;
    @androidx.annotation.NonNull
    public final android.widget.TextView invoiceDateLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView invoiceDateText;
    @androidx.annotation.NonNull
    public final android.widget.TextView paidAmountLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView paidAmountText;
    @androidx.annotation.NonNull
    public final android.widget.TextView paymentDateLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView paymentDateText;
    @androidx.annotation.NonNull
    public final android.widget.ImageView rightarrow;
    @androidx.annotation.NonNull
    public final android.widget.TextView textProgram;
    @androidx.annotation.NonNull
    public final android.view.View viewDivider;

    /**
     * Parameter order fixes which view lands in which field. The subclass casts its array slots in
     * exactly this order, so reordering one side without the other puts views in the wrong fields
     * or throws a ClassCastException.
     */
    protected PaymentHistoryListrowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView categoryLabel
        , android.widget.TextView categoryText
        , android.widget.TextView checkDateLabel
        , android.widget.TextView checkDateText
        , android.widget.TextView checkNumberLabel
        , android.widget.TextView checkNumberText
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayoutDetails
        , androidx.constraintlayout.widget.Guideline guideline
        , android.widget.TextView invoiceAmountLabel
        , android.widget.TextView invoiceAmountText
        , android.widget.TextView invoiceDateLabel
        , android.widget.TextView invoiceDateText
        , android.widget.TextView paidAmountLabel
        , android.widget.TextView paidAmountText
        , android.widget.TextView paymentDateLabel
        , android.widget.TextView paymentDateText
        , android.widget.ImageView rightarrow
        , android.widget.TextView textProgram
        , android.view.View viewDivider
    ) {
        // The superclass must be set up before the final view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryLabel = categoryLabel;
        this.categoryText = categoryText;
        this.checkDateLabel = checkDateLabel;
        this.checkDateText = checkDateText;
        this.checkNumberLabel = checkNumberLabel;
        this.checkNumberText = checkNumberText;
        this.constraintLayoutDetails = constraintLayoutDetails;
        this.guideline = guideline;
        this.invoiceAmountLabel = invoiceAmountLabel;
        this.invoiceAmountText = invoiceAmountText;
        this.invoiceDateLabel = invoiceDateLabel;
        this.invoiceDateText = invoiceDateText;
        this.paidAmountLabel = paidAmountLabel;
        this.paidAmountText = paidAmountText;
        this.paymentDateLabel = paymentDateLabel;
        this.paymentDateText = paymentDateText;
        this.rightarrow = rightarrow;
        this.textProgram = textProgram;
        this.viewDivider = viewDivider;
    }

    @androidx.annotation.NonNull
    public static PaymentHistoryListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root provides layout parameters; when attachToRoot is true the inflated row is also
        // added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static PaymentHistoryListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return (PaymentHistoryListrowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.talbeno.android.everomycareportal.R.layout.payment_history_listrow, root, attachToRoot, bindingComponent);
    }

    @androidx.annotation.NonNull
    public static PaymentHistoryListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static PaymentHistoryListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // A null root with attachToRoot false returns a detached row with no container-derived
        // layout parameters.
        return (PaymentHistoryListrowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.talbeno.android.everomycareportal.R.layout.payment_history_listrow, null, false, bindingComponent);
    }

    /**
     * Expects the root view of a payment_history_listrow inflation; the cast fails if the binding
     * for that view is of another type.
     */
    public static PaymentHistoryListrowBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaymentHistoryListrowBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (PaymentHistoryListrowBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, com.talbeno.android.everomycareportal.R.layout.payment_history_listrow);
    }
}
