/*
 * Hosts one WebView that shows bundled HTML pages and turns markers in the current URL into native
 * actions. After each page finishes loading, the URL is checked in turn. "#go_" opens
 * PagesActivity with the URL as an extra, "#chrome_" opens a store or web link, and "#contact"
 * starts a mail chooser. A banner ad is requested only when a boolean resource enables it, and the
 * banner stays transparent until a load succeeds. The back key is mapped to a section's menu page,
 * using a table picked by comparing app_name with four flavor name resources.
 */
package com.fenvavan.forbrwstars;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

// -----------------------------> Main

public class MainActivity extends BaseActivity {
    /**
     * Header and background image views, each given a drawable in onCreate.
     */
    ImageView mWebMain_IV_TopTitle;
    ImageView mWebMain_IV_TopBack1;
    ImageView mWebMain_IV_TopBack2;
    ImageView mWebMain_IV_Background;
    /**
     * Last URL that carried a "#go_" marker, stored just before it is handed to PagesActivity.
     */
    String save_tag;
    /**
     * The single WebView that renders every page; its current URL drives both link routing and
     * back navigation.
     */
    private WebView mWebMain_WB_Main;
    private AdView mWebMain_BannerView;

    /**
     * Read once from a boolean resource in onCreate; decides whether the banner ever sends an ad
     * request.
     */
    Boolean Ad_Is_On;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.activity_main);

        Log.e(TAG, "WebMain_Activity Started");

        // -----------------------------> Main Mechanics

        mWebMain_WB_Main = findViewById(R.id.ib_web_wv_main);
        mWebMain_IV_TopBack1 = findViewById(R.id.ib_main_iv_topback1);
        mWebMain_IV_TopBack2 = findViewById(R.id.ib_main_iv_topback2);
        mWebMain_IV_TopTitle = findViewById(R.id.ib_web_iv_toptitle);
        mWebMain_IV_Background = findViewById(R.id.ib_web_iv_background);

        // Both top strips share one drawable, while the title and the background each use their
        // own.
        mWebMain_IV_TopBack1.setImageResource(R.drawable.clipart_top);
        mWebMain_IV_TopBack2.setImageResource(R.drawable.clipart_top);
        mWebMain_IV_TopTitle.setImageResource(R.drawable.clipart_top_title);
        mWebMain_IV_Background.setImageResource(R.drawable.clipart_back_main);

        mWebMain_WB_Main.getSettings();
        // A transparent background lets whatever the layout draws behind the WebView show through
        // areas of a page that have no background of their own.
        mWebMain_WB_Main.setBackgroundColor(Color.TRANSPARENT);
        // Together these lay the page out at its declared viewport width and zoom out on load so
        // it fits the screen width.
        mWebMain_WB_Main.getSettings().setLoadWithOverviewMode(true);
        mWebMain_WB_Main.getSettings().setUseWideViewPort(true);

        // -----------------------------> Open Links In Chrome

        mWebMain_WB_Main.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Routing happens only once a load completes, and it reads the WebView's current URL
            // rather than the url parameter. A URL that matches none of the three markers triggers
            // nothing.
            @Override
            public void onPageFinished(WebView view, String url) {
                String saved = mWebMain_WB_Main.getUrl();

                // The markers are tested in order, so a URL holding both "#go_" and another marker
                // is handled only as "#go_".
                if(saved.contains("#go_")) {
                    save_tag = saved;

                    // The whole URL, fragment included, travels under the extra key "saved_tag".
                    Intent i = new Intent(MainActivity.this, PagesActivity.class);
                    i.putExtra("saved_tag", save_tag);

                    startActivity(i);
                }
                else if(saved.contains("#chrome_")){
                    // "error" is a sentinel: it survives when no known "#chrome_" suffix matches,
                    // and the early return then launches nothing. For example,
                    // "...#chrome_privacy" resolves to the url_privacy string resource. Three
                    // suffixes map to the same store link.
                    String preStart="error";

                    if(saved.contains("#chrome_houseofboomers"))  preStart = "market://details?id=com.guide.free.diamondss.for.freefiree.arenatipss";
                    else if(saved.contains("#chrome_houseofbrawlers"))  preStart = "market://details?id=com.emlt.jugames";
                    else if(saved.contains("#chrome_houseofclashers"))  preStart = "market://details?id=com.emlt.jugames";
                    else if(saved.contains("#chrome_houseroyale"))  preStart = "market://details?id=com.emlt.jugames";
                    else if(saved.contains("#chrome_privacy"))      preStart = getString(R.string.url_privacy);
                    else if(saved.contains("#chrome_twitter"))      preStart = getString(R.string.url_twitter);

                    if(preStart.equals("error")) return;

                    try {
                        // The first attempt targets a fixed browser component with a launcher
                        // intent that carries the link as data. If that component is not
                        // installed, startActivity throws ActivityNotFoundException, and the catch
                        // retries with a plain ACTION_VIEW so the system picks a handler.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(ComponentName.unflattenFromString(
                                "com.android.chrome/com.android.chrome.Main"));
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setData(Uri.parse(preStart));
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(preStart));
                            startActivity(intent);
                        } catch (Exception er){
                            // Only a failure of the fallback is logged; the link then silently
                            // stays unopened.
                            Log.e(TAG, "\u2022 Could not open link: " + er);
                        }
                    }
                }
                else if(saved.contains("#contact")){
                    Log.e("Send email", "");

                    // The mailto URI takes its subject from the app_support resource and has a
                    // fixed body and recipient. createChooser asks the user to pick a mail app
                    // every time.
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                    emailIntent.setData(Uri.parse("mailto:?subject=" + getString(R.string.app_support) + "&body=Your app is awesome. :) &to=" + "support@mail.example"));

                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
            }
        });

        // -----------------------------> ADS
        Ad_Is_On = getResources().getBoolean(R.bool.ad_is_on);

        // Initializes the Mobile Ads SDK with the id from the ad_id_banner resource before the
        // banner view is looked up or used.
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id_banner));
        mWebMain_BannerView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // When ads are off, no request is sent and the banner is made fully transparent, although
        // it still takes up its layout space.
        if(Ad_Is_On == true) mWebMain_BannerView.loadAd(adRequest);
        else mWebMain_BannerView.setAlpha(0);

        // Ties visibility to load results: a loaded ad is shown at full opacity, and a failed load
        // hides the banner again.
        mWebMain_BannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mWebMain_BannerView.setAlpha(1);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mWebMain_BannerView.setAlpha(0);
            }
        });
        // -----------------------------> ADS

        mWebMain_WB_Main.loadUrl(getString(R.string.url_index));
    }

    /**
     * Replaces the default back handling with navigation inside the WebView. The current URL is
     * matched against section names, and the matching section's menu page is loaded. The default
     * behaviour, which leaves the screen, runs only in the branch where the URL contains "index".
     */
    @Override
    public void onBackPressed() {
        // Read once; every branch below matches substrings of this string.
        String saved = mWebMain_WB_Main.getUrl();
        Log.e(TAG, "onBackPressed: " + saved);
        try {
            // Each flavor compares its own name resource with app_name, so only the first matching
            // flavor's table is used.
            if(getString(R.string.houseofboomers).equals(getString(R.string.app_name))) {

                // "index" is tested first, so any URL containing it goes to the default back
                // handling before any menu key is checked.
                if (saved.contains("index")) super.onBackPressed();
                else if (saved.contains("menu_attack"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_attack");
                else if (saved.contains("menu_defenses"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_defenses");
                else if (saved.contains("menu_economy"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_economy");
                else if (saved.contains("menu_gunboat"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_gunboat");
                else if (saved.contains("menu_hammer"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_hammer");
                else if (saved.contains("menu_heroes"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_heroes");
                else if (saved.contains("menu_powerstones"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_powerstones");
                else if (saved.contains("menu_prototype"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_prototype");
                else if (saved.contains("menu_taskforces"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_taskforces");
                else if (saved.contains("menu_troops"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_troops");
                else mWebMain_WB_Main.loadUrl("file:///android_asset/index.html");
            } else if(getString(R.string.houseofbrawlers).equals(getString(R.string.app_name))) {

                // Same pattern with five sections, each mapped to its anchor in index.html; an
                // unmatched URL loads index.html with no anchor.
                if (saved.contains("index")) super.onBackPressed();
                else if (saved.contains("menu_brawlers"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_brawlers");
                else if (saved.contains("menu_gamemodes"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_gamemodes");
                else if (saved.contains("menu_maps"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_maps");
                else if (saved.contains("menu_strategyguide"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_strategyguide");
                else if (saved.contains("menu_specialevents"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_specialevents");
                else mWebMain_WB_Main.loadUrl("file:///android_asset/index.html");
            } else if(getString(R.string.houseofclashers).equals(getString(R.string.app_name))) {

                // Home-village keys map to anchors in index_home.html, and "menu_bb_" keys map to
                // index_builder.html. Order matters where one key is a prefix of another.
                // "menu_hv_armycompositions" must come before "menu_hv_army", because
                // contains("menu_hv_army") is also true for "...menu_hv_armycompositions".
                // Reversed, that URL would load "#_army" instead of "#_armycompositions". An
                // unmatched URL loads index_home.html.
                if (saved.contains("index")) super.onBackPressed();
                else if (saved.contains("menu_hv_armycompositions"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_armycompositions");
                else if (saved.contains("menu_hv_army"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_army");
                else if (saved.contains("menu_hv_clanwars"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_clanwars");
                else if (saved.contains("menu_hv_defenses"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_defenses");
                else if (saved.contains("menu_hv_heroes"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_heroes");
                else if (saved.contains("menu_hv_resources"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_resources");
                else if (saved.contains("menu_hv_spells_dark"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_spells_dark");
                else if (saved.contains("menu_hv_spells_elixir"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_spells_elixir");
                else if (saved.contains("menu_hv_magicitems"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_magicitems");
                else if (saved.contains("menu_hv_strategyguide"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_strategyguide");
                else if (saved.contains("menu_hv_troops_dark"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_troops_dark");
                else if (saved.contains("menu_hv_troops_elixir"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#_troops_elixir");
                else if (saved.contains("menu_hv_siegemachines"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html#menu_siegemachines");
                else if (saved.contains("menu_bb_army"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_builder.html#_bb_army");
                else if (saved.contains("menu_bb_defenses"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_builder.html#_bb_defenses");
                else if (saved.contains("menu_bb_resources"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_builder.html#_bb_resources");
                else if (saved.contains("menu_bb_strategyguide"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_builder.html#_bb_strategyguide");
                else if (saved.contains("menu_bb_troops"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_builder.html#_bb_troops");
                else mWebMain_WB_Main.loadUrl("file:///android_asset/index_home.html");

            } else if(getString(R.string.houseroyale).equals(getString(R.string.app_name))) {

                // Each "_pt" key is tested before its plain twin. For a URL containing
                // "menu_arena_03_pt", contains("menu_arena_03") is also true, so swapping the pair
                // would load index.html#menu_arena_03 instead of index_pt.html#menu_arena_03.
                // Unmatched URLs load the url_index resource, not a fixed path.
                if (saved.contains("index")) super.onBackPressed();
                else if (saved.contains("menu_arena_00_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_00");
                else if (saved.contains("menu_arena_00"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_00");
                else if (saved.contains("menu_arena_01_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_01");
                else if (saved.contains("menu_arena_01"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_01");
                else if (saved.contains("menu_arena_02_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_02");
                else if (saved.contains("menu_arena_02"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_02");
                else if (saved.contains("menu_arena_03_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_03");
                else if (saved.contains("menu_arena_03"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_03");
                else if (saved.contains("menu_arena_04_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_04");
                else if (saved.contains("menu_arena_04"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_04");
                else if (saved.contains("menu_arena_05_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_05");
                else if (saved.contains("menu_arena_05"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_05");
                else if (saved.contains("menu_arena_06_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_06");
                else if (saved.contains("menu_arena_06"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_06");
                else if (saved.contains("menu_arena_07_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_07");
                else if (saved.contains("menu_arena_07"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_07");
                else if (saved.contains("menu_arena_08_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_08");
                else if (saved.contains("menu_arena_08"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_08");
                else if (saved.contains("menu_arena_09_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_09");
                else if (saved.contains("menu_arena_09"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_09");
                else if (saved.contains("menu_arena_10_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_10");
                else if (saved.contains("menu_arena_10"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_10");
                else if (saved.contains("menu_arena_11_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_arena_11");
                else if (saved.contains("menu_arena_11"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_arena_11");
                else if (saved.contains("menu_counters_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_counters");
                else if (saved.contains("menu_counters"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_counters");
                else if (saved.contains("menu_sg_pt"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index_pt.html#menu_sg");
                else if (saved.contains("menu_sg"))
                    mWebMain_WB_Main.loadUrl("file:///android_asset/index.html#menu_sg");
                else mWebMain_WB_Main.loadUrl(getString(R.string.url_index));
            } else {
                // Reached when app_name matches no flavor name; the screen stays open and shows
                // url_index.
                mWebMain_WB_Main.loadUrl(getString(R.string.url_index));
            }
        } catch (Exception e) {
            // Any exception from the lookups or loads is caught here and the start page is loaded,
            // so back does not leave the screen. Examples are a missing string resource or a null
            // current URL reaching contains.
            mWebMain_WB_Main.loadUrl(getString(R.string.url_index));
        }

        // Logged after every branch, including the one that called super.onBackPressed().
        Log.e(TAG, "onBackPressed_Main");
    }
}
