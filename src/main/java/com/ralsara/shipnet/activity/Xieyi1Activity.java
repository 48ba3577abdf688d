/*
 * Shows a page titled "隐私政策" by loading a fixed server URL into a WebView under the shared header.
 * The back icon closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

public class Xieyi1Activity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.activity_xieyi1;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        titleTv.setText("隐私政策");

        webView.loadUrl("http://app.service.example/Wap/Article/ysxy");
        // Setting a plain WebViewClient makes links followed inside the page load in this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            default:
                break;
        }
    }
}
