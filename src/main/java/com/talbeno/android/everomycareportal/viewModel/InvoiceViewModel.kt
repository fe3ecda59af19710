/*
 * Fetches invoice category details through InvoiceRepository on an IO thread and exposes the
 * result, an error text and a loading flag as LiveData. getInvoiceCategoryDetail raises loading,
 * launches the request, and then on the main thread lowers loading before posting either
 * categoryDetailLiveData or an error. Anything thrown during the request goes to exceptionHandler
 * instead, whose helpers use postValue because they run off the main thread. The last launched job
 * is cancelled when the view model is cleared.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailInput
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailResponse
import com.talbeno.android.everomycareportal.data.repository.InvoiceRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvoiceViewModel(application: Application) : AndroidViewModel(application) {

    private var invoiceRepository: InvoiceRepository

    /**
     * Overwritten on every getInvoiceCategoryDetail call, so an earlier request still running is
     * not cancelled by onCleared.
     */
    var job: Job? = null

    val errorMessage = MutableLiveData<String>()
    private val noConnectivity: MutableLiveData<String> = MutableLiveData<String>()
    val categoryDetailLiveData = MutableLiveData<InvoiceCategoryDetailResponse>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Runs on the IO thread for anything the repository call throws. NoConnectivityException is
     * routed to noConnectivity and errorMessage, everything else to errorMessage.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if (throwable is NoConnectivityException) {
            onInternetException("Exception : ${throwable.localizedMessage}")
        } else {
            onError("Exception : ${throwable.localizedMessage}")
        }
    }

    init {
        invoiceRepository = InvoiceRepository()
    }

    private fun onError(message: String) {
        errorMessage.postValue(message)
        loading.postValue(false)
    }

    private fun onInternetException(message: String) {
        this.noConnectivity.postValue(message)
        errorMessage.postValue(message)
        loading.postValue(false)
    }

    fun getInvoiceCategoryDetail(invoiceCategoryDetailInput: InvoiceCategoryDetailInput) {
        // Uses setValue, which needs the main thread, so callers must be on it.
        loading.value = true
        try {
            // The catch around this only covers creating the coroutine; errors thrown by the
            // repository call inside it are handled by exceptionHandler.
            job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response =
                    invoiceRepository.getInvoiceCategoryDetail(invoiceCategoryDetailInput)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        // On a successful response body() may still be null, and observers then
                        // receive null.
                        categoryDetailLiveData.postValue(response.body())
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
