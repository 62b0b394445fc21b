package com.fenvavan.forbrwstars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README: "Start the app"). It plays Android's part and no more: with the
 * content server stand-in running, it opens the launcher's screen, lets the looper and the clock
 * run until the app sends its next intent, opens that screen, and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContentServer.start();
        try {
            Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Intent next = ContentServer.nextStarted(splash);
            System.out.println("Splash status: " + ((TextView) splash.findViewById(R.id.ib_splash_textstatus)).getText());

            SharedPreferences pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            System.out.println("MyPref saved_json_config: " + pref.getString("saved_json_config", null)
                    + ", saved_json_language: " + pref.getString("saved_json_language", null)
                    + ", saved_json: " + pref.getString("saved_json", "").length() + " characters");

            Activity main = launch(next);
            System.out.println("Next screen: " + main.getClass().getSimpleName() + ", its WebView loaded "
                    + shadowOf((WebView) main.findViewById(R.id.ib_web_wv_main)).getLastLoadedUrl());
        } finally {
            ContentServer.stop();
        }
    }
}
