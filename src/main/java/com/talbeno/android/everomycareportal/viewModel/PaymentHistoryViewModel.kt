/*
 * Fetches payment history for a date and client id and exposes it through LiveData fields:
 * loading, paymentList and errorMessage. getPaymentHistoryList marks loading and runs the
 * repository request in a coroutine on the IO dispatcher. Back on the main thread, it clears
 * loading and posts either the list or the server's error body. Errors thrown inside that
 * coroutine go to exceptionHandler, and the latest job is kept so that onCleared can cancel it.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.PaymentGetInput
import com.talbeno.android.everomycareportal.data.pojo.PaymentList
import com.talbeno.android.everomycareportal.data.repository.PaymentHistoryRepository

import java.util.ArrayList

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private var paymentRepository = PaymentHistoryRepository()
    var job: Job? = null
    val errorMessage = MutableLiveData<String>()
    val paymentList = MutableLiveData<ArrayList<PaymentList>>()
    val loading = MutableLiveData<Boolean>()
    private val noConnectivity = MutableLiveData<String>()

    internal fun onError(msg: String) {
        errorMessage.postValue(msg)
        loading.postValue(false)
    }
    /**
     * Posts the message to both fields, so errorMessage observers also see connectivity failures,
     * then clears loading.
     */
    internal fun onInternetException(msg: String) {
        noConnectivity.postValue(msg)
        errorMessage.postValue(msg)
        loading.postValue(false)
    }

    /**
     * Catches failures inside the coroutine; NoConnectivityException goes to the private
     * noConnectivity and to errorMessage, anything else to errorMessage.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if (throwable is NoConnectivityException) {
            onInternetException("Exception : " + throwable.localizedMessage)
        } else
            onError("Exception : " + throwable.localizedMessage)
    }

    fun getPaymentHistoryList(selectDate:String,clientId:Int) {
        loading.value = true
        // This catch only sees failures while building the input and launching the coroutine;
        // errors thrown inside the coroutine are handled by exceptionHandler instead.
        try {
            val paymentInput = PaymentGetInput(selectDate,clientId)
                job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response = paymentRepository.getPaymentHistoryList(paymentInput)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        // A null body or a null paymentList posts an empty list, so observers
                        // never receive null from this path.
                        paymentList.postValue(response.body()?.paymentList?: ArrayList())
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
