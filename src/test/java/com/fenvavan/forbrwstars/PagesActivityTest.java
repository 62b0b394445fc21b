package com.fenvavan.forbrwstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesActivityTest {

    private static final String IMAGES = "http://localhost:8765/";

    private Context app;

    @Before
    public void saveContent() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("saved_json", ContentServer.content())
                .putString("saved_json_language", "en").apply();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    private static PagesActivity open(String savedTag) {
        return Robolectric.buildActivity(PagesActivity.class,
                new Intent().putExtra("saved_tag", savedTag)).setup().get();
    }

    private static String title(PagesActivity pages, int id) {
        return ((TextView) pages.findViewById(id)).getText().toString();
    }

    private static String page(PagesActivity pages) {
        return shadowOf((WebView) pages.findViewById(R.id.ib_web_wv_page)).getLastLoadDataWithBaseURL().data;
    }

    private static String counter(PagesActivity pages) {
        return shadowOf((WebView) pages.findViewById(R.id.ib_web_wv_page_counter)).getLastLoadedUrl();
    }

    private static boolean shown(PagesActivity pages, int id) {
        return pages.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent click(PagesActivity pages, int id) {
        pages.findViewById(id).performClick();
        return shadowOf(pages).getNextStartedActivity();
    }

    @Test
    public void showsTheArticleOfTheTag() {
        PagesActivity pages = open("file:///android_asset/menu_brawlers.html#go_1");

        for (int id : new int[] {R.id.ib_pages_title_1, R.id.ib_pages_title_2, R.id.ib_pages_title_3}) {
            assertEquals("Shelly", title(pages, id));
        }
        for (int id : new int[] {R.id.ib_pages_bt_1, R.id.ib_pages_bt_2, R.id.ib_pages_bt_3, R.id.ib_pages_bt_4}) {
            assertTrue(shown(pages, id));
        }
        String html = page(pages);
        assertTrue(html.contains("Shelly fires a wide spread"));
        assertTrue(html.contains("<img src=\"" + IMAGES + "images/shelly.png\">"));
        assertFalse(html.contains("<a href=\"https://example.com/shelly\">"));
        assertTrue(html.contains(app.getString(R.string.html_font_15)));
        assertTrue(html.contains("https://www.facebook.com/sharer/sharer.php?u=" + IMAGES + "articles/shelly.html"));
        assertTrue(html.contains("Share on Twitter"));
        assertEquals(IMAGES + "articles/shelly.html?loadtype=app&display=counter", counter(pages));
    }

    @Test
    public void deviceLanguageIsLaidOverTheDefaultExceptWhereNull() {
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("saved_json_language", "es").apply();
        PagesActivity pages = open("#go_1");

        // name_sub3 is "null" in English, so the Spanish one stays and is the most specific.
        assertEquals("Shelly: consejos", title(pages, R.id.ib_pages_title_1));
        assertTrue(page(pages).contains("Shelly fires a wide spread"));
        assertTrue(shown(pages, R.id.ib_pages_bt_1));
    }

    @Test
    public void missingIdShowsArticle83() {
        for (String tag : new String[] {"file:///android_asset/index.html#go_x", "#go_99"}) {
            PagesActivity pages = open(tag);
            assertEquals("Coming soon", title(pages, R.id.ib_pages_title_3));
            assertTrue(page(pages).contains("This page is not in the guide yet."));
            assertFalse(shown(pages, R.id.ib_pages_bt_1));
            assertFalse(shown(pages, R.id.ib_pages_bt_3));
            assertNull(counter(pages));
        }

        // With no article 83 in the default language the search stops instead of restarting.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("saved_json_language", "fr").apply();
        PagesActivity pages = open("#go_99");
        assertNull(shadowOf((WebView) pages.findViewById(R.id.ib_web_wv_page)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void offlineStripsImagesAndCountsNothing() {
        goOffline();
        PagesActivity pages = open("#go_1");

        assertTrue(page(pages).contains("Shelly fires a wide spread"));
        assertFalse(page(pages).contains("<img"));
        assertFalse(page(pages).contains("Share on Twitter"));
        assertNull(counter(pages));
    }

    @Test
    public void linkAndImageArticlesOpenTheWebScreenStraight() {
        PagesActivity link = open("#go_2");
        Intent web = shadowOf(link).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("link", web.getStringExtra("Save_Type"));
        assertEquals("<p>https://example.com/game-modes</p>", web.getStringExtra("Save_Content"));
        assertEquals("Game mode news", web.getStringExtra("Save_Title"));
        assertTrue(link.isFinishing());

        PagesActivity images = open("#go_3");
        web = shadowOf(images).getNextStartedActivity();
        assertEquals("image", web.getStringExtra("Save_Type"));
        assertEquals("<p><img src=\"images/gallery.png\"></p>", web.getStringExtra("Save_Content"));
        assertTrue(images.isFinishing());
    }

    @Test
    public void buttonsOpenTheirWebScreens() {
        PagesActivity pages = open("#go_1");

        Intent images = click(pages, R.id.ib_pages_bt_1);
        assertEquals("table_images", images.getStringExtra("Save_Type"));
        assertEquals("<table><tr><td><img src=\"images/shelly.png\"></td></tr></table>", images.getStringExtra("Save_Content"));
        assertEquals("Shelly", images.getStringExtra("Save_Title"));

        Intent tables = click(pages, R.id.ib_pages_bt_2);
        assertEquals("table", tables.getStringExtra("Save_Type"));
        assertTrue(tables.getStringExtra("Save_Content").startsWith("<table><tr><th>Level</th>"));

        Intent strategies = click(pages, R.id.ib_pages_bt_3);
        assertEquals("link_strats", strategies.getStringExtra("Save_Type"));
        assertEquals("articles/shelly.html", strategies.getStringExtra("Save_Content"));

        assertNull(click(pages, R.id.ib_pages_bt_4));
        assertFalse(pages.isFinishing());
    }

    @Test
    public void fontButtonStepsTheSizeSavesItAndRebuildsThePage() {
        PagesActivity pages = open("#go_1");
        int[] sizes = {17, 19, 13, 14, 15};
        for (int size : sizes) {
            pages.findViewById(R.id.ib_pages_bt_5).performClick();
            assertEquals(size, app.getSharedPreferences("MyPref_Font", Context.MODE_PRIVATE).getInt("saved_font_size", 0));
            assertTrue(page(pages).contains("font-size: " + size + "px"));
        }
    }
}
