/*
 * Runs each profile rule against a real MainActivity under Robolectric. A ProfileRun signs a
 * driver in on the test server, opens the more tab and taps its views. The tests then check
 * dialogs, the shown sub-page, the ObjectBox store, app state and started activities. Most tests
 * pass through openReferralPage or run.openMore, and assertShowsNew checks each error dialog.
 * Contacts answers the contact pick with the number taken from the picked URI.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import activities.SplashActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import fragments.SnoozeDialog;
import fragments.profile.CustomerIntroPage;
import fragments.profile.GamificationPage;
import fragments.profile.ProfileFragment;
import fragments.profile.ReferralPage;
import fragments.profile.UserInfoFragment;
import models.Profile.GamificationData;
import util.App;
import util.HelperFunctions;
import io.objectbox.BoxStore;
import models.Advertisement;
import models.DriverClubData;
import models.DriverRanking;
import util.MyVariables;

/** The rules and error paths under the more page's jobs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileRulesTest {
    /**
     * JUnit builds a fresh test instance per test, so each test gets its own ProfileRun, runner
     * and server.
     */
    private final ProfileRun run = new ProfileRun();

    /**
     * Stops the runner after each test so a later test starts from its own state.
     */
    @After
    public void tearDown() throws Exception {
        run.runner.stop();
    }

    private static List<String> dialogTexts() {
        return AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** After the action a new dialog shows with the message; it is closed again. */
    private static void assertShowsNew(String message, Runnable action) {
        // Kept so the wait below can tell a newly opened dialog from an older one that shows the
        // same text.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // Compares by identity and by text, so an old dialog still on screen cannot pass; gives up
        // after 8000 ms and lets the assertion report the texts.
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != before && dialogTexts().contains(message), 8000);
        assertTrue(dialogTexts().toString(), ShadowDialog.getLatestDialog() != before && dialogTexts().contains(message));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The contacts app's phone rows, each addressed by its number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single column is the phone-number column, so the app reads the number from one
            // row.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The picked URI ends in the encoded number, so the row holds exactly what the test
            // appended: "+989351112233" comes back as that string.
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void openReferralPage() throws Exception {
        run.openMore();
        run.click(R.id.driver_intro);
        // The gamification page can take a server round trip, so this polls for it rather than
        // idling a fixed time.
        AppRunner.waitUntil(() -> run.shown(GamificationPage.class) != null, 8000);
        run.click(R.id.go_to_referral);
        // Lets the referral page's transaction settle before the caller looks up its views.
        AppRunner.idle(300);
    }

    @Test
    public void anInvitedNumberMustBeAMobileNumberTypedOrPicked() throws Exception {
        run.driver("09120000811");
        openReferralPage();
        EditText number = run.page(R.id.page_more).findViewById(R.id.phone_no);
        View send = run.page(R.id.page_more).findViewById(R.id.send_invitation);

        // Ten digits keep send disabled; the eleven-digit number below enables it even though it
        // is then rejected, so enabling goes by length alone and validity is checked on send.
        number.setText("0935000000");
        assertFalse(send.isEnabled());
        number.setText("08350000001");
        assertTrue(send.isEnabled());
        assertShowsNew("شماره همراه وارد شده نامعتبر است.", send::performClick);
        // The rejected number must not reach the server as an invite for this driver.
        assertTrue(run.runner.server.invites("09120000811").isEmpty());

        // Registers Contacts under the contacts authority, so the picked data URI resolves through
        // it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        run.click(R.id.phone_select);
        ShadowActivity main = shadowOf(run.main.get());
        // Robolectric records the pick request instead of opening a contacts app; the test answers
        // it itself.
        ShadowActivity.IntentForResult pick = main.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        main.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Uri.encode("+989351112233"))));
        // The app turns the returned "+98..." form into the eleven-digit local form starting with
        // 0.
        assertEquals("09351112233", number.getText().toString());

        run.click(R.id.phone_select);
        ShadowActivity.IntentForResult second = main.getNextStartedActivityForResult();
        // A landline-style number fails the eleven-digit rule; the dialog appears only after the
        // result is delivered.
        assertShowsNew("شماره موبایل ۱۱ رقمی انتخاب نمایید.", () -> main.receiveResult(second.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Uri.encode("021 5555 1234")))));
        // The rejected pick leaves the earlier valid number in place.
        assertEquals("09351112233", number.getText().toString());
    }

    @Test
    public void backWalksUpTheMorePagesAndThenToTheLoads() throws Exception {
        run.driver("09120000812");
        openReferralPage();
        assertNotNull(run.shown(ReferralPage.class));

        // Each back press should pop one level of the more tab's own stack: referral, then
        // gamification, then profile.
        run.main.get().onBackPressed();
        AppRunner.idle(300);
        assertNotNull(run.shown(GamificationPage.class));
        run.main.get().onBackPressed();
        AppRunner.idle(300);
        assertNotNull(run.shown(ProfileFragment.class));
        run.main.get().onBackPressed();
        AppRunner.idle(300);
        // With the more stack empty, back switches to the active-tasks tab instead of closing the
        // activity.
        assertEquals(R.id.navigation_active_tasks, run.main.get().navigation.getSelectedItemId());
        assertFalse(run.main.get().isFinishing());
    }

    /** A more page opened a second time is the page opened the first time, with what it holds. */
    @Test
    public void aMorePageOpenedAgainIsTheSamePage() throws Exception {
        run.driver("09120000814");
        openReferralPage();
        ReferralPage referral = run.shown(ReferralPage.class);
        run.main.get().onBackPressed();
        AppRunner.idle(300);
        run.click(R.id.go_to_referral);
        AppRunner.idle(300);
        // Going back and forward again must reuse the same fragment instance, not build a new one.
        assertSame(referral, run.shown(ReferralPage.class));
    }

    /** A stored club row that does not hide its ranking but has none stored: the score row, then every stored ad. */
    @Test
    public void scoresWithoutAStoredRankingShowEveryAd() throws Exception {
        run.driver("09120000815");
        run.openMain();
        run.runner.server.stop(); // the page shows what is stored
        BoxStore store = App.getBoxStore();
        // Clears every ranking, so the club row below has no ranking to show.
        store.boxFor(DriverRanking.class).removeAll();
        DriverClubData club = new DriverClubData();
        club.setRankingHide(false);
        store.boxFor(DriverClubData.class).put(club);
        // Two ads, so with the score row the list should hold three items.
        for (String title : new String[]{"بیمه بار", "سوخت ارزان"}) {
            Advertisement ad = new Advertisement();
            ad.setTitle(title);
            store.boxFor(Advertisement.class).put(ad);
        }

        run.main.get().findViewById(R.id.navigation_scores).performClick();
        RecyclerView list = run.page(R.id.page_scores).findViewById(R.id.cardList);
        // Three means one score row plus one row per stored ad.
        AppRunner.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000);
        // Scrolls so the last ad is laid out and its text can be read from the list's views.
        list.scrollToPosition(2);
        AppRunner.idle(300);
        List<String> texts = AppRunner.texts(list);
        assertTrue(texts.toString(), texts.contains("سوخت ارزان"));
        assertFalse(texts.toString(), texts.contains("هفته جـاری"));
    }

    @Test
    public void withTheStandInUnreachableThePagesSayItAndLogoutStillSignsOut() throws Exception {
        run.driver("09120000813");
        run.openMore();
        ImageView bell = run.page(R.id.page_more).findViewById(R.id.snooze_notif);
        // The first tap opens the snooze dialog while the server is still up.
        bell.performClick();
        AppRunner.idle(300);
        // The snooze dialog lives in the profile fragment's child manager under its class's simple
        // name.
        SnoozeDialog snooze = (SnoozeDialog) run.shown(ProfileFragment.class).getChildFragmentManager()
                .findFragmentByTag(SnoozeDialog.class.getSimpleName());
        // Taps the first snooze option as a real touch, so the row's touch handling runs.
        ProfileRun.tap(snooze.getView().findViewById(R.id.recycler), 0);
        // The off-bell icon proves the snooze reached the server before the server goes down.
        AppRunner.waitUntil(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.notif_off, 8000);
        run.runner.server.stop();
        String serverError = run.main.get().getString(R.string.server_error);

        assertShowsNew(serverError, bell::performClick);
        // A failed toggle must leave the bell as it was.
        assertEquals(R.drawable.notif_off, shadowOf(bell.getDrawable()).getCreatedFromResId());

        assertShowsNew(serverError, () -> run.click(R.id.driver_intro));
        assertNotNull(run.shown(ProfileFragment.class));
        // With the fetch failed, no gamification update is left pending on the activity.
        assertNull(run.main.get().updateForGamification);

        assertShowsNew(serverError, () -> run.click(R.id.customer_intro));
        assertNotNull(run.shown(ProfileFragment.class));
        // The loading indicator must be hidden again after the failed request.
        assertEquals(View.GONE, run.page(R.id.page_more).findViewById(R.id.profile_progress).getVisibility());

        run.click(R.id.exit);
        // Confirms the logout dialog; signing out must not depend on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Sign-out clears the stored user token to an empty string.
        assertEquals("", MyVariables.getUserToken());
        assertEquals(SplashActivity.class.getName(), run.nextStarted(2000).getComponent().getClassName());
    }

    /**
     * With no gamification data cached, share says the data is incomplete and fetches it again,
     * and invite goes back to the profile page once, reporting no crash.
     */
    @Test
    public void withNoGamificationCachedShareAsksToRetryAndInviteGoesBack() throws Exception {
        run.driver("09120000814");
        openReferralPage();
        // Clears the cached data while the referral page is open, so the gamification page behind
        // it has nothing to share.
        App.getBoxStore().boxFor(GamificationData.class).removeAll();
        run.main.get().onBackPressed();
        AppRunner.idle(300);
        assertNotNull(run.shown(GamificationPage.class));
        assertShowsNew("اطلاعات لازم برای به اشتراک گذاری، کامل دریافت نشده است؛ چند لحظه دیگر، مجدداً تلاش کنید.",
                () -> run.click(R.id.frame_share));
        // The share attempt also starts a new fetch, which refills the cache.
        assertTrue(AppRunner.waitUntil(() -> HelperFunctions.getGamificationData() != null, 8000));

        run.click(R.id.go_to_referral);
        // Cleared again so the invite runs with no cached data.
        App.getBoxStore().boxFor(GamificationData.class).removeAll();
        ((EditText) run.page(R.id.page_more).findViewById(R.id.phone_no)).setText("09350000001");
        // Counts existing crash-report log lines, so only new ones count against the test.
        int reports = ShadowLog.getLogsForTag("Crashlytics").size();
        run.click(R.id.send_invitation);
        assertNotNull(run.shown(ProfileFragment.class));
        // An unchanged count means sending the invite without data logged no crash report.
        assertEquals(reports, ShadowLog.getLogsForTag("Crashlytics").size());
    }

    /** The more pages the driver leaves drop their store observers; the profile page keeps one. */
    @Test
    public void theMorePagesLeftDropTheirStoreObservers() throws Exception {
        run.driver("09120000815");
        run.openMore();
        // Baseline taken with only the profile page open.
        int observers = AppRunner.storeObservers();
        run.click(R.id.achar_info);
        assertNotNull(run.shown(UserInfoFragment.class));
        run.main.get().onBackPressed();
        AppRunner.idle(300);
        run.click(R.id.customer_intro);
        AppRunner.waitUntil(() -> run.shown(CustomerIntroPage.class) != null, 8000);
        run.main.get().onBackPressed();
        AppRunner.idle(300);

        assertNotNull(run.shown(ProfileFragment.class));
        // Visiting two sub-pages and leaving them must leave the observer count where it started.
        assertEquals(observers, AppRunner.storeObservers());
    }
}
