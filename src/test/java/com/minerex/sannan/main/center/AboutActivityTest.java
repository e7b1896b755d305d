/*
 * Opens 关于我们 from HomeActivity's fourth tab and checks the version, the hotline dial intent, the
 * mini-program pages for the welcome and legal texts, the ICP link and the update check. Its next
 * reads the app-wide queue of started intents and returns null when nothing was started, so tests
 * can assert that nothing opened. The update tests drive the offer and progress dialogs through
 * ShadowDialog. noThreadIn confirms that no thread is still running AboutActivity's code once a
 * check or download has ended. setUp clears the mini-program SDK's config, because the SDK is one
 * object shared by the whole run.
 */
package com.minerex.sannan.main.center;

import static com.minerex.sannan.main.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.main.Screens;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.utils.PrivacyAgainDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubs.backend.BackendStarter;

/** 我的 → 关于我们: version, hotlines, welcome and legal pages, the ICP link, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Before
    public void setUp() throws Exception {
        Session.newProcess();
        Screens.uninitialiseMiniPrograms();
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    private static AboutActivity openAbout() throws Exception {
        // Index 3 is 我的, where the 关于我们 row sits.
        HomeActivity home = Screens.openTab(3);
        Screens.tap(home, R.id.ll_guanyu);
        Intent about = Screens.next();
        // Class and theme colour are compared as one joined string, so a mismatch shows both.
        assertEquals(AboutActivity.class.getName() + "|#096DD9", about.getComponent().getClassName() + "|" + about.getStringExtra("applyColor"));
        return Robolectric.buildActivity(AboutActivity.class, about).setup().get();
    }

    /**
     * Unlike Screens.next, this returns null instead of failing, so tests can assert that nothing
     * was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void versionHotlinesWelcomeLegalPagesAfterConsentAndTheIcpLink() throws Exception {
        AboutActivity about = openAbout();
        assertEquals("2.5.9", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.shimin_tel).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL + " tel:12345", dial.getAction() + " " + dial.getData());

        about.findViewById(R.id.rl_huanying).performClick();
        assertEquals("#096DD9", page("pages/index/center/about-me/huanying?action=redirect").getString("themeColor"));

        // first use: the privacy consent, declined once, then agreed on the second ask
        about.findViewById(R.id.rl_yinsi).performClick();
        // Declining the first consent dialog shows PrivacyAgainDialog, which the next lines check
        // and agree to.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyAgainDialog);
        again.findViewById(R.id.tv_agree).performClick();
        // Agreeing starts nothing at once; the page opens only after the five seconds of
        // main-looper time run below.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("#096DD9", page("pages/index/center/about-me/privacyPolicyd?action=redirect").getString("themeColor"));
        about.findViewById(R.id.rl_fuwu).performClick();
        // Only the app id and path are checked here; the page's arguments are not.
        page("pages/index/center/about-me/serviceAgreementd?action=redirect");

        about.findViewById(R.id.tv_beianhao).performClick();
        Intent icp = next();
        assertEquals(WebViewActivity.class.getName() + "|https://beian.miit.gov.cn|备案号",
                icp.getComponent().getClassName() + "|" + icp.getStringExtra("url") + "|" + icp.getStringExtra("title"));
    }

    private static AlertDialog updateOffered(AboutActivity about) {
        // Without the reset, getLatestDialog could still return an earlier dialog, such as the
        // previous offer or a privacy dialog, before the new offer appears.
        ShadowDialog.reset();
        about.findViewById(R.id.rl_update).performClick();
        // The check answers asynchronously, so the test waits for a showing AlertDialog.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The 确定 of the offer tapped: the download's progress. */
    private static ProgressDialog downloadStarted(AboutActivity about) {
        updateOffered(about).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the 确定 click posted, so the progress dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /** No thread of the app is still in the screen's code (a Looper left looping keeps one there). */
    private static boolean noThreadIn(Class<?> screen) {
        // Matches the screen class and its nested or anonymous classes, whose names start with the
        // class name and "$".
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(frame ->
                frame.getClassName().equals(screen.getName()) || frame.getClassName().startsWith(screen.getName() + "$"));
    }

    @Test
    public void updateCheckOffersTheNewerVersionEachTimeDownloadsItAndRefusesAForeignApk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutActivity about = openAbout();
        // The first offer is declined; the second call below is offered the update again, which
        // shows it comes back each time.
        updateOffered(about).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Await.until(() -> noThreadIn(AboutActivity.class)); // the offer, closed, holds no thread
        ProgressDialog download = downloadStarted(about);
        File apk = new File(Environment.getExternalStorageDirectory(), "shannan.apk");
        // Waits until the download has reached its maximum and the file is gone again.
        Await.until(() -> download.getMax() > 0 && download.getProgress() == download.getMax() && !apk.exists());
        // the stand-in's apk is not this app's package and signature: deleted, never handed to the installer
        assertNull(next());
        assertFalse(apk.exists());
    }

    @Test
    public void updateCheckWithNoNewerBuildSaysSoAndHoldsNoThread() throws Exception {
        // The backend offers versionCode 2. Setting it to 1 matches the installed build, so no
        // update is offered and the toast says the app is up to date.
        BackendStarter.changeUpdate("versionCode", 1); // the installed build's
        try {
            AboutActivity about = openAbout();
            about.findViewById(R.id.rl_update).performClick();
            Await.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            Await.until(() -> noThreadIn(AboutActivity.class));
        } finally {
            // Back to 2, so the other tests are offered the newer build.
            BackendStarter.changeUpdate("versionCode", 2);
        }
    }

    @Test
    public void aDownloadWithNoStorageToSaveItClosesItsProgressAndSaysSo() throws Exception {
        // With storage unmounted, the download has nowhere to save. The progress dialog closes and
        // a toast says the download failed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ProgressDialog download = downloadStarted(openAbout());
        Await.until(() -> !download.isShowing() && "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download starts no installer or other screen.
        assertNull(next());
    }
}
