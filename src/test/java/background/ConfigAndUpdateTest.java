/*
 * Checks what the app does with the config that runner.server returns. The stored support phone is
 * the number dialed. The version thresholds set on the server make MainActivity offer an update,
 * download it and hand the file to the package installer, or leave the app when the driver
 * declines. Each test starts the server and signs a driver in through start(), then finds dialogs
 * through ShadowDialog's latest dialog. setUp clears FileProvider's cached roots first, so the
 * update path resolves against this test's external storage.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import activities.MainActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import custom_view.DownloadDialog;
import custom_view.MyCallDialog;
import custom_view.MyDialog;
import driver.sanags.com.ubaar.BuildConfig;
import driver.sanags.com.ubaar.R;
import util.App;
import util.MyVariables;

/** Remote config (intervals, support contacts, server clock) and the app update it may ask for. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ConfigAndUpdateTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        // This must run before anything touches FileProvider in this test, or the install URI
        // could point into an earlier test's storage directory.
        Background.forgetFileProviderRoots();
    }

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /**
     * The token is set before launch so the splash goes on to MainActivity. The 4000 ms idle
     * covers the splash animation, and follow() returns the activity the splash started.
     */
    private MainActivity start(String phone) throws Exception {
        MyVariables.setUserToken(runner.server.driverToken(phone));
        runner.launch();
        AppRunner.idle(4000);
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    private static Dialog waitForDialog(Class<? extends Dialog> cls) {
        // Polls for up to 8000 ms. A dialog of the right class that is no longer showing does not
        // count, so a dismissed earlier dialog cannot satisfy the wait.
        assertTrue("a " + cls.getSimpleName() + " shows", AppRunner.waitUntil(() ->
                cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 8000));
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // The message view's id comes from a library's R class, not from the app's own R.
        return ((TextView) dialog.findViewById(io.callavan.sdk.R.id.message)).getText().toString();
    }

    @Test
    public void supportPhoneOfTheConfigIsTheOneDialed() throws Exception {
        runner.startServer();
        MainActivity main = start("09120000921");
        // Once support_phone is in SP, the config response has been stored; clicking contact
        // before that could dial an earlier value.
        assertTrue(AppRunner.waitUntil(() -> App.SP.contains("support_phone"), 5000));
        main.navigation.setSelectedItemId(R.id.navigation_more);
        AppRunner.idle(1500);
        main.findViewById(R.id.contact_ubaar).performClick();
        Dialog call = waitForDialog(MyCallDialog.class);
        call.findViewById(R.id.phone_call).performClick();
        Intent dial = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected number is the support phone the test server returns in its config.
        assertEquals("tel:02100001234", dial.getDataString());
    }

    @Test
    public void unsupportedVersionOffersTheUpdateAndHandsTheDownloadToTheInstaller() throws Exception {
        runner.startServer();
        // VERSION_CODE + 1 puts the installed build one below the minimum, so it counts as
        // unsupported.
        runner.server.setMinSupportedVersion(String.valueOf(BuildConfig.VERSION_CODE + 1));
        start("09120000922");
        Dialog offer = waitForDialog(MyDialog.class);
        assertTrue(message(offer).contains("نسخه"));
        offer.findViewById(R.id.button1).performClick();
        // Accepting the offer replaces it with DownloadDialog at once, with no idle in between.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);

        Intent[] install = new Intent[1];
        // Each poll drains every started activity and keeps only an ACTION_VIEW one, so other
        // activities started on the way do not end the wait early.
        assertTrue("installer started", AppRunner.waitUntil(() -> {
            for (Intent next; (next = shadowOf(AppRunner.app()).getNextStartedActivity()) != null; )
                if (Intent.ACTION_VIEW.equals(next.getAction()))
                    install[0] = next;
            return install[0] != null;
        }, 8000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI from the app's FileProvider authority, not as a
        // plain file path.
        assertEquals("driver.sanags.com.ubaar.fileprovider", install[0].getData().getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), "Ubaar/ubaar-driver-update.apk");
        // The first zip entry must be README.txt, which shows that the served bytes were written
        // to that path.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            assertEquals("README.txt", zip.getNextEntry().getName());
        }
    }

    @Test
    public void updateRules_mayIsDeclinable_mustLeavesOrUpdates_cancelAsksFirst() throws Exception {
        runner.startServer();
        // Up to date: no offer.
        MainActivity main = start("09120000923");
        assertTrue(AppRunner.waitUntil(() -> App.SP.contains("support_phone"), 5000));
        AppRunner.idle(500);
        // Nothing on the server was changed, so after the config is stored no MyDialog should be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());

        // A newer version exists (max_notify_version): "later" closes the offer, the app goes on.
        runner.server.setMaxNotifyVersion(String.valueOf(BuildConfig.VERSION_CODE + 1));
        // The threshold only takes effect once MainActivity is opened again through runner.open.
        main = (MainActivity) runner.open(new Intent(AppRunner.app(), MainActivity.class));
        Dialog offer = waitForDialog(MyDialog.class);
        offer.findViewById(R.id.button2).performClick();
        assertFalse(offer.isShowing());
        assertFalse(main.isFinishing());

        // This version is no longer supported: cancelling the download asks first, then offers again;
        // declining leaves the app.
        runner.server.setMinSupportedVersion(String.valueOf(BuildConfig.VERSION_CODE + 1));
        main = (MainActivity) runner.open(new Intent(AppRunner.app(), MainActivity.class));
        offer = waitForDialog(MyDialog.class);
        // (At once, before the small download completes.)
        offer.findViewById(R.id.button1).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        download.findViewById(R.id.cancel_button).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof MyDialog && sure.isShowing());
        // Confirming the cancel closes the download. A fresh offer then appears that is neither
        // the confirmation nor the first offer.
        sure.findViewById(R.id.button1).performClick();
        assertFalse(download.isShowing());
        Dialog again = waitForDialog(MyDialog.class);
        assertTrue(again != sure && again != offer);
        again.findViewById(R.id.button2).performClick();
        // For an unsupported version, declining the offer finishes MainActivity.
        assertTrue(main.isFinishing());
    }
}
