/*
 * Shows one guide article. The numeric id in the intent's "saved_tag" extra selects an entry in
 * the JSON cached in the "MyPref" preferences. That entry is matched first in the saved default
 * language, then overlaid with the non-null fields of the device-language entry. The chosen fields
 * go into the "PageLoad" preferences, which the button handlers and goPage read back instead of
 * the static fields, so loadContent_Go must have stored them first. Depending on the article text,
 * the activity either hands off to WebActivity and finishes, or builds HTML in the WebView using a
 * font size cycled by button 5 and kept in "MyPref_Font".
 */
package com.fenvavan.forbrwstars;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PagesActivity extends BaseActivity {

    /**
     * Article fields shared by jsonParsing_go and loadContent_Go. Being static, they keep their
     * values across calls, and the device-language pass relies on this to keep default-language
     * values wherever its own entry has "null".
     */
    private static String name_main;

    private static String name_sub1;

    private static String name_sub2;

    private static String name_sub3;

    private static String name_sub4;

    private static String article_url;

    private static String article_publish;

    private static String article_videos;

    private static String article_images;

    private static String article_tables;

    private static String article_strategies;

    private static String article;


    /**
     * Connectivity snapshot taken once in onCreate and never refreshed. It decides whether image
     * paths are prefixed, whether share links are added, and whether the counter page is loaded.
     */
    boolean connected;

    /**
     * Last "Save_Type" extra sent to WebActivity: "table_images", "table", "link_strats", "link"
     * or "image".
     */
    String save_type;

    /**
     * Holds 13, 14, 15, 17 or 19 once button 5 has been pressed; any other value, such as the 0
     * read when nothing is saved, renders as 15 in goPage.
     */
    Integer fontSize_Int;

    /**
     * Guide id parsed from the "saved_tag" extra by findID; it seeds guideID for the search.
     */
    Integer jsonID;

    ImageButton mPages_IB_1;

    ImageButton mPages_IB_2;

    ImageButton mPages_IB_3;

    ImageButton mPages_IB_4;

    ImageButton mPages_IB_5;

    ImageView mPages_IV_Background;

    ImageView mPages_IV_TopBack1;
    ImageView mPages_IV_TopBack2;

    TextView mPages_TV_Title1;

    TextView mPages_TV_Title2;

    TextView mPages_TV_Title3;

    private AdView mPages_BannerView;

    private WebView mWeb_WB_Page;
    /**
     * Loaded only with the counter URL in loadContent_Go; nothing else reads its content.
     */
    private WebView mWeb_WB_Page_Counter;

    private static JSONObject jsonObj;

    private static String jsonStr;

    /**
     * Highest key the search visits, assuming entries are keyed "0" up to length minus one.
     */
    private int array_rows;

    /**
     * Language the current search pass matches against: the saved default language first, then the
     * device language.
     */
    private static String languageSearch;

    private static String languageDevice;

    private static String languageDefault;

    /**
     * Key of the entry jsonParsing_go is inspecting. It is reset to 0 on every match or restart so
     * each pass scans from the start.
     */
    private static Integer current_search_id_int;

    /**
     * Id being searched; replaced by 83 when the first pass finds no match.
     */
    private static Integer guideID;

    /**
     * False during the default-language pass, true during the device-language pass that only
     * overrides non-null fields.
     */
    private static Boolean languageDefaultFound;

    Boolean Ad_Is_On;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "Pages_Activity Started");

        //Set the Font Size Variable
        fontSize_Int = 15;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pages);

        //Ads
        Ad_Is_On= getResources().getBoolean(R.bool.ad_is_on);

        // Initialises the mobile ads library before the banner view is asked to load.
        MobileAds.initialize(this.getApplicationContext(), getString(R.string.ad_id_banner));
        // get banner Ad
        mPages_BannerView = findViewById(R.id.adView);

        // Banner Ad Load
        AdRequest bannerRequest = new AdRequest.Builder().build();
        // With ads off, loadAd is never called, so the listener below never fires and the banner
        // stays invisible at alpha 0.
        if(Ad_Is_On) {
            mPages_BannerView.loadAd(bannerRequest);
        } else {
            mPages_BannerView.setAlpha(0f);
        }
        mPages_BannerView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                // The banner becomes visible only after a successful load; a failed load hides it
                // again.
                mPages_BannerView.setAlpha(1f);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

                // Code to execute when an ad request fails.
                mPages_BannerView.setAlpha(0f);
            }
        });

        //Detect internet connection
        connected = isConnected();

        //Read the saved font size
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                "MyPref_Font", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Returns 0 when nothing has been saved, replacing the earlier 15; goPage still renders 0
        // as size 15, and the first button-5 press moves it to 17.
        fontSize_Int = settings.getInt("saved_font_size", 0);
        editor.apply();

        // Must follow setContentView because it looks up views, and follow the font read because
        // jsonParsing can reach goPage synchronously.
        init();

    }


    /////////////////////////////////////////
    // MAIN Methods                        //
    /////////////////////////////////////////

    // Init Class.
    private void init() {

        mPages_TV_Title1 = findViewById(R.id.ib_pages_title_1);
        mPages_TV_Title2 = findViewById(R.id.ib_pages_title_2);
        mPages_TV_Title3 = findViewById(R.id.ib_pages_title_3);
        mPages_IV_Background = findViewById(R.id.ib_pages_iv_background);
        mPages_IV_TopBack1 = findViewById(R.id.ib_pages_iv_topback1);
        mPages_IV_TopBack2 = findViewById(R.id.ib_pages_iv_topback2);
        // Background and header images are set in code rather than taken from the layout.
        mPages_IV_Background.setImageResource(R.drawable.clipart_back_pages);
        mPages_IV_TopBack1.setImageResource(R.drawable.clipart_top);
        mPages_IV_TopBack2.setImageResource(R.drawable.clipart_top);

        mPages_IB_1 = findViewById(R.id.ib_pages_bt_1);
        mPages_IB_2 = findViewById(R.id.ib_pages_bt_2);
        mPages_IB_3 = findViewById(R.id.ib_pages_bt_3);
        mPages_IB_4 = findViewById(R.id.ib_pages_bt_4);
        mPages_IB_5 = findViewById(R.id.ib_pages_bt_5);

        mWeb_WB_Page = findViewById(R.id.ib_web_wv_page);
        mWeb_WB_Page_Counter = findViewById(R.id.ib_web_wv_page_counter);

        // findID takes the first run of digits in the extra, e.g. "guide_12" gives 12, and falls
        // back to 83 when there are none.
        Intent i_main = getIntent();
        String search_name = i_main.getStringExtra("saved_tag");
        jsonID = findID(search_name);

        // Runs synchronously and ends in loadContent_Go. That call sets button visibility and may
        // already have started WebActivity and finished this activity before the listeners below
        // are attached.
        jsonParsing();


        //Button 1 Images Page
        mPages_IB_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads from "PageLoad" rather than the static fields. A missing key does nothing
                // at all, while the stored string "null" only plays the click animation.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                        "PageLoad", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String article_images = prefs.getString("article_images", null);
                String article_name = prefs.getString("article_name", null);
                editor.apply();

                if(article_images!= null) {

                    if (article_images.equals("null") ) {
                        view.startAnimation(buttonClick);
                    } else {
                        view.startAnimation(buttonClick);
                        save_type = "table_images";
                        try {
                            // goWebView leaves this activity on the back stack, unlike
                            // goWebViewDirect.
                            goWebView(article_images, save_type, article_name);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        //Button 2 Table Page
        mPages_IB_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                        "PageLoad", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String article_name = prefs.getString("article_name", null);
                String article_tables = prefs.getString("article_tables", null);
                editor.apply();

                if(article_tables!= null) {

                    if (article_tables.equals("null")) {
                        view.startAnimation(buttonClick);
                    } else {
                        view.startAnimation(buttonClick);
                        save_type = "table";
                        try {
                            // Opens the tables content with type "table", titled with the stored
                            // article_name, which may be null.
                            goWebView(article_tables, save_type, article_name);
                        } catch (Exception e) {
                        }

                    }
                }
            }
        });
        //Button 3 Strategies Page
        mPages_IB_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                        "PageLoad", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String article_name = prefs.getString("article_name", null);
                String article_strategies = prefs.getString("article_strategies", null);
                String article_url = prefs.getString("article_url", null);
                editor.apply();

                if(article_strategies!= null) {

                    // Only the value "1" opens the article URL as "link_strats"; any other
                    // non-null value just animates.
                    if (article_strategies.equals("1")) {
                        view.startAnimation(buttonClick);
                        save_type = "link_strats";
                        try {
                            goWebView(article_url, save_type, article_name);
                        } catch (Exception e) {
                        }

                    } else {
                        view.startAnimation(buttonClick);
                    }
                }

            }
        });
        //Button 4 Video Page
        mPages_IB_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The video button only plays the animation; it opens nothing.
                view.startAnimation(buttonClick);

            }
        });
        //Button 5 Font Change
        mPages_IB_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(buttonClick);

                // Cycles 15 → 17 → 19 → 13 → 14 → 15; any value outside the cycle, including 0,
                // jumps to 17.
                if (fontSize_Int == 17) {
                    fontSize_Int = 19;
                } else if (fontSize_Int == 19) {
                    fontSize_Int = 13;
                } else if (fontSize_Int == 13) {
                    fontSize_Int = 14;
                } else if (fontSize_Int == 14) {
                    fontSize_Int = 15;
                } else {
                    fontSize_Int = 17;
                }

                SharedPreferences settings = getApplicationContext().getSharedPreferences(
                        "MyPref_Font", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Persisted so the next article page opens with the same size.
                editor.putInt("saved_font_size", fontSize_Int);
                editor.apply();
                try {
                    // goPage re-reads "PageLoad" and reloads the WebView with the new font CSS;
                    // any exception it throws is swallowed.
                    goPage();
                } catch (Exception e) {
                }
            }
        });




    }
    /////////////////////////////////////////
    // JSON PARSING Methods                //
    /////////////////////////////////////////

    // Function for JSON Parsing
    public void jsonParsing() {
        Log.e(TAG, "\u2022 Json Parsing: Starting!");

        // Instance of Shared Perferences to load data.
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // With no cached JSON, nothing is searched, so the titles and WebView stay empty.
        jsonStr = settings.getString("saved_json", null);
        languageDefault = settings.getString("saved_json_language", null);
        editor.apply();
        // Device language comes from the current_language resource, so it follows the resource
        // locale.
        languageDevice = (getString(R.string.current_language));

        //Start looking for the article
        guideID = jsonID;
        // Resets the search state before a new search starts.
        current_search_id_int = 0;
        languageDefaultFound = false;

        if (jsonStr != null) {
            try {

                //Create the parser
                jsonObj = new JSONObject(jsonStr);

                Log.e(TAG, "\u2022 Json Parsing: Loaded completed. Search starting!");
                // The first pass uses the default language because its entry supplies every field;
                // the device-language entry later overrides only fields that are not "null".
                languageSearch = languageDefault;
                // For example, 120 entries give array_rows 119, so keys "0" to "119" are visited.
                array_rows = jsonObj.length() - 1;
                jsonParsing_go();
            } catch (final JSONException e) {
                Log.e(TAG, "\u2022 Json Parsing: parsing error: " + e.getMessage());
                Log.e(TAG, "\u2022 Json Parsing: parsing error: " + jsonStr);
            }
        }
    }

    // Function for Searching the article
    private void jsonParsing_go() {
        // Searches linearly by recursion: each call inspects the entry keyed by
        // current_search_id_int and calls itself with the next key until a match is found or
        // array_rows is passed. Every visited entry must have "id_language" and "lang"; a missing
        // field raises JSONException, which is logged and ends the search with nothing loaded.
        try {
            String pageNumber = String.valueOf(current_search_id_int);
            JSONObject obj = jsonObj.optJSONObject(pageNumber);
            String article_id = obj.getString("id_language");
            String article_lang= obj.getString("lang");
            int article_id_int = Integer.parseInt(article_id);
            Log.e(TAG, "\u2022 Json Search: " + current_search_id_int + "/" + array_rows +  " - Lang: " + languageSearch + " - Found: " + article_id + "/" + article_lang + " - Looking: " + guideID + "/" + languageSearch);
            // A match needs both the numeric id and the language of the current pass.
            if (article_id_int == guideID && article_lang.equals(languageSearch)) {
                // Resets the key so a device-language restart scans from "0" again.
                current_search_id_int = 0;
                // First pass: every field is copied as is, including literal "null" strings.
                if (!languageDefaultFound) {
                    name_main = obj.getString("name_main");
                    name_sub1 = obj.getString("name_sub1");
                    name_sub2 = obj.getString("name_sub2");
                    name_sub3 = obj.getString("name_sub3");
                    name_sub4 = obj.getString("name_sub4");
                    article = obj.getString("article");
                    article_images = obj.getString("article_images");
                    article_tables = obj.getString("article_tables");
                    article_videos = obj.getString("article_videos");
                    article_url = obj.getString("url");
                    article_publish = obj.getString("publish");
                    article_strategies = obj.getString("strategies");
                    Log.e(TAG, "\u2022 Json Search: Found  - Publish:" + article_publish + " - Strats: " + article_strategies + " - URL: " + article_url);
                    Log.e(TAG, "\u2022 Json Search: Found - " + languageDefault + " - Name Main: " + name_main + " - Sub1: " + name_sub1 + " - Sub2: " + name_sub2 + " - Sub3: " + name_sub3 + " - Sub4: " + name_sub4 + ".");
                // When the device language is the default language, the first match is final and
                // no second pass runs.
                if (languageDevice.equals(languageDefault)) {
                    Log.e(TAG, "\u2022 Json Search Over! Device is " + languageDevice + ", Default is " + languageDefault + ".");
                    loadContent_Go(name_sub1, name_sub2, name_sub3,name_sub4,article,article_images,article_tables,article_videos,article_url,article_publish,article_strategies);
                } else {
                    Log.e(TAG, "\u2022 Json Search Restarting - Found " + languageDefault + ", now looking for " + languageDevice + ".");
                    // Switches to the device language and rescans; the default values stay in the
                    // static fields as fallbacks.
                    languageDefaultFound = true;
                    languageSearch = languageDevice;
                    jsonParsing_go();
                }
                } else {
                    // Second pass: any field whose text contains "null" anywhere keeps the
                    // default-language value, e.g. name_sub2 "null" leaves the default sub name in
                    // place.
                    if (!obj.getString("name_main").contains("null")) {
                        name_main = obj.getString("name_main");
                    }
                    if (!obj.getString("name_sub1").contains("null")) {
                        name_sub1 = obj.getString("name_sub1");
                    }
                    if (!obj.getString("name_sub2").contains("null")) {
                        name_sub2 = obj.getString("name_sub2");
                    }
                    if (!obj.getString("name_sub3").contains("null")) {
                        name_sub3 = obj.getString("name_sub3");
                    }
                    if (!obj.getString("name_sub4").contains("null")) {
                        name_sub4 = obj.getString("name_sub4");
                    }
                    if (!obj.getString("article").contains("null")) {
                        article = obj.getString("article");
                    }
                    if (!obj.getString("article_images").contains("null")) {
                        article_images = obj.getString("article_images");
                    }
                    if (!obj.getString("article_tables").contains("null")) {
                        article_tables = obj.getString("article_tables");
                    }
                    if (!obj.getString("article_videos").contains("null")) {
                        article_videos = obj.getString("article_videos");
                    }
                    if (!obj.getString("url").contains("null")) {
                        article_url = obj.getString("url");
                    }
                    if (!obj.getString("publish").contains("null")) {
                        article_publish = obj.getString("publish");
                    }
                    if (!obj.getString("strategies").contains("null")) {
                        article_strategies = obj.getString("strategies");
                    }
                    Log.e(TAG, "\u2022 Json Search Over  - " + languageDevice + ". Going to Split!" + name_main);
                    loadContent_Go(name_sub1, name_sub2, name_sub3,name_sub4,article,article_images,article_tables,article_videos,article_url,article_publish,article_strategies);

                }
            } else if (array_rows > current_search_id_int) {
                // No match at this key, so the search moves on to the next one.
                current_search_id_int = current_search_id_int + 1;
                jsonParsing_go();
            } else if (!languageDefaultFound){
                // The first pass exhausted every key without a match.
                Log.e(TAG, "\u2022 Json Parsing Ended: Article not found. " + current_search_id_int + "/" + array_rows + "Loading error page!");
                current_search_id_int = 0;
                // Retries once with guide 83 from key 0. If 83 is also missing, this branch is
                // reached with guideID already 83 and the search stops with nothing loaded.
                if (guideID != 83) {
                    guideID = 83;
                    jsonParsing_go();
                }
            } else {
                // The device-language pass found no entry, so the default-language values are
                // shown unchanged.
                Log.e(TAG, "\u2022 Json Parsing Ended: Only " + languageDefault + ".");
                loadContent_Go(name_sub1, name_sub2, name_sub3,name_sub4,article,article_images,article_tables,article_videos,article_url,article_publish,article_strategies);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "\u2022 Json Parsing: parsing error: " + jsonStr + " - Error: " + e.getMessage());
        }
    }

    /////////////////////////////////////////
    // Loading Page Methods                //
    /////////////////////////////////////////

    // Load Page Function
    private void loadContent_Go(String sub1, String sub2, String sub3, String sub4,String article,String article_images,String article_tables,String article_videos,String article_url,String article_publish,String article_strategies) {

        // Stores the chosen fields in "PageLoad" for goPage and the buttons, sets titles and
        // button visibility, and then chooses one of three outcomes: forward a link, forward an
        // image, or render the article locally. Each string argument must be non-null because
        // contains and equals are called on them.
        Log.e(TAG, "loadContent_Go called");



        //Use the most specific sub name as the title
        if (!sub4.contains("null")) {
            // Example: sub4 "null" and sub3 "Builds" make the title "Builds". When all four
            // contain "null", the title becomes null and is stored that way as article_name.
            sub1 = sub4;
        } else if (!sub3.contains("null")) {
            sub1 = sub3;
        } else if (!sub2.contains("null")) {
            sub1 = sub2;
        } else if (sub1.contains("null")) {
            sub1 = null;
        }

        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                "PageLoad", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // These keys are the only source goPage and the click handlers read, so they must be
        // written before either runs.
        editor.putString("article", article);
        editor.putString("article_name", sub1);
        editor.putString("article_images", article_images);
        editor.putString("article_tables", article_tables);
        editor.putString("article_videos", article_videos);
        editor.putString("article_url", article_url);
        editor.putString("article_publish", article_publish);
        editor.putString("article_strategies", article_strategies);
        editor.apply();

        //Title font depends on the app
        if ((getString(R.string.houseofboomers)).equals(getString(R.string.app_name)) ){
        // Font choice depends on whether the houseofboomers string equals app_name; all three
        // title views get the same text and typeface.
        Typeface fontType = Typeface.createFromAsset(getAssets(), "fonts/Bangers.ttf");

            mPages_TV_Title1.setText(sub1);
            mPages_TV_Title1.setTypeface(fontType);
            mPages_TV_Title2.setText(sub1);
            mPages_TV_Title2.setTypeface(fontType);
            mPages_TV_Title3.setText(sub1);
            mPages_TV_Title3.setTypeface(fontType);
        } else {
            // Every other app name uses the supercell-magic font asset.
            Typeface fontType = Typeface.createFromAsset(getAssets(), "fonts/supercell-magic.ttf");

            mPages_TV_Title1.setText(sub1);
            mPages_TV_Title1.setTypeface(fontType);
            mPages_TV_Title2.setText(sub1);
            mPages_TV_Title2.setTypeface(fontType);
            mPages_TV_Title3.setText(sub1);
            mPages_TV_Title3.setTypeface(fontType);
        }
        //if House Royale
        if ((getString(R.string.houseroyale)).equals(getString(R.string.app_name)) ){
            // The houseroyale check only changes button 1's icon. In both branches the button is
            // hidden only when article_images is exactly "null".
            if (article_images.equals("null")) {
                mPages_IB_1.setImageResource(R.drawable.clipart_bt_decks);
                mPages_IB_1.setVisibility(View.GONE);
            } else {
                mPages_IB_1.setImageResource(R.drawable.clipart_bt_decks);
                mPages_IB_1.setVisibility(View.VISIBLE);
            }
        } else {
            if (article_images.equals("null")) {
                mPages_IB_1.setImageResource(R.drawable.clipart_bt_pics);
                mPages_IB_1.setVisibility(View.GONE);
            } else {
                mPages_IB_1.setImageResource(R.drawable.clipart_bt_pics);
                mPages_IB_1.setVisibility(View.VISIBLE);
            }
        }

        // Each remaining button is hidden exactly when its field equals the string "null".
        if (article_tables.equals("null")) {
            mPages_IB_2.setImageResource(R.drawable.clipart_bt_stats);
            mPages_IB_2.setVisibility(View.GONE);
        } else {
            mPages_IB_2.setImageResource(R.drawable.clipart_bt_stats);
            mPages_IB_2.setVisibility(View.VISIBLE);
        }

        if (article_strategies.equals("null")) {
            mPages_IB_3.setImageResource(R.drawable.clipart_bt_strategies);
            mPages_IB_3.setVisibility(View.GONE);
        } else {
            mPages_IB_3.setImageResource(R.drawable.clipart_bt_strategies);
            mPages_IB_3.setVisibility(View.VISIBLE);
        }

        if (article_videos.equals("null")) {
            mPages_IB_4.setImageResource(R.drawable.clipart_bt_videos);
            mPages_IB_4.setVisibility(View.GONE);
        } else {
            mPages_IB_4.setImageResource(R.drawable.clipart_bt_videos);
            mPages_IB_4.setVisibility(View.VISIBLE);
        }

        Log.e(TAG, "loadContent_Go called 4");

        // An article containing both ".com" and "<p>http" is treated as a link. The whole article
        // string goes to WebActivity as "link", and this activity finishes.
        if (article.contains(".com") && article.contains("<p>http")) {

            Log.e(TAG, "goWebViewDirect called");
            save_type = "link";
            Log.e(TAG, "loadContent_Go called");
            goWebViewDirect(article, save_type, sub1);

        } else if ((article_images.contains(".jpg") || article_images.contains(".jpeg") || article_images.contains(".png")) && article.contains("null") && article.contains("off")) {
            
            // Image-only article: the images field names a .jpg, .jpeg or .png, and the article
            // text contains both "null" and "off". The image value is forwarded and this activity
            // finishes.
            Log.e(TAG, "goWebViewDirect 2 Called");
            save_type = "image";
            goWebViewDirect(article_images, save_type, sub1);
            
        } else {
            
            
            // Otherwise the article is rendered here from the values just stored in "PageLoad".
            goPage();

            //Count the area hit in case of a live website.
            if ((connected) && (article_publish.equals("1"))) {

                // Counter address is json_config_imagepath + url +
                // "?loadtype=app&display=counter". It is loaded into the second WebView only when
                // online and publish is "1".
                String mWeb_Counter_Article = (getString(R.string.json_config_imagepath) + article_url + "?loadtype=app&display=counter");

                mWeb_WB_Page_Counter.loadUrl(mWeb_Counter_Article);

            }

        }

    }

    //Html Page Creator
    private void goPage() {

        // Reads everything back from "PageLoad", so button 5 can rebuild the page without the
        // static fields. Each value is null if loadContent_Go has never stored it.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "PageLoad", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String article = prefs.getString("article", null);
        String article_name = prefs.getString("article_name", null);
        String article_publish = prefs.getString("article_publish", null);
        String article_url = prefs.getString("article_url", null);
        editor.apply();


        //Start Going with the Page Creation

        Log.e(TAG, "goPage");
        String mWeb_Final_Publisher = "";
        String mWeb_Final_Body_Prefill;
        String mWeb_Final_Body_Fill;
        String mWeb_Added_Text = "";

        //Prepare the page content
        if (article != null) {
            // Removes opening and closing anchor tags but keeps their text, e.g. <a
            // href="x">Deck</a> becomes Deck.
            mWeb_Final_Body_Prefill = article.replaceAll("</?a[^>]*>", "");
        } else {
            mWeb_Final_Body_Prefill = "";
        }

        //Check the font size variable
        if (fontSize_Int == 17) {
            mWeb_Added_Text = getString(R.string.html_font_17);
        } else if (fontSize_Int == 19) {
            mWeb_Added_Text = getString(R.string.html_font_19);
        } else if (fontSize_Int == 13) {
            mWeb_Added_Text = getString(R.string.html_font_13);
        } else if (fontSize_Int == 14) {
            mWeb_Added_Text = getString(R.string.html_font_14);
        } else {
            mWeb_Added_Text = getString(R.string.html_font_15);
        }

        //if website with counter is connected
        if (connected) {

            //set the image path
            mWeb_Final_Body_Fill = mWeb_Final_Body_Prefill.replaceAll("src=\"", "src=\"" + getString(R.string.json_config_imagepath));
            // Both src and srcset are prefixed with json_config_imagepath, e.g. src="img/a.png"
            // becomes src="<imagepath>img/a.png". In srcset, only the first candidate gets the
            // prefix.
            mWeb_Final_Body_Fill = mWeb_Final_Body_Fill.replaceAll("srcset=\"", "srcset=\"" + getString(R.string.json_config_imagepath));

            //if website with sharing
            if ((article_publish.equals(("1")))) {

                //set the html sharing links
                mWeb_Final_Publisher = prepareShare(article_url, article_name);

            }
        } else { //if no connection - clean up the path
            // Offline, every img tag is removed. The lazy ".+?" stops at the first ">", so text
            // after an image is kept.
            mWeb_Final_Body_Fill = mWeb_Final_Body_Prefill.replaceAll("(<(/)img>)|(<img.+?>)", "");
        }

        //Read html final string
        String mWeb_String_Overall = "<html>"
                + " <head> <style>"
                + mWeb_Added_Text
                + getString(R.string.html_font_face)
                + getString(R.string.htmlstyle_disableselect)
                + getString(R.string.htmlstyle_app)
                + getString(R.string.htmlstyle_full)
                + "</style> </head>"
                + " <body>"

                + "<div class=\"container-main-1 group\">"

                + "<div class=\"box-main-fix box-main-fix-1 group\" id=\"spa\">"
                + " <div class=\"box-main\">"

                + "<div class=\"box-articles-body\">" + mWeb_Final_Body_Fill + "</div>"
                + "</div>"

                + mWeb_Final_Publisher

                + "</div>"
                + "</div>"

                + "</body>"
                + "<br><br><br><br>"
                + "</html>";

        //Set the html prefs and load it
        mWeb_WB_Page.getSettings().setLoadWithOverviewMode(true);
        // Without a wide viewport, the page lays out at the WebView's own width.
        mWeb_WB_Page.getSettings().setUseWideViewPort(false);
        // Loaded as data with a null base URL, so only absolute URLs, such as the prefixed image
        // paths, point to a server.
        mWeb_WB_Page.loadDataWithBaseURL(null, mWeb_String_Overall, "text/html", "UTF-8", null);


    }

    //Check if the app is online
    public boolean isConnected() {
        // True when either the mobile or the Wi-Fi network reports CONNECTED. A missing
        // ConnectivityManager or any exception gives false.
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                connected = nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED;
                nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                connected = connected || (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED);
                return connected;
            } catch (Exception e) {
                return false;
            }
        } else {
            return connected;
        }
    }

    //Prepare the code for sharing news
    private String prepareShare(String article_url, String article_name) {
        Log.e(TAG, "prepareShare");
        String mWeb_Final_Publisher;

        // One page URL, json_config_imagepath + url, serves as the Facebook share target and is
        // appended to the tweet text.
        String mWeb_Facebook_Link = getString(R.string.json_config_imagepath) + article_url;

        // Uri.encode escapes the whole text so spaces and "#" survive in the query, e.g. name
        // "Decks" gives "Decks via <app_twitter> - <hashtags> <page URL>" encoded.
        String mWeb_Twitter_Link = "https://twitter.com/intent/tweet?text=" + Uri.encode(article_name + " via " + getString(R.string.app_twitter) + " - " + getString(R.string.app_twitter_hashtags) + " " + mWeb_Facebook_Link);


        mWeb_Facebook_Link = "https://www.facebook.com/sharer/sharer.php?u=" + mWeb_Facebook_Link;

        // The share block is placed inside the box-main-fix container in goPage, after the article
        // body.
        mWeb_Final_Publisher = "<div class=\"box-articles-botton\" style=\"width: 100%;\">"
                + "<p><a class=\"share-twitter\" href=\"" + mWeb_Twitter_Link
                + "\"><i class=\"fontawesome share-twitter fab fa-twitter\"></i>Share on Twitter</a>"
                + "<a class=\"share-facebook\" href=\"" + mWeb_Facebook_Link
                + "\"><i class=\"fontawesome share-facebook fab fa-facebook-square\"></i>Share on Facebook</a>"
                + "</p></div>";

        return mWeb_Final_Publisher;
    }

    // Send Extra to WebActivity and close this page
    private void goWebViewDirect(String Save_Value, String Save_Type, String Save_Title) {
        //Send the final link
        Log.e(TAG, "goWebViewDirect: " + Save_Type);
        // Passes the content, type and title as extras, then finishes, so pressing back from
        // WebActivity skips this page.
        Intent mIntent_WebView = new Intent(PagesActivity.this, WebActivity.class);
        mIntent_WebView.putExtra("Save_Content", Save_Value);
        mIntent_WebView.putExtra("Save_Type", Save_Type);
        mIntent_WebView.putExtra("Save_Title", Save_Title);
        startActivity(mIntent_WebView);
        finish();
    }

    // Send Extra to WebActivity
    private void goWebView(String Save_Value, String Save_Type, String Save_Title) {
        //Send the final link
        Log.e(TAG, "goWebView: " + Save_Type);
        // Same extras as goWebViewDirect, but this activity stays underneath for back navigation.
        Intent mIntent_WebView = new Intent(PagesActivity.this, WebActivity.class);
        mIntent_WebView.putExtra("Save_Content", Save_Value);
        mIntent_WebView.putExtra("Save_Type", Save_Type);
        mIntent_WebView.putExtra("Save_Title", Save_Title);
        startActivity(mIntent_WebView);
    }

    //onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e(TAG, "onBackPressed_Pages");
    }

    public static Integer findID(final String source) {
        // The lazy ".*?" prefix makes group 1 the first run of digits, e.g. "deck12v3" gives 12.
        // DOTALL lets the prefix span line breaks; CASE_INSENSITIVE has no effect on digits.
        final Matcher m = Pattern.compile(".*?" + "(\\d+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(source);
        if (m.find()) {
            // A digit run too large for int makes parseInt throw NumberFormatException, which is
            // not caught here.
            return Integer.parseInt(m.group(1));

        } else {
            // Input with no digits, including the empty string, falls back to 83, the same id
            // jsonParsing_go uses when no match is found.
            return 83;
        }
    }

}
