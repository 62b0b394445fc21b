/*
 * Shows one piece of content passed in the Save_Content, Save_Type and Save_Title extras in a
 * WebView, with the title in three TextViews using a font chosen by app name and a banner ad
 * below. The type picks the path: "link" loads the content as a URL, "link_strats" appends it to
 * the image base URL, and "table_images" and every other type wrap it in an HTML page built from
 * string resources. A font size saved under MyPref_Font goes in either as a URL parameter or as
 * one of the CSS font rules. isConnected decides between remote content and the bundled offline
 * page.
 */
package com.fenvavan.forbrwstars;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class WebActivity extends BaseActivity {
    WebView mWeb_WB_Main;
    private ProgressBar mWeb_ProgressBar;
    TextView mWeb_TV_Title1;
    TextView mWeb_TV_Title2;
    TextView mWeb_TV_Title3;
    ImageView mWeb_IV_TopBack;
    ImageView mWeb_IV_TopBack2;
    ImageView mWeb_IV_Background;
    /**
     * Saved font size; 0 when never saved, and any value other than 13, 14, 17 or 19 is treated as
     * 15.
     */
    private Integer fontSize_Int;
    Boolean Ad_Is_On;
    private AdView mWebFull_BannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Web_Activity Started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Save_Content holds a URL, a page path or an HTML fragment, depending on Save_Type.
        String save_content = getIntent().getStringExtra("Save_Content");
        String save_type = getIntent().getStringExtra("Save_Type");
        String save_title = getIntent().getStringExtra("Save_Title");

        mWeb_WB_Main = findViewById(R.id.ib_web_wv_main);
        mWeb_ProgressBar = findViewById(R.id.ib_web_progressbar);
        mWeb_TV_Title1 = findViewById(R.id.ib_web_tv_title_1);
        mWeb_TV_Title2 = findViewById(R.id.ib_web_tv_title_2);
        mWeb_TV_Title3 = findViewById(R.id.ib_web_tv_title_3);
        mWeb_IV_TopBack = findViewById(R.id.ib_web_iv_topback);
        mWeb_IV_TopBack2 = findViewById(R.id.ib_web_iv_topback2);
        mWeb_IV_Background = findViewById(R.id.ib_web_iv_background);


        mWeb_IV_TopBack.setImageResource(R.drawable.clipart_top);
        mWeb_IV_TopBack2.setImageResource(R.drawable.clipart_top);
        mWeb_IV_Background.setImageResource(R.drawable.clipart_back_pages);

        // Compares two string resources to pick the title font; both branches set the same title
        // on all three TextViews and differ only in the asset font.
        if (getString(R.string.houseofboomers).equals(getString(R.string.app_name))) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Bangers.ttf");
            mWeb_TV_Title1.setText(save_title);
            mWeb_TV_Title1.setTypeface(typeface);
            mWeb_TV_Title2.setText(save_title);
            mWeb_TV_Title2.setTypeface(typeface);
            mWeb_TV_Title3.setText(save_title);
            mWeb_TV_Title3.setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/supercell-magic.ttf");
            mWeb_TV_Title1.setText(save_title);
            mWeb_TV_Title1.setTypeface(typeface);
            mWeb_TV_Title2.setText(save_title);
            mWeb_TV_Title2.setTypeface(typeface);
            mWeb_TV_Title3.setText(save_title);
            mWeb_TV_Title3.setTypeface(typeface);
        }

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref_Font", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Defaults to 0 when no size was saved, which falls to the 15 branches below.
        fontSize_Int = pref.getInt("saved_font_size", 0);

        editor.apply();

        mWeb_WB_Main.getSettings();
        mWeb_WB_Main.setBackgroundColor(Color.TRANSPARENT);
        // Pinch zoom stays on while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons.
        mWeb_WB_Main.getSettings().setBuiltInZoomControls(true);
        mWeb_WB_Main.getSettings().setDisplayZoomControls(false);

        // Setting a client keeps link navigation inside this WebView; its callbacks show the
        // progress bar while a page loads.
        mWeb_WB_Main.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWeb_ProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWeb_ProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error swaps in the bundled offline page.
                mWeb_WB_Main.loadUrl("file:///android_asset/no_internet.html");
                mWeb_ProgressBar.setVisibility(View.INVISIBLE);
            }

        });

        // Checked once at creation; a connection lost later is handled only by onReceivedError.
        boolean connected = isConnected();

        // Content = URL to webpage
        if (save_type.contentEquals("link")) {
            if (connected) {
                mWeb_WB_Main.getSettings().setBuiltInZoomControls(false);
                mWeb_WB_Main.getSettings().setDisplayZoomControls(false);
                String link_url;
                // Strips paragraph tags around the content so a bare URL remains; "<p>" has no
                // regex metacharacters, so replaceAll matches it literally.
                link_url = save_content.replaceAll("<p>", "");
                link_url = link_url.replaceAll("</p>", "");

                // The size goes in as a new query string with '?'. Example: saved size 17 gives
                // "...?font=17", and 0 gives "...?font=15".
                if (fontSize_Int == 17) {
                    link_url = link_url + "?font=17";
                } else if (fontSize_Int == 19) {
                    link_url = link_url + "?font=19";
                } else if (fontSize_Int == 13) {
                    link_url = link_url + "?font=13";
                } else if (fontSize_Int == 14) {
                    link_url = link_url + "?font=14";
                } else {
                    link_url = link_url + "?font=15";
                }


                mWeb_WB_Main.loadUrl(link_url);
            } else {
                // Scales the offline page to fit the screen width.
                mWeb_WB_Main.getSettings().setLoadWithOverviewMode(true);
                mWeb_WB_Main.getSettings().setUseWideViewPort(true);
                mWeb_WB_Main.loadUrl("file:///android_asset/no_internet.html");
            }
        }

        // Content = Page path appended to the image base url, shown as strategies
        else if (save_type.contentEquals("link_strats")) {
            if (connected) {
                mWeb_WB_Main.getSettings().setBuiltInZoomControls(false);
                mWeb_WB_Main.getSettings().setDisplayZoomControls(false);
                String link_url;
                link_url = save_content.replaceAll("<p>", "");
                link_url = link_url.replaceAll("</p>", "");
                // The path follows json_config_imagepath and already carries a query, so the size
                // is added with '&'. Example: path "x" with size 0 becomes imagepath +
                // "x?loadtype=app&display=strategies&font=15".
                link_url = getString(R.string.json_config_imagepath) + link_url + "?loadtype=app&display=strategies";
                Log.e(TAG, "• Web Activity - Link Strats: " + link_url);
                if (fontSize_Int == 17) {
                    link_url = link_url + "&font=17";
                } else if (fontSize_Int == 19) {
                    link_url = link_url + "&font=19";
                } else if (fontSize_Int == 13) {
                    link_url = link_url + "&font=13";
                } else if (fontSize_Int == 14) {
                    link_url = link_url + "&font=14";
                } else {
                    link_url = link_url + "&font=15";
                }

                mWeb_WB_Main.loadUrl(link_url);
            } else {
                mWeb_WB_Main.getSettings().setLoadWithOverviewMode(true);
                mWeb_WB_Main.getSettings().setUseWideViewPort(true);
                mWeb_WB_Main.loadUrl("file:///android_asset/no_internet.html");
            }
        }

        // Content = Images in formatted tables
        else if (save_type.contentEquals("table_images")) {

            Log.e(TAG, "• Web Activity 1");
            if (connected) {
                mWeb_WB_Main.getSettings().setBuiltInZoomControls(true);
                mWeb_WB_Main.getSettings().setDisplayZoomControls(false);

                String full_html;

                // The page has no base URL, so relative image sources must be made absolute by
                // prefixing the image path.
                save_content = save_content.replaceAll("src=\"", "src=\"" + getString(R.string.json_config_imagepath));
                // Only the first URL in each srcset gets the prefix, since the match is just the
                // text up to the opening quote.
                save_content = save_content.replaceAll("srcset=\"", "srcset=\"" + getString(R.string.json_config_imagepath));

                // The style block holds the font size rule, font face, selection style, app style
                // and full style in that order, and the content sits inside fixed wrapper divs.
                full_html = "<html> <head> <style>";

                if (fontSize_Int == 17) {
                    full_html = full_html + getString(R.string.html_font_17);
                } else if (fontSize_Int == 19) {
                    full_html = full_html + getString(R.string.html_font_19);
                } else if (fontSize_Int == 13) {
                    full_html = full_html + getString(R.string.html_font_13);
                } else if (fontSize_Int == 14) {
                    full_html = full_html + getString(R.string.html_font_14);
                } else {
                    full_html = full_html + getString(R.string.html_font_15);
                }

                full_html = full_html + getString(R.string.html_font_face);
                full_html = full_html + getString(R.string.htmlstyle_disableselect);

                full_html = full_html + getString(R.string.htmlstyle_app);
                full_html = full_html + getString(R.string.htmlstyle_full)
                        + "</style> </head> <body><div class=\"container-main-1 group\"><div class=\"box-main-fix box-main-fix-1 group\" id=\"spa\"> <div class=\"box-main\"><div class=\"box-articles-body\">" + save_content
                        + "</div></div></div></div></body><br><br><br><br></html>";


                // Loaded as data with UTF-8 so non-ASCII text in the content renders correctly.
                mWeb_WB_Main.loadDataWithBaseURL(null, full_html, "text/html; charset=utf-8", "utf-8", null);
                Log.e(TAG, "• Web Activity 1" + full_html);

            } else {
                mWeb_WB_Main.getSettings().setLoadWithOverviewMode(true);
                mWeb_WB_Main.getSettings().setUseWideViewPort(true);
                mWeb_WB_Main.loadUrl("file:///android_asset/no_internet.html");
            }
        } else {
            // Any other type: builds the same page as table_images, but it is also shown offline.
            Log.e(TAG, "• Web Activity 2");


            mWeb_WB_Main.getSettings().setBuiltInZoomControls(true);
            mWeb_WB_Main.getSettings().setDisplayZoomControls(false);

            String full_html;
            // Paragraph tags are removed only in this branch, before images are handled.
            save_content = save_content.replaceAll("<p>", "");
            save_content = save_content.replaceAll("</p>", "");

            if (connected) {
                save_content = save_content.replaceAll("src=\"", "src=\"" + getString(R.string.json_config_imagepath));
                save_content = save_content.replaceAll("srcset=\"", "srcset=\"" + getString(R.string.json_config_imagepath));
            } else {
                // Offline, img tags are removed so the page shows only text. The lazy .+? stops
                // each match at the first '>', so '<img src="a.png">' goes as one match.
                save_content = save_content.replaceAll("(<(/)img>)|(<img.+?>)", "");
            }

            full_html = "<html> <head> <style>";
            if (fontSize_Int == 17) {
                full_html = full_html + getString(R.string.html_font_17);
            } else if (fontSize_Int == 19) {
                full_html = full_html + getString(R.string.html_font_19);
            } else if (fontSize_Int == 13) {
                full_html = full_html + getString(R.string.html_font_13);
            } else if (fontSize_Int == 14) {
                full_html = full_html + getString(R.string.html_font_14);
            } else {
                full_html = full_html + getString(R.string.html_font_15);
            }
            full_html = full_html + getString(R.string.html_font_face);

            full_html = full_html + getString(R.string.htmlstyle_disableselect);
            full_html = full_html + getString(R.string.htmlstyle_app);
            full_html = full_html + getString(R.string.htmlstyle_full)
                    + "</style> </head> <body><div class=\"container-main-1 group\"><div class=\"box-main-fix box-main-fix-1 group\" id=\"spa\"> <div class=\"box-main\"><div class=\"box-articles-body\">" + save_content
                    + "</div></div></div></div></body><br><br><br><br></html>";


            mWeb_WB_Main.loadDataWithBaseURL(null, full_html, "text/html; charset=utf-8", "utf-8", null);
            Log.e(TAG, "Summary: " + full_html);

        }


        // When ads are off the banner is hidden with alpha 0 rather than removed, so it keeps its
        // layout space.
        Ad_Is_On = getResources().getBoolean(R.bool.ad_is_on);

        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id_banner));

        mWebFull_BannerView = findViewById(R.id.adView_WebFull);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (Ad_Is_On) {
            mWebFull_BannerView.loadAd(adRequest);
        } else {
            mWebFull_BannerView.setAlpha(0);
        }

        // Shows the banner only while an ad is loaded; with ads off no load is requested, so it
        // stays hidden.
        mWebFull_BannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mWebFull_BannerView.setAlpha(1);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mWebFull_BannerView.setAlpha(0);
            }

        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed_Main");

    }

    /**
     * Returns true when the mobile or Wi-Fi network reports CONNECTED; other network types, a
     * missing ConnectivityManager or any exception count as offline.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                // getNetworkInfo returns null where that network type does not exist.
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobileConnected = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED;

                return mobileConnected || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


}
