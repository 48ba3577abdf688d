/*
 * Displays a remote PDF named by the "url" intent extra. initData resolves the address, then
 * setDownloadListener builds a RemotePDFViewPager with this activity as its DownloadFile.Listener.
 * When onSuccess reports the download, a PDFPagerAdapter is built for the file and the pager is
 * placed into the layout's root. onFailure and onProgressUpdate do nothing, so on failure the root
 * keeps its initial content.
 */
package com.ralsara.shipnet.news.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * PDF文档查看
 */

public class SeePdfActivity extends BaseActivity implements View.OnClickListener, DownloadFile.Listener {

    private ImageView backIv;
    private TextView titleTv;
    private RelativeLayout pdf_root;
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_seepdf;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        pdf_root =findViewById(R.id.remote_pdf_root);
    }

    @Override
    protected void initData() {
        titleTv.setText("文档查看");
        String document = getIntent().getStringExtra("url");
        // Addresses starting with "http", which includes "https", are used unchanged; anything
        // else is treated as a server path and prefixed with the base address. substring(0, 4)
        // needs at least four characters in the extra.
        if (document.substring(0, 4).equals("http")) {
            setDownloadListener(document);
        } else {
            setDownloadListener("http://app.example" + document);
        }
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            default:
                break;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    protected void setDownloadListener(String path) {
        // The pager is built with this activity as the download listener and stays out of the
        // layout until onSuccess adds it.
        remotePDFViewPager = new RemotePDFViewPager(this, path, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter is given the file name taken from the URL, not destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    private void updateLayout() {
        // Clears whatever the root held before the pager is added at full width and wrap-content
        // height.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }
}
