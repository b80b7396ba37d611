/*
 * Opens HomeActivity and watches which page its WebView loads after the Recommend request and
 * which page it keeps as default_web in prefs home_page. It also checks how the back button and
 * the WebViewClient's url and error callbacks react.
 */
package com.jalsatix.ui;

import android.view.View;
import android.webkit.WebView;

import com.jalsatix.AppTestBase;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

	/**
	 * Waits for the WebView to load page, then checks that the same url was kept as default_web.
	 */
	private HomeActivity home(String page) {
		HomeActivity home = open(HomeActivity.class);
		ShadowWebView wv = shadowOf((WebView) home.findViewById(R.id.wv_onekey_net));
		waitFor(page, () -> page.equals(wv.getLastLoadedUrl()));
		assertEquals(page, prefs("home_page").getString("default_web", ""));
		return home;
	}

	/** The Recommend page of shop "0" and of the router's shop is loaded and kept; web back goes back only when it can. */
	@Test
	public void recommendPageLoadedKeptAndWebBack() {
		// With no shop set, the default page is loaded and kept; setting shoppid and acid makes
		// the next open load that shop's page.
		home(ServerUrl.DEFAULT_WEB);
		app.shoppid = "11";
		app.acid = "2001";
		String page = "http://wap.portal.example/shop/11.htm";
		HomeActivity home = home(page);
		WebView view = home.findViewById(R.id.wv_onekey_net);
		ShadowWebView wv = shadowOf(view);
		View back = home.findViewById(R.id.btn_web_back);
		// With one history entry, back cannot go back, so goBack is never called.
		wv.pushEntryToHistory(page);
		back.performClick();
		assertEquals(0, wv.getGoBackInvocations());
		// A link followed inside the WebView loads in it. With a second history entry, back calls
		// goBack once and the view returns to the shop page.
		wv.getWebViewClient().shouldOverrideUrlLoading(view, "http://wap.portal.example/shop/11/menu.htm");
		assertEquals("http://wap.portal.example/shop/11/menu.htm", wv.getLastLoadedUrl());
		wv.pushEntryToHistory(wv.getLastLoadedUrl());
		back.performClick();
		assertEquals(1, wv.getGoBackInvocations());
		assertEquals(page, view.getUrl());
	}

	/** A failed Recommend request shows the kept page and a toast; an error on the default page does not reload it. */
	@Test
	public void failedRequestShowsKeptPageAndDefaultPageErrorStops() {
		String kept = "http://wap.portal.example/shop/11.htm";
		prefs("home_page").edit().putString("default_web", kept).commit();
		// Recommend requests get a 500 with no body from the front server, so the request fails.
		reply("user/Recommend", 500, "");
		HomeActivity home = open(HomeActivity.class);
		WebView view = home.findViewById(R.id.wv_onekey_net);
		ShadowWebView wv = shadowOf(view);
		waitFor("the kept page", () -> kept.equals(wv.getLastLoadedUrl()));
		assertEquals("网络异常，请稍候再试！", toast());
		// An error on the kept page falls back to DEFAULT_WEB. An error on DEFAULT_WEB itself
		// loads nothing new, so the last url stays the kept page loaded just before.
		wv.getWebViewClient().onReceivedError(view, -2, "", kept);
		assertEquals(ServerUrl.DEFAULT_WEB, wv.getLastLoadedUrl());
		wv.getWebViewClient().shouldOverrideUrlLoading(view, kept);
		wv.getWebViewClient().onReceivedError(view, -2, "", ServerUrl.DEFAULT_WEB);
		assertEquals(kept, wv.getLastLoadedUrl());
	}
}
