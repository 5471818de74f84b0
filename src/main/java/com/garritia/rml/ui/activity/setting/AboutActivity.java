/*
 * About screen that shows the app version name and opens three documents in BaseWebView, passing
 * each address as the "url" extra. The service agreement and the privacy policy are chosen from
 * bundled assets or the web base URL, depending on connectivity when the row is clicked. The
 * business license always uses AppConstants.licenseUrl. Listeners are attached in initListeners
 * and the title bar and version text are filled in initData.
 */
package com.garritia.rml.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.serviceagree_text)
    TextView serviceagree_text;
    @BindView(R.id.privacypolicy_text)
    TextView privacypolicy_text;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.business_license_text)
    TextView business_license_text;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_about);

    }

    /**
     * The version TextView gets no listener, so only these three rows react to clicks.
     */
    private void bindListeners(){
        serviceagree_text.setOnClickListener(this);
        privacypolicy_text.setOnClickListener(this);
        business_license_text.setOnClickListener(this);

    }

    @Override
    public void initListeners() {
        bindListeners();
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.aboutactivity_text,0);
        // Displays the versionName reported by AppUtils after a fixed label.
        version.setText("版本号："+ com.blankj.utilcode.util.AppUtils.getAppVersionName());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click on any other id matches no case, so startUrl stays empty and no page opens
        // after super.onClick.
        String startUrl="";
        switch (v.getId()){
            case R.id.serviceagree_text:
                // When NetworkUtils.isConnected() is false, the page is a file bundled in the app assets;
                // otherwise it is the web copy. The privacy policy case below follows the same
                // rule.
                if (!NetworkUtils.isConnected()){
                    startUrl ="file:///android_asset/serviceagree.html";
                }else {
                    // The web path is appended to whatever ApiUrls.getWebBaseUrl returns, so that
                    // value must end with a slash.
                    startUrl=ApiUrls.getWebBaseUrl() + "wx/static/serviceAgree.html";
                }
                Intent serviceAgreeIntent = new Intent(this, BaseWebView.class);
                serviceAgreeIntent.putExtra("url", startUrl);
                startActivity(serviceAgreeIntent);
                break;
            case R.id.privacypolicy_text:
                if (!NetworkUtils.isConnected()){
                    startUrl="file:///android_asset/privacypolicy.html";
                }else {
                    startUrl=ApiUrls.getWebBaseUrl() + "wx/static/privacyPolicy.html";
                }
                Intent privacypolicyIntent = new Intent(this, BaseWebView.class);
                privacypolicyIntent.putExtra("url",startUrl);
                startActivity(privacypolicyIntent);
                break;
            case R.id.business_license_text:
                // Unlike the two cases above, this address does not depend on connectivity.
                startUrl = AppConstants.licenseUrl;
                Intent businessLicenseIntent = new Intent(this, BaseWebView.class);
                businessLicenseIntent.putExtra("url",startUrl);
                startActivity(businessLicenseIntent);
                break;
        }
    }
}
