package com.jalnero.fasttopost.ui.viewmodel

/**
 * Suspending handler that swallows every Exception it receives, doing nothing.
 */
private class SaveCancelCollectionHandler : (suspend (Exception) -> Unit?) {
    override suspend fun invoke(exception: Exception) {
        // Errors are ignored.
    }
}
