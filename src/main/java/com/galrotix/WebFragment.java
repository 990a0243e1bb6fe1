/*
 * Fragment that shows a page from its arguments in a WebView inside the host activity, which must
 * be a ccMain because of the casts. onCreateView reads title, url and post, shows the shared
 * toolbar, picks a frame, starts a spinner, adjusts the WebView margins for known header URLs and
 * begins loading. hideProgress stops the spinner. handleLinkClick decides whether a tapped link
 * opens a share chooser, opens in another app, or stays in the WebView. handleBack walks the
 * WebView history, or hands back navigation to a BackNavigationTask that the activity runs.
 */
package com.galrotix;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.galrotix.currencyconverter.usd_bdt.R;

import java.net.URL;
import java.net.URLDecoder;

import unnamed.BackNavigationTask;
import unnamed.ChartButtonListener;
import unnamed.FragmentHolder;
import unnamed.SettingsFragment;
import unnamed.Urls;

public class WebFragment extends Fragment
{
	public Animation spinAnimation;
	public FrameLayout frame;
	public WebView webView;
	/**
	 * isPromoUrl is set when url contains either promo header URL. canGoBack is recomputed on each
	 * handleBack call. When forceNative is true, handleBack skips the WebView history.
	 */
	public boolean isPromoUrl, canGoBack, forceNative;
	public AppCompatImageView progressIcon;
	public RelativeLayout progressBar;
	public View toolbar;
	public String titleCache, postBody;

	/**
	 * Saved in handleLinkClick just before a same-host link loads in the WebView.
	 */
	public int scrollY;
	public Object hostTag;

	/**
	 * Value in dp, multiplied by the screen density to get pixels; at density 2 it gives -24 px.
	 */
	final static int DEFAULT_TOP_MARGIN = -12;
	public String url;

	public WebFragment() {}

	/**
	 * The tag decides which activity frame the fragment shows in.
	 */
	public WebFragment(Object tag)
	{
		hostTag = tag;
		scrollY = 0;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// FLAG_SECURE applies to the whole activity window and keeps its contents out of
		// screenshots.
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE
		);

		String title = "";
		url ="";
		postBody = "";

		// The url argument must be present: a missing key gives null, and the contains check below
		// runs outside the try.
		final Bundle bundle = getArguments();
		if(bundle != null) {
			title = bundle.getString("title");
			url = bundle.getString("url");
			postBody = bundle.getString("post");
		}

		isPromoUrl = this.url.contains(Urls.FULL_HEADER_PROMO_URL) || this.url.contains(Urls.SLIM_HEADER_PROMO_URL);

		toolbar = ((ccMain) getActivity()).toolbar;
		toolbar.setVisibility(View.VISIBLE);

		((AppCompatTextView) toolbar.findViewById(R.id.toolbarTitle)).setText(title);

		toolbar.findViewById(R.id.toolbarBackPressed)
				.setOnClickListener(new ChartButtonListener(this, 4));

		// second_frame is used when the host is a SettingsFragment; any other host uses
		// main_frame.
		frame = getActivity().findViewById(
			hostTag instanceof SettingsFragment?
			R.id.second_frame : R.id.main_frame
		);
		frame.setVisibility(View.VISIBLE);

		spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.update_rotation);
		View result = inflater.inflate(R.layout.cc_web, container, false);
		progressBar = result.findViewById(R.id.progressbar);
		progressIcon = result.findViewById(R.id.progressBarInfinite);
		// A repeat count of 0 means stopped and INFINITE means spinning; hideProgress checks for
		// the same state, so starting and stopping each happen once.
		if(spinAnimation.getRepeatCount() == 0) {
			spinAnimation.setRepeatCount(Animation.INFINITE);
			progressIcon.startAnimation(spinAnimation);
			progressBar.setVisibility(View.VISIBLE);
		}

		forceNative = canGoBack = false;

		titleCache = "";

		try {
			webView = result.findViewById(R.id.webview);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();

			// Full-header pages shift up 60 dp and slim ones 12 dp; at density 3 that is -180 px
			// and -36 px. The int cast truncates toward zero, and other URLs keep the layout's
			// margin.
			if(
				url.contains(Urls.FULL_HEADER_PROMO_URL)
				|| url.contains(Urls.FULL_HEADER_URL)
				|| url.contains(Urls.FULL_HEADER_SECOND_URL)
				|| url.contains(Urls.FULL_HEADER_THIRD_URL)
			) {
				lp.topMargin = (int) (getResources().getDisplayMetrics().density * -60);
			} else if(url.contains(Urls.SLIM_HEADER_PROMO_URL) || url.contains(Urls.SLIM_HEADER_URL) || url.contains(Urls.SLIM_HEADER_SECOND_URL)) {
				lp.topMargin = (int) (getResources().getDisplayMetrics().density * DEFAULT_TOP_MARGIN);
			}

			String layoutTag = ((ccMain) getActivity()).mainLayout.getTag().toString();
			if(
				layoutTag.equals("")
				|| layoutTag.equals("")
			) {
				int leftRightMargin = (int) (getResources().getDisplayMetrics().density * 10);
				// The 10 dp side margin goes on the right in right-to-left layouts and on the left
				// otherwise.
				if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					lp.rightMargin = leftRightMargin;
				} else {
					lp.leftMargin= leftRightMargin;
				}
			}

			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);

			webView.loadUrl(this.url);

			// Loading has already started, so a malformed url throws here and falls to the catch,
			// which hides the WebView and shows the no-content view.
			URL parsedUrl = new URL(this.url);

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
				new FragmentHolder(this, parsedUrl, 4).start();
			}

			webView.setWebViewClient(new WebPageClient(this));

		} catch (Exception e) {
			// webView is still null if the failure happened before it was found.
			if(webView != null) webView.setVisibility(View.GONE);
			hideProgress();
			result.findViewById(R.id.webNotContent).setVisibility(View.VISIBLE);
		}

		return result;
	}

	// Returns true when the link is handled outside the WebView.
	public static boolean handleLinkClick(WebFragment fragment, Uri uri)
	{
		// A link with "&share=" is shared rather than followed: the text before the marker is the
		// shared text, and the URL-decoded text after it is the subject and chooser title, so
		// "a&share=My%20Page" shares "a" titled "My Page". With nothing after the marker, decoding
		// throws inside the try and the title stays empty.
		boolean result = true;
		if(uri.toString().contains("&share=")) {
			String[] parts = uri.toString().split("&share=");
			String title = "";
			try {
				title = URLDecoder.decode(parts[1], "UTF-8");
			} catch (Exception e) { }
			fragment.startActivity(Intent.createChooser(new Intent()
					.setAction(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_SUBJECT, title)
					.putExtra(Intent.EXTRA_TEXT, parts[0]), title
			));
		} else if((result = !Uri.parse(fragment.url).getHost().equals(uri.getHost()))) {
			if(fragment.getActivity() != null) {
				((ccApplication) fragment.getActivity().getApplication()).externalLinkOpened = true;
				fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		} else {
			fragment.scrollY = fragment.webView.getScrollY();
		}

		return result;
	}

	public final void handleBack(boolean forceQuit)
	{
		if(getActivity() != null) {
			// forceQuit always leaves canGoBack false, so back navigation goes to the task.
			canGoBack = webView != null && webView.canGoBack() && !forceQuit;
			if (canGoBack && !forceNative) {
				webView.goBack();
			} else {
				((ccMain) getActivity()).runWhenVisible(this, new BackNavigationTask(this, forceQuit, 2));
			}
		}
	}

	public final void hideProgress()
	{
		// Only acts while spinning: it restarts the animation without repeats and hides the bar,
		// so a second call does nothing.
		if(spinAnimation.getRepeatCount() == Animation.INFINITE) {
			spinAnimation.setRepeatCount(0);
			progressIcon.startAnimation(spinAnimation);
			progressBar.setVisibility(View.GONE);
		}
	}
}
