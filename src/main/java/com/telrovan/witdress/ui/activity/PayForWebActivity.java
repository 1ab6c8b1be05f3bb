/*
 * Shows a payment page, taken from the "url" intent extra, in an X5 web view added to the base
 * layout. Every navigation is intercepted. Payment-app scheme URLs open in an external app via
 * ACTION_VIEW with request code 10. URLs containing returnback.do or payback.html end the activity
 * with result 1. http(s) URLs are loaded in the same view and all others are dropped. The static
 * payMode, set by the caller, decides whether the finishing result carries isMoney=true.
 */
package com.telrovan.witdress.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telrovan.witdress.R;
import com.telrovan.witdress.widget.X5WebView;

//直接使用webView打开支付页面
public class PayForWebActivity extends Activity {

    /**
     * Static, so it keeps its last value across launches. With a value other than 1 or 2, return
     * URLs do not finish the activity.
     */
    public static int payMode = 1;//1非钱包充值 2钱包充值
    /**
     * Set just before a wallet-mode return finishes the activity.
     */
    boolean moneyReturned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the external payment app, request code 10, are only passed to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initWebView() {
        LinearLayout linlayout_body = findViewById(R.id.linlayout_body);
        X5WebView mWebView = new X5WebView(this);
        linlayout_body.addView(mWebView);
        // A missing extra hands null to loadUrl.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("访问的url地址："+url);
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // If no app can open the scheme, the exception is swallowed and the page
                        // just stays.
                        startActivityForResult(new
                                Intent(Intent.ACTION_VIEW, Uri.parse(url)),10);
                    } catch (Exception e) {
                    }
                } else if (url.contains("returnback.do") || url.contains("payback.html")) {
                    if (payMode == 1) {
                        setResult(1);
                        finish();
                    } else if (payMode == 2) {
                        moneyReturned = true;
                        Intent data = new Intent();
                        data.putExtra("isMoney", true);
                        setResult(1, data);
                        finish();
                    }
                }
                // Returning true in every case stops the view from navigating on its own. Only
                // http and https pages are loaded again here.
                if (url.startsWith("http") || url.startsWith("https"))
                    view.loadUrl(url);
                return true;

            }
        });
    }

}
