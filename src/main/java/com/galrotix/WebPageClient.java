/*
 * Connects a WebView's navigation events to its WebFragment. Each link the page tries to follow is
 * decided by WebFragment.handleLinkClick. A finished page hides the fragment's progress, and a
 * failed main-frame load replaces the WebView with the fragment's no-content view.
 */
package com.galrotix;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.currencyconverter.usd_bdt.R;

/** The web page screen's client: link clicks go to handleLinkClick; a loaded page ends the spinner. */
public class WebPageClient extends WebViewClient
{
	public final WebFragment fragment;

	public WebPageClient(WebFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
	{
		// A true result stops the WebView from loading the URL itself; false lets it load as
		// usual.
		return WebFragment.handleLinkClick(fragment, request.getUrl());
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		fragment.hideProgress();
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
	{
		// Errors for sub-resources such as images or scripts are ignored. The view check matters
		// because the view is needed to find the no-content layout, and it can be null once the
		// fragment has lost its view.
		if(request.isForMainFrame() && fragment.getView() != null) {
			view.setVisibility(View.GONE);
			fragment.hideProgress();
			fragment.getView().findViewById(R.id.webNotContent).setVisibility(View.VISIBLE);
		}
	}
}
