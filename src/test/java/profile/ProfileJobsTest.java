/*
 * Robolectric tests that sign a driver in against the local server, open the main screen and check
 * what the scores and more pages show and start. Each test registers its own driver phone number
 * through the ProfileRun helper, so orders, invites, mute options and push ids kept per driver do
 * not mix between tests. Checks read the visible texts of a page, the intents the app starts, the
 * dialogs it shows and the server's stored state; waits poll until the app's asynchronous requests
 * and view updates have landed.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import activities.DriverGuide.DriverGuideActivity;
import activities.DriverTerms.DriverTermsActivity;
import activities.MainActivity;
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
import util.App;
import util.HelperFunctions;
import util.MyVariables;

/** The jobs of the scores and more pages, from a signed-in start against the stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileJobsTest {
    /**
     * JUnit 4 makes a new test instance for every test method, so each test starts with a fresh
     * helper and runner.
     */
    private final ProfileRun run = new ProfileRun();

    /**
     * Runs after every test, whether it passed or failed, so the runner started by the test is
     * stopped before the next one begins.
     */
    @After
    public void tearDown() throws Exception {
        run.runner.stop();
    }

    /**
     * True only when the image's current drawable was created from that resource id; it compares
     * which resource was used, not the pixels.
     */
    private static boolean drawn(ImageView view, int drawable) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    /**
     * The driver gets a delivered order before the main screen opens, so the scores page loads
     * with it and the score card is expected to show at least ten.
     */
    @Test
    public void scoresPageShowsTheClubPointsRankingAndAds() throws Exception {
        run.driver("09120000801");
        run.delivered(run.runner.server.freeLoads("ubaar").get(0));
        run.openMain();
        run.main.get().findViewById(R.id.navigation_scores).performClick();
        View page = run.page(R.id.page_scores);
        // The result of the wait is not checked here; the assertion below fails with the full text
        // list if the text never came.
        AppRunner.waitUntil(() -> AppRunner.texts(page).contains("بیمه بار رایگان"), 8000);
        List<String> texts = AppRunner.texts(page);

        assertTrue(texts.toString(), texts.contains("بیمه بار رایگان"));
        RecyclerView list = page.findViewById(R.id.cardList);
        // The first row of the list is the score card; parseInt throws on a non-numeric score,
        // which also fails the test.
        View scoreCard = list.getChildAt(0);
        String score = ((android.widget.TextView) scoreCard.findViewById(R.id.score_value)).getText().toString();
        assertTrue(score, Integer.parseInt(score) >= 10);
        assertTrue(texts.toString(), texts.contains("هفته جـاری"));

        // The score card opens the guide activity in the app, carrying the server's guide address
        // as its url extra.
        scoreCard.findViewById(R.id.cardView).performClick();
        Intent guide = run.nextStarted(2000);
        assertEquals(DriverGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(run.runner.server.baseUrl() + "guide", guide.getStringExtra("url"));

        // The third row is an ad: unlike the score card it is opened as a plain ACTION_VIEW on the
        // same address.
        list.getChildAt(2).findViewById(R.id.cardView).performClick();
        Intent ad = run.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals(run.runner.server.baseUrl() + "guide", ad.getDataString());
    }

    @Test
    public void profileAndInfoPagesShowTheDriverWithTheDictionaryLabels() throws Exception {
        run.signedUp("09120000802", "badi");
        run.openMore();
        List<String> profile = run.texts();
        assertTrue(profile.toString(), profile.contains("رضا کریمی"));
        // The escape is a zero-width non-joiner, so the label only matches when the app writes
        // that exact character.
        assertTrue(profile.toString(), profile.contains("نسخه\u200cی 62"));
        assertEquals(View.VISIBLE, run.page(R.id.page_more).findViewById(R.id.a4image).getVisibility());

        run.click(R.id.achar_info);
        AppRunner.waitUntil(() -> run.texts().contains("09120000802"), 5000);
        assertNotNull(run.shown(UserInfoFragment.class));
        String car = ((android.widget.TextView) run.page(R.id.page_more).findViewById(R.id.driver_car_info)).getText().toString();
        assertTrue(car, car.contains("نوع خودرو: خاور مسقف"));
        assertTrue(car, car.contains("نوع تعلیق: بادی"));
        assertTrue(car, car.endsWith("وضعیت: فعال"));
        // Only the first colour span is read: it must be red and run from its start to the end of
        // the text, covering exactly the status word, which agrees with the endsWith check above.
        Spanned report = (Spanned) ((android.widget.TextView) run.page(R.id.page_more).findViewById(R.id.driver_car_info)).getText();
        ForegroundColorSpan red = report.getSpans(0, report.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("فعال", report.subSequence(report.getSpanStart(red), report.length()).toString());

        // Back from the info page must land on the profile page again, not leave the main screen.
        run.main.get().onBackPressed();
        AppRunner.idle(500);
        assertNotNull(run.shown(ProfileFragment.class));
    }

    /**
     * Muting goes through the snooze sheet, while a second tap on the bell while muted unmutes
     * with no sheet at all. Each step waits on both the server's stored option and the bell icon,
     * because the request and the icon change arrive asynchronously.
     */
    @Test
    public void mutingAndUnmutingReachTheStandInAndFlipTheBell() throws Exception {
        run.driver("09120000803");
        run.openMore();
        ImageView bell = run.page(R.id.page_more).findViewById(R.id.snooze_notif);
        assertTrue(drawn(bell, R.drawable.notif_on));

        bell.performClick();
        AppRunner.idle(300);
        // The sheet is looked up in the profile page's child fragments under its class's simple
        // name, the tag it is shown with.
        SnoozeDialog snooze = (SnoozeDialog) run.shown(ProfileFragment.class).getChildFragmentManager()
                .findFragmentByTag(SnoozeDialog.class.getSimpleName());
        RecyclerView times = snooze.getView().findViewById(R.id.recycler);
        assertEquals(6, times.getAdapter().getItemCount());
        // Row 1 of the six options is the one the server stores as two_hours.
        ProfileRun.tap(times, 1);
        AppRunner.waitUntil(() -> run.runner.server.muteOption("09120000803") != null && drawn(bell, R.drawable.notif_off), 8000);
        assertEquals("two_hours", run.runner.server.muteOption("09120000803"));
        assertTrue(drawn(bell, R.drawable.notif_off));

        bell.performClick();
        AppRunner.waitUntil(() -> run.runner.server.muteOption("09120000803") == null && drawn(bell, R.drawable.notif_on), 8000);
        assertNull(run.runner.server.muteOption("09120000803"));
        assertTrue(drawn(bell, R.drawable.notif_on));
    }

    @Test
    public void invitingANumberListsItAndInvitingItAgainIsRefused() throws Exception {
        run.driver("09120000804");
        run.openMore();
        assertEquals(View.VISIBLE, run.page(R.id.page_more).findViewById(R.id.driver_intro).getVisibility());
        run.click(R.id.driver_intro);
        AppRunner.waitUntil(() -> run.shown(GamificationPage.class) != null, 8000);
        AppRunner.idle(300);
        // The code on the page must equal the one kept in shared preferences under referral_code.
        String code = run.referralCode();
        assertEquals(code, App.SP.getString("referral_code", ""));
        assertTrue(run.texts().toString(), run.texts().contains(code));

        run.click(R.id.go_to_referral);
        AppRunner.idle(300);
        assertNotNull(run.shown(ReferralPage.class));
        EditText number = run.page(R.id.page_more).findViewById(R.id.phone_no);
        number.setText("09350000001");
        run.click(R.id.send_invitation);
        AppRunner.waitUntil(() -> run.texts().contains("09350000001"), 8000);
        assertEquals(Map.of("09350000001", "ارسال شده"), run.runner.server.invites("09120000804"));
        assertTrue(run.texts().toString(), run.texts().contains("ارسال شده"));
        // After one invitation the page reports nine left to send.
        assertTrue(run.texts().toString(), run.texts().contains("9 دعوت‌نامه آماده‌ی ارسال دارید."));

        // The dialog shown after a sent invitation; its first button opens an SMS to the invited
        // number with the referral code in the body.
        Dialog sent = ShadowDialog.getLatestDialog();
        sent.findViewById(R.id.button1).performClick();
        Intent sms = run.nextStarted(2000);
        assertEquals("smsto:09350000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(code));

        number.setText("09350000001");
        run.click(R.id.send_invitation);
        // Comparing by reference to the earlier dialog is what tells the new refusal dialog apart
        // from the first one, which may still be the latest until the reply arrives.
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != sent && ShadowDialog.getLatestDialog().isShowing(), 8000);
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("این شماره پیش‌تر دعوت شده است."));
        // The refused repeat must not add an entry, so the server still lists a single invite.
        assertEquals(1, run.runner.server.invites("09120000804").size());
    }

    @Test
    public void customerInvitePageShowsTheCodeToCopy() throws Exception {
        run.driver("09120000805");
        run.openMore();
        assertEquals(View.VISIBLE, run.page(R.id.page_more).findViewById(R.id.customer_intro).getVisibility());
        run.click(R.id.customer_intro);
        AppRunner.waitUntil(() -> run.shown(CustomerIntroPage.class) != null, 8000);
        AppRunner.idle(500);
        String code = run.referralCode();
        assertTrue(run.texts().toString(), run.texts().contains(code));

        // Sharing copies the bare referral code, so the first item of the primary clip must equal
        // it.
        run.click(R.id.frame_share);
        ClipboardManager clipboard = (ClipboardManager) AppRunner.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void contactSupportDialsTheConfiguredNumberOrOpensTelegram() throws Exception {
        run.driver("09120000806");
        run.openMore();
        run.click(R.id.contact_ubaar);
        Dialog call = ShadowDialog.getLatestDialog();
        // Choosing a call starts a dial intent for the configured number and closes the contact
        // dialog.
        call.findViewById(R.id.phone_call).performClick();
        Intent dial = run.nextStarted(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100001234", dial.getDataString());
        assertFalse(call.isShowing());

        run.click(R.id.contact_ubaar);
        ShadowDialog.getLatestDialog().findViewById(R.id.telegram_contact).performClick();
        Intent telegram = run.nextStarted(2000);
        assertEquals("http://telegram.me/driver_support_test", telegram.getDataString());
    }

    @Test
    public void termsFromTheProfileReturnToTheProfilePage() throws Exception {
        run.driver("09120000807");
        run.openMore();
        run.click(R.id.terms_conditions);
        Intent terms = run.nextStarted(2000);
        assertEquals(DriverTermsActivity.class.getName(), terms.getComponent().getClassName());

        // The terms intent is opened as its own activity so its ok button can be pressed.
        DriverTermsActivity page = (DriverTermsActivity) run.runner.open(terms);
        page.findViewById(R.id.okButton).performClick();
        assertTrue(page.isFinishing());
        Intent back = run.nextStarted(2000);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("ProfileFragment", false));
        // Handing the returned intent back to the running main screen, with its ProfileFragment
        // flag, must bring up the profile page and select the more item.
        run.main.newIntent(back);
        AppRunner.idle(500);
        assertNotNull(run.shown(ProfileFragment.class));
        assertEquals(R.id.navigation_more, run.main.get().navigation.getSelectedItemId());
    }

    @Test
    public void logoutClearsThePushIdAndTokenAndReturnsToTheSplash() throws Exception {
        run.driver("09120000808");
        // A push id is stored first, as the sign-in would leave it, so clearing it to an empty
        // string on logout can be seen on the server.
        run.call("update_push_id", "{\"push_id\":\"fcm-808\"}", run.token);  // as the sign-in left it
        run.openMore();
        run.click(R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppRunner.waitUntil(() -> "".equals(run.runner.server.pushId("09120000808")), 8000);

        assertEquals("", run.runner.server.pushId("09120000808"));
        assertEquals("", MyVariables.getUserToken());
        Intent splash = run.nextStarted(2000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(run.main.get().isFinishing());
        // Logout also empties the local order store, not only the server's push id and the saved
        // token.
        assertEquals(0, HelperFunctions.getDBOrdersCount());
    }
}
