/*
 * Sends a document validation request through DocumentValidationCheckRepository on an IO thread
 * and publishes the outcome to LiveData fields that a screen observes. documentValidation sets
 * loading to true, launches a coroutine, and then switches to the main thread to clear loading and
 * post either the response body or an error text. Failures thrown by the request skip that path
 * and reach exceptionHandler, which clears loading through onError or onInternetException.
 * onCleared cancels the job of the latest call.
 */
package com.talbeno.android.everomycareportal.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.talbeno.android.everomycareportal.data.network.NoConnectivityException
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationInput
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationResponse
import com.talbeno.android.everomycareportal.data.repository.DocumentValidationCheckRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentValidationCheckViewModel(application: Application) : AndroidViewModel(application) {

    private var documentValidationCheckRepository: DocumentValidationCheckRepository

    /**
     * Holds only the most recent launch; each documentValidation call overwrites it, so onCleared
     * cancels just that one.
     */
    var job: Job? = null

    val errorMessage = MutableLiveData<String>()
    private val noConnectivity: MutableLiveData<String> = MutableLiveData<String>()
    val documentValidationResponseLiveData = MutableLiveData<DocumentValidationResponse>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Catches failures thrown inside the launched coroutine on an IO thread. No-connectivity
     * failures go to noConnectivity and errorMessage, all others to errorMessage.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if (throwable is NoConnectivityException) {
            onInternetException("Exception : ${throwable.localizedMessage}")
        } else {
            onError("Exception : ${throwable.localizedMessage}")
        }
    }

    init {
        documentValidationCheckRepository = DocumentValidationCheckRepository()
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

    fun documentValidation(documentValidationInput: DocumentValidationInput) {
        // setValue must run on the main thread, so this method has to be called from it.
        loading.value = true
        try {
            // The scope is created fresh for each call rather than tied to the view model, so only
            // the cancel in onCleared stops it. Exceptions thrown inside the coroutine go to
            // exceptionHandler and never reach the catch below.
            job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response =
                    documentValidationCheckRepository.documentValidation(documentValidationInput)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful) {
                        documentValidationResponseLiveData.postValue(response.body())
                    } else {
                        // A failed response whose error body reads "bad input" yields errorMessage
                        // "Error : bad input"; with no error body the text becomes "Error : null".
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
