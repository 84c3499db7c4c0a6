// Stand-in for the Easemob kefu EaseUI (not served here): holds the view a NiceDialog inflated.
package com.hyphenate.helpdesk.easeui.ui.dialog;

import android.view.View;

public class ViewHolder {
    private final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }
}
