/*
 * Binds a list of reviewPendingData_Reslt entries to RecyclerView rows, showing each entry's
 * documentTag and pendingCount. A tap on a row's detail layout passes the row's position to a
 * lambda supplied by the caller. The header shows only on the first row, and the divider is hidden
 * only on the last row.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talbeno.android.everomycareportal.data.pojo.reviewPendingData_Reslt
import com.talbeno.android.everomycareportal.databinding.DahboardReviewRowBinding

class DashboardReviewAdapter(
    arrayListDashboard: ArrayList<reviewPendingData_Reslt>,
    private val recyclerViewClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<DashboardReviewAdapter.ViewHolder>() {
    /**
     * Refers to the caller's list directly rather than copying it.
     */
    private var dashboardListItems: ArrayList<reviewPendingData_Reslt> = arrayListDashboard

    fun getItem(position: Int): reviewPendingData_Reslt {
        return dashboardListItems[position]
    }

    class ViewHolder(val binding: DahboardReviewRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return dashboardListItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.listText.setText(dashboardListItems[position].documentTag)
        // pendingCount is converted to a String because an Int passed to setText would be treated
        // as a resource id.
        holder.binding.txtCount.setText(dashboardListItems[position].pendingCount.toString())
        val headerLayout = holder.binding.headerLayout
        // Both branches assign visibility, so a recycled holder does not keep the header state of
        // another position.
        if (position == 0) {
            headerLayout.visibility = View.VISIBLE
        } else {
            headerLayout.visibility = View.GONE
        }
        // For a 4-item list, only position 3 gets an INVISIBLE divider, which still takes up its
        // space.
        if (position == dashboardListItems.size - 1) {
            holder.binding.viewDivider.visibility = View.INVISIBLE
        } else {
            holder.binding.viewDivider.visibility = View.VISIBLE
        }
        // The listener reports the position captured when this row was bound.
        holder.binding.constraintLayoutDetails.setOnClickListener {
            recyclerViewClickListener(
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DahboardReviewRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}
