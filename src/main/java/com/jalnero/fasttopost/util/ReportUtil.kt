/*
 * Shows a bottom-anchored report dialog for one post and forwards the reason the user taps to a
 * view model. All three functions build the same NiceDialog from the dialog_report layout. Each
 * binds nine reason rows and one cancel row. A reason tap passes the post id, the row's current
 * text and a fixed number to that view model's setreport, then closes the dialog. The functions
 * differ only in the view model type they take and the number they pass: 1 for FullTimeViewModel,
 * 2 for both the PartEnrollViewModel and PartTimeViewModel versions.
 */
package com.jalnero.fasttopost.util

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel
import com.jalnero.fasttopost.ui.viewmodel.PartTimeViewModel

/**
 * Takes the post id and view model from the caller and keeps them only inside the click listeners.
 * Nothing is sent until a row is tapped, and a cancelled dialog sends nothing.
 */
fun showReportDiaLogFull(
    mViewModel: FullTimeViewModel,
    postId: String,
    supportFragmentManager: FragmentManager

) {
    // The builder is configured in a chain (layout, then convert listener, then bottom placement
    // and a 0.5 background dim), and show() comes last. Settings applied after show() would not be
    // in place when the dialog is displayed.
    NiceDialog.init()
        .setLayoutId(R.layout.dialog_report)

        .setConvertListener(object : ViewConvertListener() {
            // Called by the dialog with the inflated dialog_report view, so the ids looked up here
            // must exist in that layout.
            override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                // The unchecked `as TextView` cast throws if an id is missing from the layout
                // (findViewById returns null) or names a view of another type, so a layout change
                // that renames or retypes a row breaks the dialog when it opens.
                val report1 = holder.convertView.findViewById(R.id.report1) as TextView
                val report2 = holder.convertView.findViewById(R.id.report2) as TextView
                val report3 = holder.convertView.findViewById(R.id.report3) as TextView
                val report4 = holder.convertView.findViewById(R.id.report4) as TextView
                val report5 = holder.convertView.findViewById(R.id.report5) as TextView
                val report6 = holder.convertView.findViewById(R.id.report6) as TextView
                val report7 = holder.convertView.findViewById(R.id.report7) as TextView
                val report8 = holder.convertView.findViewById(R.id.report8) as TextView
                val report9 = holder.convertView.findViewById(R.id.report9) as TextView
                // Cancel only dismisses, so no report is sent for this post.
                val cancel = holder.convertView.findViewById(R.id.cancel) as TextView
                cancel.setOnClickListener{
                    dialog.dismiss()
                }
                // The reason string is read from the row when it is clicked, not when it is bound,
                // so the label the user sees is exactly what gets sent. For example, if report1
                // shows "Spam", tapping it calls setreport(postId, "Spam", 1) and then dismisses.
                report1.setOnClickListener(){
                    // The third argument is fixed at 1 in this function for every row. Only the
                    // text tells the nine reasons apart.
                    mViewModel.setreport(postId,report1.text.toString(),1)
                    dialog.dismiss()
                }
                report2.setOnClickListener(){
                    mViewModel.setreport(postId,report2.text.toString(),1)
                    dialog.dismiss()
                }
                report3.setOnClickListener(){
                    mViewModel.setreport(postId,report3.text.toString(),1)
                    dialog.dismiss()
                }
                report4.setOnClickListener(){
                    mViewModel.setreport(postId,report4.text.toString(),1)
                    dialog.dismiss()
                }
                report5.setOnClickListener(){
                    mViewModel.setreport(postId,report5.text.toString(),1)
                    dialog.dismiss()
                }
                report6.setOnClickListener(){
                    mViewModel.setreport(postId,report6.text.toString(),1)
                    dialog.dismiss()
                }
                report7.setOnClickListener(){
                    mViewModel.setreport(postId,report7.text.toString(),1)
                    dialog.dismiss()
                }
                report8.setOnClickListener(){
                    mViewModel.setreport(postId,report8.text.toString(),1)
                    dialog.dismiss()
                }
                // The last reason row follows the same pattern; a tenth reason would need its own
                // id in the layout and its own lookup and listener here.
                report9.setOnClickListener(){
                    mViewModel.setreport(postId,report9.text.toString(),1)
                    dialog.dismiss()
                }

            }
        })

        .setShowBottom(true)
        .setDimAmount(0.5f)
        .show(supportFragmentManager)
}


/**
 * Same dialog and flow as showReportDiaLogFull, but it reports through a PartEnrollViewModel and
 * passes 2 as the third argument.
 */
