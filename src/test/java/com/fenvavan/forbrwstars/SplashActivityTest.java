package com.fenvavan.forbrwstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SharedPreferences pref;

    @Before
    public void resetSplash() {
        // The splash keeps its choice of URL in a static field, which outlives one test.
        SplashActivity.JsonDownload_First_Try = true;
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() throws Exception {
        ContentServer.stop();
    }

    private void saveCopy(String version) {
        pref.edit().putString("saved_json", "{\"saved\": \"copy\"}").putString("saved_json_config", version).apply();
    }

    private static String status(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.ib_splash_textstatus)).getText().toString();
    }

    private static boolean loggedSome(String text) {
        return ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(log -> log.msg.contains(text));
    }

    private static void assertOpensMain(Intent next) {
        assertNotNull("no screen was opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Launches the splash and lets time pass until it opens MainActivity. */
    private static SplashActivity launchUntilMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpensMain(ContentServer.nextStarted(splash));
        return splash;
    }

    @Test
    public void firstRunDownloadsAndSavesTheContent() throws Exception {
        ContentServer.start();
        SplashActivity splash = launchUntilMain();
        assertEquals("Update completed! Opening the app.", status(splash));
        assertEquals(ContentServer.content(), pref.getString("saved_json", null));
        assertEquals("2026.12.01", pref.getString("saved_json_config", null));
        assertEquals("en", pref.getString("saved_json_language", null));
    }

    @Test
    public void sameVersionKeepsTheSavedCopy() throws Exception {
        ContentServer.start();
        saveCopy("2026.12.01");
        SplashActivity splash = launchUntilMain();
        assertEquals("Updated! Opening the app.", status(splash));
        assertEquals("{\"saved\": \"copy\"}", pref.getString("saved_json", null));
    }

    @Test
    public void offlineOpensOnTheSavedCopy() throws Exception {
        saveCopy("2026.11.01");
        SplashActivity splash = launchUntilMain();
        assertEquals("Updated! Starting the app.", status(splash));
    }

    @Test
    public void offlineWithNothingSavedRetriesThenAsksForInternet() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertNotNull("no Internet Required dialog", dialog);
        // The silent retry went to json_url_second before the dialog showed.
        String second = splash.getString(R.string.json_url_second);
        assertTrue(loggedSome("URL Config: " + second));
        assertEquals("Internet Required", shadowOf(dialog).getTitle().toString());

        ContentServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpensMain(ContentServer.nextStarted(splash));
        assertEquals(ContentServer.content(), pref.getString("saved_json", null));
    }

    @Test
    public void leavingTheSplashStopsItsTimers() throws Exception {
        ContentServer.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        assertNull(ContentServer.nextStarted(splash.get()));
    }

    @Test
    public void loadedInterstitialIsShownAndClosingItOpensMain() throws Exception {
        ContentServer.start();
        saveCopy("2026.12.01");
        launchUntilMain();
        assertTrue(loggedSome("Interstitial loaded!"));
        assertTrue(loggedSome("Interstitial closed"));
    }
}
