/*
 * Full-screen page viewer. It loads the intent's url extra into a WebView, lets the back key step
 * through page history before closing, and sends back-button taps to WebUiCloseListener. Network
 * urls also get JavaScript turned off and a WebUiViewClient; any other url is only loaded.
 */
package com.tencent.transfer.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;

public class WebUI extends Activity
{

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser);
		webView = (WebView) findViewById(R.id.webview);
		if (webView != null)
		{
			// removeJavascriptInterface exists only from API 11, which is why the version check
			// comes first; the call drops the interface named searchBoxJavaBridge_ from this view.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			String url = getIntent().getStringExtra("url");
			if (URLUtil.isNetworkUrl(url))
			{
				webView.loadUrl(url);
				webView.getSettings().setJavaScriptEnabled(false); 
				webView.setWebViewClient(new WebUiViewClient(this));
			}
			else
			{
				webView.loadUrl(url);
			}
		}
		
		ImageButton button = (ImageButton) findViewById(R.id.ImageButton_Back);
		button.setOnClickListener(new WebUiCloseListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Only the first back event is handled, so holding the key does not unwind several pages;
		// every back event reports true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Exceptions from normal dispatch are logged, and true is returned either way, so every
		// touch counts as consumed.
		try
		{
			super.dispatchTouchEvent(ev);
		}
		catch (Exception e)
		{
			PLog.e("WebUI", "dispatchTouchEvent(), " + e.toString());
		}
		return true;
	}
}
