/*
 * Checks the rules the sign-up pages enforce and the error paths of each server call. Each test
 * uses its own phone number so that server records do not overlap. Pages are the fragments hosted
 * by SignUpActivity: Ui.page and Ui.pageView give the current one, and Steps moves through the
 * earlier pages. Errors are read from dialog texts joined by dialogText, and the tokens in
 * MyVariables are checked to stay empty when a step fails.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import activities.signup.SignUpActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import fragments.signup.NameFragment;
import fragments.signup.TypeFragment;
import fragments.signup.VerificationFragment;
import util.MyVariables;

/** The rules and error paths that sign-in and sign-up rest on. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SignInRulesTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /**
     * Joins every text of the shown dialogs with spaces so that a message can be matched with
     * contains.
     */
    private static String dialogText() {
        return String.join(" ", Ui.dialogTexts());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStaysOnTheCodePageWhereTheRightCodeStillWorks() throws Exception {
        runner.startServer();
        String phone = "09123334455";
        Activity signUp = Steps.openSignUp(runner);
        Steps.enterPhone(signUp, phone);
        String code = runner.server.lastSmsCode(phone);
        // Picks a five-digit code sure to differ from the real one: "11111" when the real code is
        // "00000", and "00000" otherwise.
        Steps.enterCode(signUp, code.equals("00000") ? "11111" : "00000");

        assertTrue(AppRunner.waitUntil(() -> dialogText().contains("کد تایید اشتباه است"), 5000));
        assertTrue(Ui.page(signUp) instanceof VerificationFragment);
        assertEquals("ارسال مجدد کد", ((TextView) Ui.pageView(signUp).findViewById(R.id.resend)).getText().toString());
        // A refused code stores neither token; both stay empty strings, not null.
        assertEquals("", MyVariables.getUserToken());
        assertEquals("", MyVariables.getTempUserToken());

        // Closes the error dialog before trying again on the same page.
        Ui.confirm();
        Steps.enterCode(signUp, code);
        assertTrue(AppRunner.waitUntil(() -> Ui.page(signUp) instanceof NameFragment, 5000));
    }

    @Test
    public void askingAgainWhileTheCodeIsValidGoesToTheCodePage() throws Exception {
        runner.startServer();
        String phone = "09125556677";
        Activity signUp = Steps.openSignUp(runner);
        Steps.enterPhone(signUp, phone);
        String code = runner.server.lastSmsCode(phone);
        // The menu button goes back to the phone page, which keeps the number already typed.
        Ui.tap(Ui.pageView(signUp).findViewById(R.id.menu_img));
        View phonePage = Ui.pageView(signUp);
        assertEquals(phone, ((TextView) phonePage.findViewById(R.id.edit)).getText().toString());

        Ui.tap(phonePage.findViewById(R.id.next));
        assertTrue(AppRunner.waitUntil(() -> Ui.page(signUp) instanceof VerificationFragment, 5000));
        assertTrue(dialogText().contains("قبلا برای این شماره فرستاده شده"));
        // Asking again while the code is valid sends no new SMS: the last code is unchanged and
        // still accepted.
        assertEquals(code, runner.server.lastSmsCode(phone));
        Ui.confirm();
        Steps.enterCode(signUp, code);
        assertTrue(AppRunner.waitUntil(() -> Ui.page(signUp) instanceof NameFragment, 5000));
    }

    @Test
    public void phoneNamesAndNationalCodeMustBeValidToGoOn() throws Exception {
        runner.startServer();
        String phone = "09127778899";
        Activity signUp = Steps.openSignUp(runner);
        View phonePage = Ui.pageView(signUp);
        View mobile = phonePage.findViewById(R.id.myCheck), next = phonePage.findViewById(R.id.next);
        // Each wrong number must keep the button disabled: one with ten digits, one with a prefix
        // other than 09, and one without its leading zero.
        for (String wrong : new String[]{"0912777889", "08127778899", "9127778899"}) {
            Ui.type(mobile, wrong);
            assertFalse(wrong, next.isEnabled());
        }
        Steps.enterPhone(signUp, phone);
        Steps.enterCode(signUp, runner.server.lastSmsCode(phone));
        assertTrue(AppRunner.waitUntil(() -> Ui.page(signUp) instanceof NameFragment, 5000));

        View page = Ui.pageView(signUp);
        View nameNext = page.findViewById(R.id.next), melli = page.findViewById(R.id.driver_mellicode);
        assertFalse(nameNext.isEnabled());
        Ui.type(page.findViewById(R.id.driver_firstname), "علی");
        // A last name of two letters is refused, while the five-letter one below is accepted.
        Ui.type(page.findViewById(R.id.driver_lastname), "رض");
        assertFalse("last name of two letters", nameNext.isEnabled());
        Ui.type(page.findViewById(R.id.driver_lastname), "رضایی");
        assertTrue("national code may stay empty", nameNext.isEnabled());
        // Weighting the first nine digits 10 down to 2, 1234567890 sums to 210, which leaves
        // remainder 1 mod 11. Below 2 the check digit must equal the remainder, so 0 is wrong and
        // 1234567891 passes.
        Ui.type(melli, "1234567890");
        assertFalse("check digit wrong", nameNext.isEnabled());
        Ui.type(melli, "1234567891");
        assertTrue("remainder below 2: check digit equals it", nameNext.isEnabled());
        Ui.type(melli, "0084575949");
        assertFalse("check digit wrong", nameNext.isEnabled());
        // Here the weighted sum is 212, remainder 3, so the check digit is 11 - 3 = 8; 9 fails and
        // 8 passes.
        Ui.type(melli, "0084575948");
        assertTrue("remainder 3: check digit 11 - 3", nameNext.isEnabled());
        Ui.type(melli, "00845759a8");
        assertFalse("a letter in the code", nameNext.isEnabled());
        // Clearing the code enables the button again, because an empty national code is allowed.
        Ui.type(melli, "");
        assertTrue(nameNext.isEnabled());
    }

    @Test
    public void eachVehicleAsksForItsOwnDetailsAndTheirKeysAreSent() throws Exception {
        runner.startServer();
        String phone = "09129990011";
        Activity signUp = Steps.toNamePage(runner, phone);
        Steps.toTypePage(signUp);
        View page = Ui.pageView(signUp), next = page.findViewById(R.id.next);
        assertFalse(next.isEnabled());

        // Picking the first vehicle shows the model chooser and hides the suspension chooser; a
        // load type alone is not enough for this vehicle.
        Ui.tap(page.findViewById(R.id.check_1));
        assertTrue(Ui.shown(page.findViewById(R.id.model_edit)));
        assertFalse(Ui.shown(page.findViewById(R.id.susp_edit)));
        Ui.tap(page.findViewById(R.id.load_edit));
        Ui.tapRow(Ui.dialog(), "کفی");
        assertFalse("khavar needs its model", next.isEnabled());
        Ui.tap(page.findViewById(R.id.model_edit));
        Ui.tapRow(Ui.dialog(), "فوتون");
        assertTrue(next.isEnabled());

        // Switching to the fourth vehicle clears both earlier choices and swaps the choosers, so
        // it needs a load type and a suspension instead.
        Ui.tap(page.findViewById(R.id.check_4));
        assertFalse("choices are cleared with the vehicle", next.isEnabled());
        assertFalse(Ui.shown(page.findViewById(R.id.model_edit)));
        assertTrue(Ui.shown(page.findViewById(R.id.susp_edit)));
        Ui.tap(page.findViewById(R.id.load_edit));
        Ui.tapRow(Ui.dialog(), "کمرشکن");
        assertFalse("treili needs its suspension", next.isEnabled());
        Ui.tap(page.findViewById(R.id.susp_edit));
        Ui.tapRow(Ui.dialog(), "بادی");
        assertTrue(next.isEnabled());

        Ui.tap(next);
        assertTrue(AppRunner.waitUntil(() -> dialogText().contains("ثبت نام با موفقیت"), 5000));
        // The server stores keys, not the row labels picked: the vehicle type, a load option key
        // prefixed with the type, and the suspension key.
        assertEquals("treili", Registered.field(runner.server, phone, "vehicleType"));
        assertEquals("treili_kamarshekan", Registered.field(runner.server, phone, "vehicleOptions"));
        assertEquals("badi", Registered.field(runner.server, phone, "suspensionType"));
    }

    @Test
    public void refusedSignUpShowsTheServersMessageAndStaysOnTheVehiclePage() throws Exception {
        runner.startServer();
        String phone = "09124445566";
        Activity signUp = Steps.toNamePage(runner, phone);
        Steps.toTypePage(signUp);
        View page = Ui.pageView(signUp), next = page.findViewById(R.id.next);
        Ui.tap(page.findViewById(R.id.check_5));
        Ui.tap(page.findViewById(R.id.load_edit));
        Ui.tapRow(Ui.dialog(), "یخچال‌دار");
        // Registering the number on the server at this point makes the final sign-up call fail
        // with the server's message.
        runner.server.driverToken(phone); // the number finished signing up elsewhere meanwhile

        Ui.tap(next);
        assertTrue(AppRunner.waitUntil(() -> dialogText().contains("این شماره قبلا ثبت نام کرده است"), 5000));
        assertTrue(Ui.page(signUp) instanceof TypeFragment);
        // After the refusal the page stays, the next button works again, no token is stored and no
        // activity is started.
        assertTrue("button usable again", next.isEnabled());
        assertEquals("", MyVariables.getUserToken());
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void withoutTheDictionaryTheSplashShowsAnErrorAndCanTryAgain() throws Exception {
        // No server is started yet, so the splash's request for the sign-up data fails.
        Activity splash = Steps.splash(runner);
        Ui.tap(splash.findViewById(R.id.signin_btn));
        assertTrue(AppRunner.waitUntil(() -> dialogText().contains("خطا در دریافت اطلاعات ثبت نام"), 8000));
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        Ui.confirm();
        // Starting the server and tapping again shows that the same splash can retry and open
        // SignUpActivity.
        runner.startServer();
        Ui.tap(splash.findViewById(R.id.signin_btn));
        assertTrue(AppRunner.waitUntil(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null, 5000));
        assertTrue(runner.follow() instanceof SignUpActivity);
    }
}
