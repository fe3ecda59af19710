/*
 * Loads a client's budget summary for one month from DashboardRepository and publishes the outcome
 * through LiveData. getBudgetSummaryList raises loading, runs the request on the IO dispatcher,
 * then on the main thread clears loading and posts either the response body to dashboardBudgetData
 * or the error body text to errorMessage. Exceptions thrown inside the coroutine go to
 * exceptionHandler instead. The launched Job is kept so onCleared can cancel an unfinished
 * request.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetData
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetGetInput
import com.talbeno.android.everomycareportal.data.repository.DashboardRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardBudgetViewModel(application: Application) : AndroidViewModel(application) {

    private var budgetRepository = DashboardRepository()
    val errorMessage = MutableLiveData<String>()
    val dashboardBudgetList = MutableLiveData<ArrayList<DashboardBudgetData>?>()
    val dashboardBudgetData = MutableLiveData<DashboardBudgetData?>()
    val loading = MutableLiveData<Boolean?>()
    private val noConnectivity: MutableLiveData<String> = MutableLiveData<String>()
    var job: Job? = null
    /**
     * Runs on the IO thread, hence postValue. Connectivity failures go to noConnectivity and
     * errorMessage; all others go to errorMessage. Both paths clear loading.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        when (throwable) {
            is NoConnectivityException -> {
                onInternetException("Exception : " + (throwable as NoConnectivityException).localizedMessage
                )}
            else -> {onError("Exception : " + throwable.localizedMessage)}
        }
    }

    private fun onError(message: String?) {
        errorMessage.postValue(message)
        loading.postValue(false)
    }

    private fun onInternetException(message: String?) {
        noConnectivity.postValue(message)
        errorMessage.postValue(message)
        loading.postValue(false)
    }

    fun getBudgetSummaryList(month: Int, year: Int, clientId: Int){
        // Uses setValue, so this method must be called on the main thread.
        loading.value = true
        try {
            // The request takes clientId, year, month, the reverse of this method's parameter
            // order.
            val request = DashboardBudgetGetInput(clientId,year,month)
            // Each call replaces job, so onCleared cancels only the latest request.
            job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response = budgetRepository.getBudgetSummaryList(request)
                // Switching to Main lets loading be set directly.
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        dashboardBudgetData.postValue(response.body())
                    } else {
                        // An error body of "Not found" becomes "Error : Not found".
                        onError("Error : ${response.errorBody()?.string()}")
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
