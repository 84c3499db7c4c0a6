/*
 * Shows a PDF passed in by intent. onCreate reads an IntentBean under PARAM_PDF and fills the
 * title from it. It then downloads the bean's content URL to a fixed file under filesDir and, when
 * the download finishes, hands that file to pdfView on the main thread.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import android.util.Log
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.PdfViewModel
import com.jalnero.fasttopost.util.download.DownloadFileInfo
import com.jalnero.fasttopost.util.download.Downloader
import com.jalnero.fasttopost.util.download.DownloaderListener
import kotlinx.android.synthetic.main.activity_pdf.*
import java.io.File

class PDFActivity : BaseVmActivity<PdfViewModel>() {

    companion object {
        /**
         * Extra key the starting screen must use for the IntentBean; without it the screen never
         * sets up its views or download.
         */
        const val PARAM_PDF = "param_pdf"
    }

    private lateinit var article: IntentBean

    override fun viewModelClass(): Class<PdfViewModel> {
        return PdfViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_pdf
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both returns leave onCreate before anything reads the lateinit article, so a missing
        // intent or extra means no back handler, title or download.
        intent?.run {
            intent.getParcelableExtra<IntentBean>(PARAM_PDF)?.let {
                article = it
            } ?: return
        } ?: return

        ivBack.setOnClickListener {
            ActivityHelper.finish(PDFActivity::class.java)
        }

        if (article.titlename!= null) {
            tvTitle.text=article.titlename
        }

        // Every open of this screen uses the same temp.pdf path under filesDir.
        val tempPath = filesDir.absolutePath + "/offer/temp.pdf"
        val file = DownloadFileInfo(url = article.content, path = tempPath)
        Downloader.startDownload(file, object : DownloaderListener {
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                Log.d("pdf-process", "current:$progress")
            }

            override fun onFinish(file: File?) {
                Log.d("pdf-process", "success")
                // Loading the view is posted to the main thread rather than run on whatever thread
                // calls the listener.
                runOnUiThread {
                    pdfView.fromFile(file)
                        .enableAnnotationRendering(true)
                        .load()
                }
            }

            override fun onError(msg: String?) {

            }
        })
    }
}
