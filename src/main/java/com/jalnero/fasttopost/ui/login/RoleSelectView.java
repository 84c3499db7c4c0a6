package com.jalnero.fasttopost.ui.login;

import com.jalnero.fasttopost.R;
import com.jalnero.library_base.ui.view.BaseView;
import com.jalnero.library_common.util.widget.dialog.listener.DialogClickListener;

/**
 * The role screen (RoleSelectActivity): for_job, for_work and exit.
 */
public class RoleSelectView extends BaseView {

    @Override
    protected int getLayoutId() {
        return R.layout.offer_role_select_layout;
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
    }

    /** Asks whether to log out; the right button (dialog_btn_right) confirms. */
    public void showExitDialog(DialogClickListener listener) {
        showConfirmDialog(listener);
    }
}
