/*
 * Gives view models a launch helper that runs work in viewModelScope, so the work is cancelled
 * when the view model is cleared. Failures become a centered toast on the top activity before they
 * reach the caller's error handler.
 */
package com.jalnero.fasttopost.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.api.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

open class BaseViewModel : ViewModel() {

    /**
     * 在主线程启动协程；出错时先把错误提示给用户，再交给 [error]
     */
    protected fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend (Throwable) -> Unit = {}
    ): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            // Leaving the screen cancels the request; that is not an error to report.
            if (e is CancellationException) throw e
            onError(e)
            error(e)
        }
    }

    private fun onError(e: Throwable) {
        // An ApiException shows its own message and an IOException a fixed network message. Any
        // other error is only logged and returns before the toast, yet launch still passes it to
        // error.
        val msg = when (e) {
            is ApiException -> e.message
            is IOException -> "网络异常，请稍后重试"
            else -> {
                Log.e("BaseViewModel", "request failed", e)
                return
            }
        }
        ActivityHelper.currentActivity?.let { showCenterToast(it, msg) }
    }
}
