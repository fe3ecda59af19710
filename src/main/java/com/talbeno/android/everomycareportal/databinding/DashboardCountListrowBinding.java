/*
 * Holds typed references to the six views of a count dashboard row, plus static factories that
 * inflate or bind that row layout and return it as this type. Every inflate overload ends in
 * inflateInternal with R.layout.dashboard_count_listrow, and the overloads without a component
 * argument pass DataBindingUtil's default component. bind takes the same route through
 * ViewDataBinding.bind. The fields are final and filled once by the constructor, which a concrete
 * subclass calls after it has located the views.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.View;

public abstract class DashboardCountListrowBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutDetails;
    @androidx.annotation.NonNull
    public final android.widget.ImageView imageviewCalendar;
    @androidx.annotation.NonNull
    public final android.widget.TextView recordLabel;
    @androidx.annotation.NonNull
    public final android.widget.TextView textProgram;
    @androidx.annotation.NonNull
    public final android.widget.TextView textviewDate;
    @androidx.annotation.NonNull
    public final android.widget.TextView textviewRecordId;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and the subclass
     * here passes 0. The order of the view parameters must match the order in which the subclass
     * casts its bindings array, or views land in the wrong fields.
     */
    protected DashboardCountListrowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayoutDetails
        , android.widget.ImageView imageviewCalendar
        , android.widget.TextView recordLabel
        , android.widget.TextView textProgram
        , android.widget.TextView textviewDate
        , android.widget.TextView textviewRecordId
    ) {
        // The superclass must be set up first; the final fields below are assigned only here.
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayoutDetails = constraintLayoutDetails;
        this.imageviewCalendar = imageviewCalendar;
        this.recordLabel = recordLabel;
        this.textProgram = textProgram;
        this.textviewDate = textviewDate;
        this.textviewRecordId = textviewRecordId;
    }

    @androidx.annotation.NonNull
    public static DashboardCountListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters for the row; with attachToRoot false the row is returned
        // without being added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static DashboardCountListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return (DashboardCountListrowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.talbeno.android.everomycareportal.R.layout.dashboard_count_listrow, root, attachToRoot, bindingComponent);
    }

    @androidx.annotation.NonNull
    public static DashboardCountListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static DashboardCountListrowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // A null root with attachToRoot false gives the inflated row no parent and no
        // container-derived layout parameters.
        return (DashboardCountListrowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.talbeno.android.everomycareportal.R.layout.dashboard_count_listrow, null, false, bindingComponent);
    }

    /**
     * The view is expected to be the root of a view inflated from this layout; the cast fails if
     * the binding found for it is of another type.
     */
    public static DashboardCountListrowBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardCountListrowBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (DashboardCountListrowBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, com.talbeno.android.everomycareportal.R.layout.dashboard_count_listrow);
    }
}
