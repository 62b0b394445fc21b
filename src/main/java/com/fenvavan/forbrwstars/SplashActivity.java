/*
 * Shows a splash screen while it checks a remote config JSON for a new content version, downloads
 * and saves the content JSON to shared preferences when needed, and then opens MainActivity,
 * optionally after an interstitial ad. onCreate reads the saved copies, clears json_status and
 * starts GetJsonConfig, which marks the content ready, chains to GetJson, or calls showAlert to
 * retry. Meanwhile init polls json_status on the main thread, and once it is true it waits 4 s
 * more before showing the ad or opening MainActivity. The background tasks and the polling timer
 * share state only through the static fields.
 */
package com.fenvavan.forbrwstars;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Loaded in onCreate and checked only when the 4 s timer in init ends; closing a shown ad is
     * what opens MainActivity.
     */
    private InterstitialAd mInterstitialAd;
    ImageView mSplash_IV_Title;
    ImageView mSplash_IV_Disclaimer;
    ProgressBar mSplash_ProgressBar;
    private TextView mSplash_TV_Status;
    /**
     * These flags and JSON strings are static, so they outlive this instance and are shared by
     * every SplashActivity in the process. json_status is cleared on each start.
     */
    private static Boolean Ad_Is_On;
    /**
     * Reset to true in each onCreate; on the first ad miss init sets it false and waits one more 4
     * s round, and the next miss opens MainActivity without the ad.
     */
    private static Boolean Ad_First_Try;
    /**
     * While true the URLs use the json_url base, and once showAlert sets it false they use
     * json_url_second. It is not reset in onCreate, so after one failure, later starts in the same
     * process keep using the second base.
     */
    public static Boolean JsonDownload_First_Try = true;
    /**
     * Built in GetJsonConfig and read in GetJson, so GetJson has to run after GetJsonConfig has
     * filled it.
     */
    private static String json_url;
    private static String json_url_config;
    /**
     * Content saved by the last successful GetJson, or null if none; null forces a download and
     * rules out falling back to a saved copy.
     */
    private static String json_old;
    private static String json_new;
    /**
     * Version string saved with the content; GetJsonConfig compares it with the server's value.
     */
    private static String json_config_old;
    private static String json_config_new;
    private static String json_config_language;
    /**
     * Set true from the background tasks and polled by init on the main thread; it is the only
     * signal that content is ready.
     */
    private static Boolean json_status = false;
    /**
     * Holds only the latest timer, since each init call replaces it; onDestroy cancels that one.
     */
    private CountDownTimer mInitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mSplash_IV_Title = findViewById(R.id.ib_splash_iv_title);
        mSplash_IV_Disclaimer = findViewById(R.id.ib_splash_iv_disclaimer);
        mSplash_ProgressBar = findViewById(R.id.ib_splash_progressbar);
        mSplash_TV_Status = findViewById(R.id.ib_splash_textstatus);


        mSplash_IV_Title.setImageResource(R.drawable.clipart_splash_title);
        mSplash_IV_Disclaimer.setImageResource(R.drawable.clipart_splash_disclaimer);

        Ad_Is_On = getResources().getBoolean(R.bool.ad_is_on);
        Ad_First_Try = true;

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // The load starts here, in parallel with the JSON tasks, so it has until the final 4 s
        // timer ends to finish.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Only route to MainActivity once an ad has been shown; finish removes the splash
                // from the back stack.
                Log.e(TAG, "• Init Status: Interstitial closed. Starting the app.");
                Intent main_intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(main_intent);
                finish();
            }


        });


        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A null default means nothing has been saved yet, which GetJsonConfig treats as needing a
        // download.
        json_old = pref.getString("saved_json", null);
        json_config_old = pref.getString("saved_json_config", null);

        editor.apply();
        // Cleared before the task starts so init waits for this start's result rather than a value
        // left in the static field by an earlier instance.
        json_status = false;
        new GetJsonConfig().execute();


        // init runs on the main thread and only polls, so it works while GetJsonConfig runs in the
        // background.
        init();
    }


    /**
     * While json_status is false, a 2500 ms timer calls init again; once it is true, a 4000 ms
     * timer chooses between the ad and MainActivity. Example: if the config check ends 3 s after
     * start, the poll at 2.5 s sees false, the one at 5 s sees true, and the app opens at about 9
     * s, or 13 s when the ad needs its second wait.
     */
    private void init() {
        Log.e(TAG, "• Init Status: " + json_status);
        if (json_status) {

            mInitTimer = new CountDownTimer(4 * 1000, 300) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (Ad_Is_On) {
                        // The ad is shown only when it is loaded and wasStopped is false.
                        // Otherwise the first miss costs one more 4 s wait.
                        if (mInterstitialAd.isLoaded() && !wasStopped) {
                            Log.e(TAG, "• Init Status: Interstitial loaded!");
                            mInterstitialAd.show();
                        } else if (!Ad_First_Try) {
                            // Second miss: open MainActivity without the ad.
                            Intent main_intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(main_intent);
                            finish();
                            Log.e(TAG, "• Init Status: Interstitial wasn't loaded yet. Starting app.");
                        } else {
                            Log.e(TAG, "• Init Status: Interstitial wasn't loaded yet. Doing Init one more time.");
                            // Set before the call so the next round takes the else-if branch;
                            // since json_status is still true, init replaces mInitTimer with a new
                            // 4 s timer.
                            Ad_First_Try = false;
                            init();
                        }
                    } else {
                        // Ads are not enabled, so skip the interstitial.
                        Log.e(TAG, "• Init Status: Interstitial wasn't loaded yet. Starting the app.");
                        Intent main_intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(main_intent);
                        finish();
                    }
                }
            }.start();


        } else {
            // Poll interval; onTick does nothing, only onFinish matters.
            mInitTimer = new CountDownTimer(2500, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Keep checking if the other task has finished
                    init();
                }
            }.start();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running timer would keep this screen and open MainActivity after the user left.
        if (mInitTimer != null) {
            mInitTimer.cancel();
        }
    }

    /**
     * Called from the background tasks when neither a download nor a saved copy is available; it
     * posts to the UI thread, where dialogs must be shown and AsyncTask.execute must be called.
     * The first failure retries GetJsonConfig at once with the second URL base, and each later
     * failure shows a non-cancelable dialog. Nothing happens if the activity is already finishing.
     */
    private void showAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!SplashActivity.this.isFinishing()) {

                    if (JsonDownload_First_Try) {
                        Log.e(TAG, "• aqui JsonDownload_First_Try");
                        // Cleared before the retry so doInBackground builds its URLs from
                        // json_url_second.
                        JsonDownload_First_Try = false;
                        new GetJsonConfig().execute();
                    } else {
                        new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("Internet Required")
                                .setMessage("Please connect to the internet to finish downloading the app content.")
                                .setCancelable(false)
                                .setPositiveButton("Try again!",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retries with the base JsonDownload_First_Try now
                                                // selects, which is the second one.
                                                new GetJsonConfig().execute();
                                            }
                                        }).show();
                    }
                }
            }
        });
    }


    /**
     * Fetches the config JSON, whose key "0" holds a version string and key "1" a language, and
     * compares the version with the saved one. It starts GetJson when the version differs or no
     * content is saved; otherwise, or when fetching or parsing fails but both saved copies exist,
     * it sets json_status. A failure with nothing saved calls showAlert.
     */
    private class GetJsonConfig extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // Configuring correct url to load json
            if (JsonDownload_First_Try) {
                // Each URL is base + database_version + filename joined with no separator, so any
                // slashes must already be in those resources.
                json_url = getString(R.string.json_url).concat(getString(R.string.database_version)).concat(getString(R.string.json_filename));
                json_url_config = getString(R.string.json_url).concat(getString(R.string.database_version)).concat(getString(R.string.json_config_filename));
            } else {
                json_url = getString(R.string.json_url_second).concat(getString(R.string.database_version)).concat(getString(R.string.json_filename));
                json_url_config = getString(R.string.json_url_second).concat(getString(R.string.database_version)).concat(getString(R.string.json_config_filename));
            }

            Log.e(TAG, "• Init Json - URL: " + json_url);
            Log.e(TAG, "• Init Json - URL Config: " + json_url_config);


            Log.e(TAG, "• Json Config: Started. " + "Old date: " + json_config_old);

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            json_config_new = sh.makeServiceCall(json_url_config);

            if (json_config_new != null) {
                try {
                    JSONObject json = new JSONObject(json_config_new);
                    // json_config_new is reused: it held the raw response and from here holds the
                    // version string that GetJson saves.
                    json_config_new = json.getString("0");
                    json_config_language = json.getString("1");
                    // If the version is the same and a saved copy exists, the Json didn't change
                    Log.e(TAG, "• Json Config - Date New: " + json_config_new + " - Date Old: " + json_config_old + " - Lang: " + json_config_language);
                    // Example: saved version "A" and server "B" means download; server "A" with
                    // json_old null still downloads, because there is no content to fall back on.
                    if (!json_config_new.equals(json_config_old) || json_old == null) {
                        Log.e(TAG, "• Json Config: New update available!");
                        updateStatsText("Update found! Downloading content...");
                        // json_status stays false until GetJson finishes, so init keeps polling
                        // meanwhile.
                        new GetJson().execute();
                    } else {
                        Log.e(TAG, "• Json Config: No update available. Starting app.");
                        updateStatsText("Updated! Opening the app.");
                        json_status = true;
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "• Json Config Error: " + e.getMessage());
                    // If update fails and there is a saved copy, keep using the old copy
                    if (json_config_old == null || json_old == null) {
                        Log.e(TAG, "• Json Config: No internet, nothing saved. Can't start the app.");
                        showAlert();
                    } else {
                        Log.e(TAG, "• Json Config: Old file available. Starting app.");
                        updateStatsText("Updated! Starting the app.");
                        json_status = true;
                    }

                }
            } else {
                Log.e(TAG, "• Json Config: Couldn't get json from server.");
                // If update fails and there is a saved copy, keep using the old copy
                if (json_config_old == null || json_old == null) {
                    Log.e(TAG, "• Json Config: No internet, nothing saved. Can't start the app.");
                    showAlert();
                } else {
                    Log.e(TAG, "• Json Config: Old file available. Starting app.");
                    updateStatsText("Updated! Starting the app.");
                    json_status = true;
                }
            }

            return null;
        }
    }


    /**
     * Downloads the content JSON from json_url, which GetJsonConfig set. On success it saves the
     * content with the new version and language under the keys onCreate reads, so the next start
     * finds them; on failure it falls back to json_old, or calls showAlert when there is none.
     */
    private class GetJson extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.e(TAG, "• Json File: Started!");


            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            json_new = sh.makeServiceCall(json_url);

            if (json_new != null) {
                //Save to preferences
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("saved_json", json_new);
                editor.putString("saved_json_config", json_config_new);
                editor.putString("saved_json_language", json_config_language);
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the values when json_status turns true.
                editor.apply();
                Log.e(TAG, "• Json File: New file saved. " + json_config_new);
                updateStatsText("Update completed! Opening the app.");

                json_status = true;

            } else {
                Log.e(TAG, "• Json File: Couldn't get json from server.");
                if (json_old == null) {
                    Log.e(TAG, "• Json File: No internet, nothing saved. Can't start the app.");
                    showAlert();
                } else {
                    Log.e(TAG, "• Json File: Old file available. Starting app.");
                    updateStatsText("Couldn't reach server to update. Opening app.");
                    json_status = true;
                }
            }
            return null;
        }

    }

    /**
     * Posts the text to the UI thread because the tasks call this from background threads.
     */
    private void updateStatsText(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                mSplash_TV_Status.setText(text);
            }
        });
    }


}
