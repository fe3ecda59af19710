/*
 * Binds a list of rejected-document entries into dashboard rows that show each tag and its reject
 * count, and passes a tapped row's position to the lambda given at construction. Rows are inflated
 * through view binding, and the nested ViewHolder keeps that binding.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talbeno.android.everomycareportal.data.pojo.RejectedDataReslt
import com.talbeno.android.everomycareportal.databinding.DahboardRejectionRowBinding

class DashboardAdapter(private var dashboardListItems: ArrayList<RejectedDataReslt>,
                       private val recyclerViewClickListener:(Int) -> Unit
) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {


    public fun getItem(position: Int): RejectedDataReslt {
        return dashboardListItems[position]
    }


    override fun getItemCount(): Int {
        return dashboardListItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.listText.setText(dashboardListItems[position].documentTag)
        // Converted to a string so the count is shown as text.
        holder.binding.txtCount.setText(dashboardListItems[position].rejectCount.toString())
        val headerLayout = holder.binding.headerLayout
        // Recycled rows keep earlier visibility, so both branches must set it; only row 0 shows
        // the header, e.g. with three items rows 1 and 2 hide it.
        if (position == 0) {
            headerLayout.setVisibility(View.VISIBLE)

        } else {
            headerLayout.setVisibility(View.GONE)
        }

        // The last row hides its divider but keeps its space, since INVISIBLE is used rather than
        // GONE.
        if(position==dashboardListItems.size-1){
            holder.binding.viewDivider.setVisibility(View.INVISIBLE)
        }else{
            holder.binding.viewDivider.setVisibility(View.VISIBLE)
        }

        // The position is captured at bind time, so a tap reports the position the row had when it
        // was last bound.
        holder.binding.constraintLayoutDetails.setOnClickListener  {
            recyclerViewClickListener(position)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = DahboardRejectionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(itemBinding)
    }




    class ViewHolder(val binding: DahboardRejectionRowBinding) : RecyclerView.ViewHolder(binding.root)


}
