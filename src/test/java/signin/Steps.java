package signin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import activities.signup.SignUpActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import fragments.signup.NameFragment;
import fragments.signup.TypeFragment;
import fragments.signup.VerificationFragment;

/** The steps the sign-in jobs share, from the splash to the code page. */
final class Steps {
    private Steps() {
    }

    /** Starts the app, waits for the splash's sign-in panel and returns the splash. */
    static Activity splash(AppRunner runner) throws Exception {
        Activity splash = runner.launch();
        assertTrue("sign-in panel", AppRunner.waitUntil(() -> Ui.shown(splash.findViewById(R.id.signin_btn)), 6000));
        return splash;
    }

    /** From the start: the splash's sign-in button, the dictionary download, then sign-up. */
    static Activity openSignUp(AppRunner runner) throws Exception {
        Activity splash = splash(runner);
        Ui.tap(splash.findViewById(R.id.signin_btn));
        assertTrue("sign-up started", AppRunner.waitUntil(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null, 5000));
        Activity signUp = runner.follow();
        assertTrue(signUp instanceof SignUpActivity);
        AppRunner.idle(500);
        return signUp;
    }

    /** Types the number on the phone page and goes on; returns when the code page is shown. */
    static void enterPhone(Activity signUp, String phone) {
        View page = Ui.pageView(signUp);
        Ui.type(page.findViewById(R.id.myCheck), phone);
        Ui.tap(page.findViewById(R.id.next));
        assertTrue("code page", AppRunner.waitUntil(() -> Ui.page(signUp) instanceof VerificationFragment, 5000));
    }

    static void enterCode(Activity signUp, String code) {
        Ui.type(Ui.pageView(signUp).findViewById(R.id.mypin), code);
    }

    /** From the start, a new number through its code to the name page; returns sign-up. */
    static Activity toNamePage(AppRunner runner, String phone) throws Exception {
        Activity signUp = openSignUp(runner);
        enterPhone(signUp, phone);
        enterCode(signUp, runner.server.lastSmsCode(phone));
        assertTrue("name page", AppRunner.waitUntil(() -> Ui.page(signUp) instanceof NameFragment, 5000));
        return signUp;
    }

    /** Fills the names and goes on to the vehicle page. */
    static void toTypePage(Activity signUp) {
        View name = Ui.pageView(signUp);
        Ui.type(name.findViewById(R.id.driver_firstname), "حسن");
        Ui.type(name.findViewById(R.id.driver_lastname), "رحیمی");
        Ui.tap(name.findViewById(R.id.next));
        assertTrue("vehicle page", AppRunner.waitUntil(() -> Ui.page(signUp) instanceof TypeFragment, 5000));
    }
}
