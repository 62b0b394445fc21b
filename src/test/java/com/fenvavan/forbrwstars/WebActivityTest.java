package com.fenvavan.forbrwstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String IMAGES = "http://localhost:8765/";
    private static final String NO_INTERNET = "file:///android_asset/no_internet.html";

    private static WebActivity open(String type, String content) {
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("Save_Content", content)
                .putExtra("Save_Type", type).putExtra("Save_Title", "Shelly")).setup().get();
    }

    private static ShadowWebView web(WebActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.ib_web_wv_main));
    }

    private static void saveFont(int size) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref_Font", Context.MODE_PRIVATE)
                .edit().putInt("saved_font_size", size).apply();
    }

    @Test
    public void linkLoadsTheUrlWithTheSavedFont() {
        saveFont(19);
        WebActivity screen = open("link", "<p>https://example.com/game-modes</p>");
        assertEquals("https://example.com/game-modes?font=19", web(screen).getLastLoadedUrl());
        assertEquals("Shelly", ((TextView) screen.findViewById(R.id.ib_web_tv_title_2)).getText().toString());
    }

    @Test
    public void strategiesLoadTheArticlePageOnTheContentServer() {
        WebActivity screen = open("link_strats", "articles/shelly.html");
        assertEquals(IMAGES + "articles/shelly.html?loadtype=app&display=strategies&font=15", web(screen).getLastLoadedUrl());
    }

    @Test
    public void tablesAreWrappedInTheInlinePage() {
        saveFont(13);
        WebActivity screen = open("table_images", "<img src=\"images/shelly.png\">");
        String html = web(screen).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(screen.getString(R.string.html_font_13)));
        assertTrue(html.contains("<div class=\"box-articles-body\"><img src=\"" + IMAGES + "images/shelly.png\"></div>"));

        // The styles and the content keep their '#' and '%' whole.
        screen = open("table", "<p><table><tr><td>50% #1</td></tr></table></p>");
        html = web(screen).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(screen.getString(R.string.htmlstyle_app)));
        assertTrue(html.contains("<div class=\"box-articles-body\"><table><tr><td>50% #1</td></tr></table></div>"));
    }

    @Test
    public void offlineShowsNoInternetOrStripsImages() {
        PagesActivityTest.goOffline();
        assertEquals(NO_INTERNET, web(open("link", "<p>https://example.com/game-modes</p>")).getLastLoadedUrl());

        String html = web(open("table", "<p>Stats<img src=\"images/shelly.png\"></p>")).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div class=\"box-articles-body\">Stats</div>"));
    }

    @Test
    public void wifiWithoutAMobileRadioCountsAsOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("https://example.com/game-modes?font=15", web(open("link", "<p>https://example.com/game-modes</p>")).getLastLoadedUrl());
    }

    @Test
    public void progressFollowsThePageAndErrorsShowNoInternet() {
        WebActivity screen = open("link", "<p>https://example.com/game-modes</p>");
        WebView webView = screen.findViewById(R.id.ib_web_wv_main);
        View progress = screen.findViewById(R.id.ib_web_progressbar);
        WebViewClient client = web(screen).getWebViewClient();

        client.onPageStarted(webView, "https://example.com/game-modes?font=15", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://example.com/game-modes?font=15");
        assertEquals(View.INVISIBLE, progress.getVisibility());

        client.onPageStarted(webView, "https://example.com/game-modes?font=15", null);
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/game-modes?font=15");
        assertEquals(NO_INTERNET, web(screen).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void bannerShowsWhenAnAdLoadsAndHidesWhenOneFails() throws Exception {
        WebActivity screen = open("table", "<p>Stats</p>");
        View banner = screen.findViewById(R.id.adView_WebFull);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, banner.getAlpha(), 0f);

        Field listener = banner.getClass().getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(banner)).onAdFailedToLoad(3);
        assertEquals(0f, banner.getAlpha(), 0f);
    }
}
