package com.jalnero.library_base.ui

import com.jalnero.fasttopost.model.api.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The part of a screen that talks to the server: request(key) runs a call and hands its answer to the screen
 * on the main thread, as onRequestSuccess(key, answer, 0) or onRequestFailure(key, null, code, message) with
 * the server's code (-1 when no answer came). The screen's closing cancels what is still running.
 */
open class BasePresenter(protected val activity: BaseActivity<*>) {
    private val scope = MainScope()

    protected fun request(key: Int, call: suspend () -> Any?) {
        scope.launch {
            val answer = try {
                call()
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                activity.onRequestFailure(key, null, e.code, e.message)
                return@launch
            } catch (e: Exception) {
                activity.onRequestFailure(key, null, -1, "网络异常，请稍后重试")
                return@launch
            }
            activity.onRequestSuccess(key, answer, 0)
        }
    }

    fun detach() = scope.cancel()
}
