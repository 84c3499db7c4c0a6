package com.jalnero.fasttopost.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Passes a page's title to [listener] and lets a page's file input pick a file: the picker's
 * result comes back through the activity's onActivityResult, which hands it to [onActivityResult].
 */
class PaxWebChromeClient(
    private val activity: Activity,
    private val listener: ReceiveTitleListener
) : WebChromeClient() {

    interface ReceiveTitleListener {
        fun onReceive(receiveTitle: String?)
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        listener.onReceive(title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A chooser still open is answered with nothing, so the page's earlier input is not left waiting.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val intent = fileChooserParams?.createIntent()
            ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        return try {
            activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER)
            true
        } catch (e: Exception) {
            this.filePathCallback = null
            false
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_FILE_CHOOSER) return
        filePathCallback?.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
        filePathCallback = null
    }

    companion object {
        private const val REQUEST_FILE_CHOOSER = 0x5A1
    }
}
