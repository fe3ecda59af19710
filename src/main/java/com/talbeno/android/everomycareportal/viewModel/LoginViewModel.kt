/*
 * Loads the agency list for a user name and exposes the outcome through LiveData fields that the
 * UI observes: loading, agencyListResponse and errorMessage. getAgencyList sets loading and runs
 * the repository call in a coroutine on the IO dispatcher. It then switches to the main thread to
 * clear loading and publish either the response body or the error body. Failures thrown inside
 * that coroutine reach exceptionHandler, which reports them through onError or
 * onInternetException, and onCleared cancels the stored job.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.AgencyListInput
import com.talbeno.android.everomycareportal.data.pojo.AgencyListResponse
import com.talbeno.android.everomycareportal.data.repository.LoginRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private var loginRepository = LoginRepository()
    /**
     * Holds only the coroutine from the latest getAgencyList call; each call replaces it, so
     * onCleared cancels just that one.
     */
    var job: Job? = null
    val errorMessage = MutableLiveData<String>()
    val agencyListResponse = MutableLiveData<AgencyListResponse>()
    val loading = MutableLiveData<Boolean>()
    private val noConnectivity = MutableLiveData<String>()

    /**
     * Uses postValue because it is called from exception handling on an IO thread as well as from
     * the main thread.
     */
    internal fun onError(msg: String) {
        errorMessage.postValue(msg)
        loading.postValue(false)
    }
    internal fun onInternetException(msg: String) {
        noConnectivity.postValue(msg)
        errorMessage.postValue(msg)
        loading.postValue(false)
    }

    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if (throwable is NoConnectivityException) {
            onInternetException("Exception : " + throwable.localizedMessage)
        } else
            onError("Exception : " + throwable.localizedMessage)
    }

    fun getAgencyList(userName:String) {
        // Set with value rather than postValue, so this method must be called from the main
        // thread.
        loading.value = true
        try {
            val getAgencyListInput = AgencyListInput(userName)
                job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response = loginRepository.getAgencyList(agencyListInput = getAgencyListInput)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        agencyListResponse.postValue(response.body())
                    } else onError("Error : ${response.errorBody()?.string()}")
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
