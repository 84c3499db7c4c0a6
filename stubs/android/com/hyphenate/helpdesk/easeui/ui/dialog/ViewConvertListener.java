// Stand-in for the Easemob kefu EaseUI (not served here): fills in the views of a NiceDialog.
package com.hyphenate.helpdesk.easeui.ui.dialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