fun showReportDiaLogPart(
    mViewModel: PartEnrollViewModel,
    postId: String,
    supportFragmentManager: FragmentManager

) {
    NiceDialog.init()
        .setLayoutId(R.layout.dialog_report)

        .setConvertListener(object : ViewConvertListener() {
            // Binds the same ids as the other two functions, so all three depend on the one
            // dialog_report layout keeping report1 through report9 and cancel as TextViews.
            override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                val report1 = holder.convertView.findViewById(R.id.report1) as TextView
                val report2 = holder.convertView.findViewById(R.id.report2) as TextView
                val report3 = holder.convertView.findViewById(R.id.report3) as TextView
                val report4 = holder.convertView.findViewById(R.id.report4) as TextView
                val report5 = holder.convertView.findViewById(R.id.report5) as TextView
                val report6 = holder.convertView.findViewById(R.id.report6) as TextView
                val report7 = holder.convertView.findViewById(R.id.report7) as TextView
                val report8 = holder.convertView.findViewById(R.id.report8) as TextView
                val report9 = holder.convertView.findViewById(R.id.report9) as TextView
                // Tapping outside the rows is not handled here, so any other way of closing the
                // dialog depends on NiceDialog's own defaults.
                val cancel = holder.convertView.findViewById(R.id.cancel) as TextView
                cancel.setOnClickListener{
                    dialog.dismiss()
                }
                // setreport is called before dismiss. The text is read from the still-attached
                // view and the request is handed to the view model before the dialog goes away.
                report1.setOnClickListener(){
                    mViewModel.setreport(postId,report1.text.toString(),2)
                    dialog.dismiss()
                }
                report2.setOnClickListener(){
                    mViewModel.setreport(postId,report2.text.toString(),2)
                    dialog.dismiss()
                }
                report3.setOnClickListener(){
                    mViewModel.setreport(postId,report3.text.toString(),2)
                    dialog.dismiss()
                }
                report4.setOnClickListener(){
                    mViewModel.setreport(postId,report4.text.toString(),2)
                    dialog.dismiss()
                }
                report5.setOnClickListener(){
                    mViewModel.setreport(postId,report5.text.toString(),2)
                    dialog.dismiss()
                }
                report6.setOnClickListener(){
                    mViewModel.setreport(postId,report6.text.toString(),2)
                    dialog.dismiss()
                }
                report7.setOnClickListener(){
                    mViewModel.setreport(postId,report7.text.toString(),2)
                    dialog.dismiss()
                }
                report8.setOnClickListener(){
                    mViewModel.setreport(postId,report8.text.toString(),2)
                    dialog.dismiss()
                }
                report9.setOnClickListener(){
                    mViewModel.setreport(postId,report9.text.toString(),2)
                    dialog.dismiss()
                }

            }
        })

        .setShowBottom(true)
        .setDimAmount(0.5f)
        .show(supportFragmentManager)
}

/**
 * Identical to showReportDiaLogPart except that it takes a PartTimeViewModel. Both pass 2, so a
 * caller choosing between them only has to match its view model type.
 */
fun showReportPart(
    mViewModel: PartTimeViewModel,
    postId: String,
    supportFragmentManager: FragmentManager

) {
    NiceDialog.init()
        .setLayoutId(R.layout.dialog_report)

        .setConvertListener(object : ViewConvertListener() {
            // Same bindings and casts as the other two convertView overrides, with the same
            // failure if the layout changes.
            override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                val report1 = holder.convertView.findViewById(R.id.report1) as TextView
                val report2 = holder.convertView.findViewById(R.id.report2) as TextView
                val report3 = holder.convertView.findViewById(R.id.report3) as TextView
                val report4 = holder.convertView.findViewById(R.id.report4) as TextView
                val report5 = holder.convertView.findViewById(R.id.report5) as TextView
                val report6 = holder.convertView.findViewById(R.id.report6) as TextView
                val report7 = holder.convertView.findViewById(R.id.report7) as TextView
                val report8 = holder.convertView.findViewById(R.id.report8) as TextView
                val report9 = holder.convertView.findViewById(R.id.report9) as TextView
                // As in the other versions, dismissing without picking a reason makes no setreport
                // call.
                val cancel = holder.convertView.findViewById(R.id.cancel) as TextView
                cancel.setOnClickListener{
                    dialog.dismiss()
                }
                // Each row sends its own current text with 2. For example, report3 showing "Fake
                // job" results in setreport(postId, "Fake job", 2).
                report1.setOnClickListener(){
                    mViewModel.setreport(postId,report1.text.toString(),2)
                    dialog.dismiss()
                }
                report2.setOnClickListener(){
                    mViewModel.setreport(postId,report2.text.toString(),2)
                    dialog.dismiss()
                }
                report3.setOnClickListener(){
                    mViewModel.setreport(postId,report3.text.toString(),2)
                    dialog.dismiss()
                }
                report4.setOnClickListener(){
                    mViewModel.setreport(postId,report4.text.toString(),2)
                    dialog.dismiss()
                }
                report5.setOnClickListener(){
                    mViewModel.setreport(postId,report5.text.toString(),2)
                    dialog.dismiss()
                }
                report6.setOnClickListener(){
                    mViewModel.setreport(postId,report6.text.toString(),2)
                    dialog.dismiss()
                }
                report7.setOnClickListener(){
                    mViewModel.setreport(postId,report7.text.toString(),2)
                    dialog.dismiss()
                }
                report8.setOnClickListener(){
                    mViewModel.setreport(postId,report8.text.toString(),2)
                    dialog.dismiss()
                }
                report9.setOnClickListener(){
                    // The final row also dismisses after reporting, so at most one reason is sent
                    // per time the dialog is shown unless setreport itself reopens it.
                    mViewModel.setreport(postId,report9.text.toString(),2)
                    dialog.dismiss()
                }

            }
        })

        .setShowBottom(true)
        .setDimAmount(0.5f)
        .show(supportFragmentManager)
}
