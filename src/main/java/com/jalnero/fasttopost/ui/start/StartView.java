/*
 * Launch screen view bound from offer_start_layout, holding the ImageView with id start. initView
 * sets the fullscreen UI flag on API 16 and up to hide the status bar, then sets the status bar
 * colour to white.
 */
package com.jalnero.fasttopost.ui.start;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalnero.fasttopost.R;
import com.jalnero.library_base.ui.view.BaseView;

public class StartView extends
    BaseView {


    @BindView(R.id.start)
    ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.offer_start_layout;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initView() {
        // SYSTEM_UI_FLAG_FULLSCREEN is only available from JELLY_BEAN, so older versions skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setStatusBarColor(R.color.white);
    }

}
