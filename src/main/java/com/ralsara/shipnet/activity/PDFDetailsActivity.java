/*
 * Shows the page at the url extra in a WebView with JavaScript and plugins on and file access off.
 * It loads the page only when the scheme is http or https.
 */
package com.ralsara.shipnet.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

public class PDFDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv;
    private WebView webView;
    @Override
    protected int setLayout() {
        return R.layout.activity_pdfdetails;
    }

    @Override
    protected void initView() {
        backIv= (ImageView) findViewById(R.id.iv_include_back);
        titleTv= (TextView) findViewById(R.id.tv_include_title);
        webView= (WebView) findViewById(R.id.wb_pdfdetails);
    }

    @Override
    protected void initData() {
        titleTv.setText("PDF预览");
        //启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //启用插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
        //加载传入的地址
        String url = getIntent().getStringExtra("url");
        // Any other scheme, or a missing extra, leaves the WebView blank; a file: or javascript:
        // URI is not loaded.
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // The comparison ignores case, so an HTTPS prefix passes; a string with no scheme gives
        // null, which both comparisons reject.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_include_back:
                finish();
                break;
        }
    }
}
