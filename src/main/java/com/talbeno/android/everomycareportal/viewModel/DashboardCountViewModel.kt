/*
 * Fetches dashboard count details for one client and period and reports the outcome through
 * LiveData. getCountDetailList raises loading, runs the repository call in an IO coroutine, then
 * switches to the main thread to clear loading and publish either dashboardCountData or an error
 * message. Exceptions thrown inside the coroutine go through exceptionHandler to onError or
 * onInternetException, so loading is reset on those paths too. job keeps the latest launch so that
 * onCleared can cancel it.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountData
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountDetailGetInput
import com.talbeno.android.everomycareportal.data.repository.DashboardRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardCountViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Holds only the most recent request; a second call replaces the reference, and onCleared
     * cancels just that one.
     */
    private var job: Job? = null
    private var budgetRepository: DashboardRepository =
        DashboardRepository()

    val errorMessage = MutableLiveData<String>()
    val dashboardCountData = MutableLiveData<DashboardCountData>()
    val loading = MutableLiveData<Boolean>()
    private val noConnectivity = MutableLiveData<String>()

    /**
     * Failures thrown inside the launched request land here. A NoConnectivityException goes to
     * noConnectivity and errorMessage, and anything else goes to errorMessage. Either way the
     * spinner is cleared.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (exception is NoConnectivityException) {
            onInternetException("Exception : ${exception.localizedMessage}")
        } else {
            onError("Exception : ${exception.localizedMessage}")
        }
    }

    /**
     * Uses postValue so it can be called from a background thread as well as from the main thread.
     */
    internal fun onError(message: String) {
        errorMessage.postValue(message)
        loading.postValue(false)
    }

    internal fun onInternetException(message: String) {
        noConnectivity.postValue(message)
        errorMessage.postValue(message)
        loading.postValue(false)
    }

    fun getCountDetailList(clientId: Int, userName: String, firstName: String,
                           lastName: String, year: String, month: String,internalName: String,internalType: String) {
        // This uses setValue, so getCountDetailList must be called on the main thread.
        loading.value = true
        // This catch only sees failures while building the input or launching; exceptions inside
        // the coroutine go to exceptionHandler instead.
        try {
            val mDashboardCountDetailGetInput =
                DashboardCountDetailGetInput(clientId, userName, firstName, lastName, year, month,internalName, internalType)
            job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response = budgetRepository.getDashboardCountList(mDashboardCountDetailGetInput)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        dashboardCountData.postValue(response.body())
                    } else {
                        // Any non-success status lands here; if there is no error body the message
                        // reads "Error : null".
                        onError("Error : ${response.errorBody()?.string()}")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
