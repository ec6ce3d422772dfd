package com.tencent.transfer.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of a network page inside WebUI's own web view.
 */
class WebUiViewClient extends WebViewClient {
  final WebUI webUi;

  WebUiViewClient(WebUI act) {
    this.webUi = act;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);
    return true;
  }
}
