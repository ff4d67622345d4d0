/*
 * Walks the upgrade path from start to finish. The config params are fetched until version 1.1.0
 * is stored, the settings screen shows its update button, and the dialog names that version.
 * Confirming starts AppUpgradeService. Its intent is run here, and the test checks that the
 * package is downloaded and an install activity is started.
 */
package cn.brivovia.live.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.fragment.personal.setting.SettingFagment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest extends AccountTest {

    @Test
    public void settingsOfferTheServersNewerVersionAndDownloadIt() throws Exception {
        // Resets the AccountRun helper's state before waiting on it.
        AccountRun.reset();
        UpdateManager.requestConfigParams();
        // Waits until the config store reports 1.1.0, which is the version the rest of the test
        // expects.
        AccountRun.await("the server's config params", () -> "1.1.0".equals(UpdateConfigStore.getInstance().getVersionName()));

        PersonalActivity settings = AccountRun.open(SettingFagment.class, null, PersonalActivity.class);
        View update = AccountRun.view(settings, R.id.update_version_btn);
        // The update button shows only after the newer version is known.
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) box.findViewById(R.id.app_version_name)).getText().toString().contains("1.1.0"));
        // The second message-box button is the confirm action that starts the download service.
        box.findViewById(R.id.btn_messagebox2).performClick();

        Intent download;
        // Skips other started services until the upgrade service's intent is found. If none is
        // queued, getNextStartedService returns null and the loop fails with a
        // NullPointerException.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!AppUpgradeService.class.getName().equals(download.getComponent().getClassName()));
        // Calls onHandleIntent directly, so the download runs on the test thread and is finished
        // before the file is read.
        Robolectric.buildIntentService(AppUpgradeService.class, download).create().get().onHandleIntent(download);
        File apk = new File(AppPaths.getApkDownloadDir(), "brightcast-1.1.0.apk");
        // The file is saved under the versioned name, and its text is what the server serves for
        // that package path.
        assertEquals("stand-in package /apk/brightcast-1.1.0.apk", FileUtil.readFileText(apk));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install activity's intent uses the Android package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
