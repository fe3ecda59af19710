/*
 * Loads dashboard details for a client, user and month and reports the result through LiveData.
 * getDashboardList sets loading, calls the repository in an IO coroutine, and then on the main
 * thread clears loading and posts dashboardDetails or, for a non-success response, an error.
 * Exceptions raised inside the coroutine reach exceptionHandler, whose helpers also clear loading.
 * onCleared cancels the stored job.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.DashboardDetails
import com.talbeno.android.everomycareportal.data.pojo.DashboardGetInput
import com.talbeno.android.everomycareportal.data.repository.DashboardRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Holds only the latest launch, and since it is public, callers can also cancel or replace it.
     */
    var job: Job? = null
    private var dashboardRepository: DashboardRepository =
        DashboardRepository()

    val errorMessage = MutableLiveData<String>()
    val dashboardDetails = MutableLiveData<DashboardDetails>()
    val loading = MutableLiveData<Boolean>()
    private val noConnectivity = MutableLiveData<String>()

    /**
     * Sends a NoConnectivityException to noConnectivity and errorMessage, and any other failure to
     * errorMessage.
     * Both paths reset loading.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (exception is NoConnectivityException) {
            onInternetException("Exception : ${exception.localizedMessage}")
        } else {
            onError("Exception : ${exception.localizedMessage}")
        }
    }

    /**
     * Posts rather than sets, so it works off the main thread, where the exception handler may
     * run.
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

    fun getDashboardList(clientId: Int, userName: String, firstName: String,
                         lastName: String, year: String, month: String) {
        // A direct set that must happen on the main thread; observers see it before the request
        // starts.
        loading.value = true
        // Catches only errors from building the input or launching the coroutine; the request's
        // own failures bypass it.
        try {
            val mDashboardGetInput =
                DashboardGetInput(clientId, userName, firstName, lastName, year, month)
            job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response = dashboardRepository.getDashboardDetails(mDashboardGetInput)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        // body() can be null even on success, in which case null is posted.
                        dashboardDetails.postValue(response.body())
                    } else {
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
