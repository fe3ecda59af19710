/*
 * Binds count records to rows showing the therapy name, record ID and date, and reports a tap on a
 * row by passing that row's position to the click callback.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountList
import com.talbeno.android.everomycareportal.databinding.DashboardCountListrowBinding

class DashboardCountAdapter(arrayListPayment: List<DashboardCountList>,private val recyclerViewClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<DashboardCountAdapter.ViewHolder>() {
    /**
     * Publicly reassignable, but this class calls no notify method when it changes, so the rows
     * shown only update when the caller notifies the adapter.
     */
    var countDetails: List<DashboardCountList> = arrayListPayment


    fun getItem(position: Int): DashboardCountList {
        return countDetails[position]
    }

    override fun getItemCount(): Int {
        return countDetails.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.textProgram.text = countDetails[position].daTherapyName
        holder.binding.textviewRecordId.text = countDetails[position].recordID.toString()
        holder.binding.textviewDate.text = countDetails[position].recordDate
        // The position is captured at bind time, so the callback receives the index from this
        // row's latest bind.
        holder.binding.constraintLayoutDetails.setOnClickListener {
            recyclerViewClickListener.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = DashboardCountListrowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return  ViewHolder(binding)

    }

    class ViewHolder(val binding: DashboardCountListrowBinding) :
        RecyclerView.ViewHolder(binding.root)

}
