/*
 * Lets the user pick one of two roles and then opens the home page for that role, or log out. Each
 * role button sends a selection request through RoleSelectPresenter and passes the button id as
 * the request code, so onRequestSuccess can map the id back to a home path. The exit button and
 * the back key both open an exit dialog, and its right button calls HomePresenter.logout. A result
 * with request code R.id.exit, success or error, clears the stored user info and closes the
 * screen. A "completeInfoType" extra sends the user straight home.
 */
package com.jalnero.fasttopost.ui.login;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.api.param.RoleSelectParams;
import com.jalnero.fasttopost.mvp.presenter.HomePresenter;
import com.jalnero.fasttopost.presenter.role.RoleSelectPresenter;
import com.jalnero.fasttopost.ui.home.HomeActivity;
import com.jalnero.library_base.account.manager.AccountManager;
import com.jalnero.library_base.ui.BaseActivity;
import com.jalnero.library_common.util.widget.dialog.listener.DialogClickListener;

public class RoleSelectActivity extends
    BaseActivity<RoleSelectView>
    implements View.OnClickListener, DialogClickListener{

    /**
     * Presenter used here only for logout from the exit dialog.
     */
    private HomePresenter dialogPresenter;
    private RoleSelectPresenter rolePresenter;

    @Override
    protected Class<RoleSelectView> getViewClass() {
        return RoleSelectView.class;
    }

    @Override
    protected void init() {

        // When the extra is present, home opens at once with that type (1 if no int value is
        // stored). init still goes on to set up listeners and presenters afterwards.
        if(getIntent().hasExtra("completeInfoType")){
            goToHome(getIntent().getIntExtra("completeInfoType",1));
        }

        viewDelegate.setOnClickListeners(this
                ,R.id.for_job
                ,R.id.for_work
                ,R.id.exit);

        dialogPresenter = (HomePresenter) addPresenter(new HomePresenter(this));
        rolePresenter=(RoleSelectPresenter)addPresenter(new RoleSelectPresenter(this));
    }

    @Override
    public void onClick(View v) {
        // A fresh params object is built per click. for_job sends lastLoginType 2 and for_work
        // sends 1, which match goToHome(2) and goToHome(1) in onRequestSuccess.
        RoleSelectParams params=new RoleSelectParams();
        switch (v.getId()){
            case R.id.for_job:
                params.setLastLoginType(2);
                rolePresenter.selectRole(params,v.getId());
                break;
            case R.id.for_work:
                params.setLastLoginType(1);
                rolePresenter.selectRole(params,v.getId());
                break;
            case R.id.exit:
                viewDelegate.showExitDialog(this);
                break;
            default:break;
        }
    }

    @Override
    public void onDialogClick(Window w,Dialog d,View v){
        switch (v.getId()) {
            case R.id.dialog_btn_left:
                 d.dismiss();
                break;
            case R.id.dialog_btn_right:
                viewDelegate.showLoading(getString(R.string.dialog_loading),true);
                dialogPresenter.logout();
                break;
            default:break;
        }
    }

    @Override
    public boolean onKeyUp(int key, KeyEvent event){
        // Back is consumed, so the screen can only be left through the exit dialog or a role
        // choice.
        if(key==KeyEvent.KEYCODE_BACK){
            viewDelegate.showExitDialog(RoleSelectActivity.this);
            return true;
        }
        return super.onKeyUp(key, event);
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data, int extra){
        viewDelegate.hideLoading();
        switch (requestCode){
            // Result of the logout request: local user info is dropped and the screen closes.
            case R.id.exit:
                AccountManager.clearUserInfo();
                finish();
               break;
            case R.id.for_job:
                goToHome(2);
                break;
            case R.id.for_work:
                goToHome(1);
                break;
            default:break;
        }
    }

    @Override
    protected void onRequestError(int requestCode, Object data, int extra,String msg){
        viewDelegate.hideLoading();
        viewDelegate.showToast(msg);

        switch (requestCode){
            // A failed logout still clears local user info and closes the screen, so the user ends
            // up logged out locally either way. Other failures only show the toast.
            case R.id.exit:
                AccountManager.clearUserInfo();
                finish();
                break;
            default:break;
        }
    }

    /**
     * Type 1 opens "/business/baseInit" and type 2 opens "/custom/login". Any other value opens
     * nothing and leaves this screen up.
     */
    private void goToHome(int type){
        if(type==1){
            HomeActivity.start(this, "/business/baseInit");
        }
        if(type==2){
            HomeActivity.start(this, "/custom/login");
        }
    }




}
