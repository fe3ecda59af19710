/*
 * The concrete binding for activity_dashboard, with no variables or expressions. Its only work is
 * to find the 27 views with ids, plus the root, once and hand them to the parent constructor. A
 * static table maps each view id to a slot in the array that mapBindings fills, and the
 * constructor casts each slot to its field type. A dirty-flag word tracks rebinding: invalidateAll
 * sets it, executeBindings clears it, both under the instance lock, and hasPendingBindings reports
 * whether it is nonzero.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;
import com.github.mikephil.charting.charts.PieChart;

public class ActivityDashboardBindingImpl extends ActivityDashboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so no nested bindings are built.
        sIncludes = null;
        // Slot numbers are indexes into the mapBindings result. Slot 0 is kept for the root
        // ConstraintLayout, so the ids use 1 to 27.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.back_imagebutton, 2);
        sViewsWithIds.put(R.id.listscreen_header, 3);
        sViewsWithIds.put(R.id.cardViewBudget, 4);
        sViewsWithIds.put(R.id.budget_summary, 5);
        sViewsWithIds.put(R.id.budget_head, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.bill_ref_label, 8);
        sViewsWithIds.put(R.id.textViewBudgetTotal, 9);
        sViewsWithIds.put(R.id.invoice_date_label, 10);
        sViewsWithIds.put(R.id.textViewSpend, 11);
        sViewsWithIds.put(R.id.progressIndicator, 12);
        sViewsWithIds.put(R.id.rightarrow, 13);
        sViewsWithIds.put(R.id.viewDivider, 14);
        sViewsWithIds.put(R.id.remaining_label, 15);
        sViewsWithIds.put(R.id.textViewRemaining, 16);
        sViewsWithIds.put(R.id.nestedscroll, 17);
        sViewsWithIds.put(R.id.visibility_layout, 18);
        sViewsWithIds.put(R.id.cardViewRejections, 19);
        sViewsWithIds.put(R.id.rejectionList, 20);
        sViewsWithIds.put(R.id.cardViewReviewPending, 21);
        sViewsWithIds.put(R.id.reviewPendingList, 22);
        sViewsWithIds.put(R.id.cardViewPaid, 23);
        sViewsWithIds.put(R.id.paidList, 24);
        sViewsWithIds.put(R.id.bottomview, 25);
        sViewsWithIds.put(R.id.viewDividerbottom, 26);
        sViewsWithIds.put(R.id.txtLoginUserName, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the array size: the root in slot 0 plus 27 id slots. For example, R.id.paidList
        // maps to 24, so bindings[24] becomes the paidList RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. The first
        // view argument is bindings[2] (back_imagebutton) and the last is bindings[18]
        // (visibility_layout). The 0 is the count of observable fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (com.github.mikephil.charting.charts.PieChart) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[26]
            , (android.widget.LinearLayout) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared, and then setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag, as the mapping below records.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything; this binding has no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so a field change never
        // triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty flags. There are no expressions to evaluate, so a binding pass
            // changes no view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
