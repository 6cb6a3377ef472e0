/*
 * Checks the About page reached from the Mine tab of a freshly logged-in account. One test reads
 * the version label, waits for the two service numbers to load, checks that each tap starts a dial
 * intent, and checks that both agreement links start a page carrying a key_url extra. The other
 * runs the update check twice. First there is no release and a toast follows. Then a release with
 * version code 10 is published through the backend console, and the flow goes through the
 * unknown-sources settings screen and an install prompt to an install intent for the downloaded
 * APK. tearDown resets the backend's app version after every test.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.AboutFragment;
import com.zg.ailookapp.http.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于我们: version, service lines, agreements and the update check (newer and not). */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts with a cleared click guard.
        TestBackend.clearClickGuard();
    }

    @After
    public void tearDown() throws Exception {
        // Removes any release published during the test, so later tests again see the current
        // version as the latest.
        TestBackend.get(Api.baseUrl + "console/AppVersionReset");
    }

    /**
     * Each call logs in a new phone number, so every test gets its own account, and it fails
     * unless the opened page is AboutFragment.
     */
    private static BaseActivity about() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity about = MinePages.tapOpen(MinePages.mine(home), R.id.tv_about);
        assertTrue(AiPages.page(about) instanceof AboutFragment);
        return about;
    }

    /**
     * Each call takes the next intent from Robolectric's queue of started activities and returns
     * null when it is empty, so clicks and next calls must pair up in order.
     */
    private static Intent next(Activity a) {
        return shadowOf(a.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsVersionDialsLinesAndOpensAgreements() {
        BaseActivity about = about();
        assertEquals("当前版本：V1.0.9.261113", AiPages.text(about, R.id.tv_version));
        SuperTextView service = AiPages.view(about, R.id.tv_contact_customer);
        SuperTextView repair = AiPages.view(about, R.id.tv_maintenance);
        // The numbers arrive after the page opens, so the test waits for both before tapping
        // either line.
        TestBackend.await(() -> "400-800-1234".equals(service.getRightString()) && "400-800-5678".equals(repair.getRightString()));
        TestBackend.click(service);
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        TestBackend.click(repair);
        assertEquals("tel:400-800-5678", next(about).getDataString());

        TestBackend.click(AiPages.view(about, R.id.tv_agreement));
        assertEquals(Api.baseUrl + "Agreement/UserAgreement", next(about).getStringExtra("key_url"));
        TestBackend.click(AiPages.view(about, R.id.tv_agreement_privacy));
        // The privacy link uses the same agreement URL with type=1 added.
        assertEquals(Api.baseUrl + "Agreement/UserAgreement?type=1", next(about).getStringExtra("key_url"));
    }

    @Test
    public void checksForUpdatesLatestThenDownloadsAndInstallsANewerOne() throws Exception {
        BaseActivity about = about();
        // the host's shared storage as on a phone: public Downloads under the external storage root
        // (FileProvider keeps each authority's roots in a static cache: drop an earlier test's)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        HostApp.forgetFileProviderRoots();
        // a fresh install may not install packages yet (Robolectric keeps this setting across tests)
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(false);
        // No release has been published yet, so the check reports the current version as the
        // latest.
        TestBackend.click(AiPages.view(about, R.id.btn_check_version_confirm));
        AiPages.awaitToast("当前是最新版本");

        // Publishes version 1.1.0 with code 10, not marked important; the description is
        // URL-encoded because it goes into the query string.
        TestBackend.get(Api.baseUrl + "console/AppVersionRelease?name=1.1.0&code=10&important=false&desc="
                + URLEncoder.encode("修复问题", StandardCharsets.UTF_8));
        TestBackend.click(AiPages.view(about, R.id.btn_check_version_confirm));
        Intent[] started = {null};
        // The check answers asynchronously, so the test polls until an intent has been started and
        // keeps it.
        TestBackend.await(() -> (started[0] = next(about)) != null);
        Intent settings = started[0];
        // Installs were set as not allowed above, so the app first sends the user to this settings
        // screen instead of installing.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // the user allows installs from this app and comes back
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivers RESULT_OK for the settings intent, as if the user came back from that screen.
        shadowOf(about).receiveResult(settings, Activity.RESULT_OK, null);
        MessageDialog done = AiPages.awaitMessage("是否立即安装？");
        AiPages.ok(done);
        Intent install = next(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name ends with the published version code 10; the data string doubles as the
        // failure message.
        assertTrue(install.getDataString(), install.getDataString().endsWith("ailook-10.apk"));
    }
}
