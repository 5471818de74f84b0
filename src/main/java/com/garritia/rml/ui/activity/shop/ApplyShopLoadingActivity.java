/*
 * Waiting screen shown after a store application is sent. The close button and the back key both
 * post ResultInfo(1) on the default EventBus and then finish. closeView is looked up in initData
 * and given its listener in initListeners, so that order is required.
 */
package com.garritia.rml.ui.activity.shop;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ApplyShopLoadingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_apply_shop_loading);
    }

    @Override
    public void initListeners() {
        closeView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.apply_shop_title, 0);
        // Found by hand instead of with @BindView, so it is null until initData has run.
        closeView = (ImageView)this.findViewById(R.id.close);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close){
            // Posted before finishing, so subscribers receive code 1 whether the screen is closed
            // by the button or by back.
            EventBus.getDefault().post(new ResultInfo(1));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down is consumed; any other key returns false and is left unhandled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            EventBus.getDefault().post(new ResultInfo(1));
            finish();
            return true;
        }
        return false;
    }
}
