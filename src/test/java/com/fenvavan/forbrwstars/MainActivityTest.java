package com.fenvavan.forbrwstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ASSETS = "file:///android_asset/";

    private MainActivity main;
    private WebView webView;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.ib_web_wv_main);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    /** Plays the WebView's part after a tap: the URL loads, then the page finishes. */
    private Intent tap(String url) {
        webView.loadUrl(url);
        web().getWebViewClient().onPageFinished(webView, url);
        return shadowOf(main).getNextStartedActivity();
    }

    private void installed(Intent handled) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "handler.Activity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(handled, handler);
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheStartPageImagesAndBanner() {
        assertEquals(main.getString(R.string.url_index), web().getLastLoadedUrl());
        assertEquals(R.drawable.clipart_top, drawableOf(main.findViewById(R.id.ib_main_iv_topback1)));
        assertEquals(R.drawable.clipart_top, drawableOf(main.findViewById(R.id.ib_main_iv_topback2)));
        assertEquals(R.drawable.clipart_top_title, drawableOf(main.findViewById(R.id.ib_web_iv_toptitle)));
        assertEquals(R.drawable.clipart_back_main, drawableOf(main.findViewById(R.id.ib_web_iv_background)));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, main.findViewById(R.id.adView).getAlpha(), 0f);
    }

    @Test
    public void goLinkOpensTheArticleWithTheWholeUrl() {
        String url = ASSETS + "menu_brawlers.html#go_1";
        Intent next = tap(url);
        assertEquals(PagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("saved_tag"));
    }

    @Test
    public void chromeLinksOpenChromeThenAnyViewerAndUnknownOnesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri privacy = Uri.parse(main.getString(R.string.url_privacy));
        installed(new Intent(Intent.ACTION_VIEW, privacy));

        // No Chrome installed: the plain ACTION_VIEW.
        Intent plain = tap(ASSETS + "index.html#chrome_privacy");
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertEquals(privacy, plain.getData());

        ComponentName chrome = ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main");
        installed(new Intent(Intent.ACTION_MAIN).setComponent(chrome)
                .addCategory(Intent.CATEGORY_LAUNCHER).setData(privacy));
        Intent first = tap(ASSETS + "index.html#chrome_privacy");
        assertEquals(chrome, first.getComponent());
        assertEquals(privacy, first.getData());

        assertNull(tap(ASSETS + "index.html#chrome_nowhere"));
    }

    @Test
    public void contactOpensTheMailChooser() {
        Intent chooser = tap(ASSETS + "index.html#contact");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getData().toString().startsWith("mailto:?subject=" + main.getString(R.string.app_support)));
    }

    @Test
    public void backLoadsTheSectionMenuAndLeavesFromTheIndex() {
        webView.loadUrl(ASSETS + "menu_maps.html#go_3");
        main.onBackPressed();
        assertEquals(ASSETS + "index.html#menu_maps", web().getLastLoadedUrl());

        webView.loadUrl(ASSETS + "no_internet.html");
        main.onBackPressed();
        assertEquals(ASSETS + "index.html", web().getLastLoadedUrl());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
