/*
 * Runs the sign-in jobs against runner.server and the app under Robolectric, following started
 * activities with runner.follow. The known-driver test registers the phone on the server first and
 * walks the sign-up screens by SMS code. It expects the app to skip registration and go through
 * the splash to the main screen. The two terms tests open DriverTermsActivity either from the
 * splash or directly, and check where its OK button leads.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import activities.DriverTerms.DriverTermsActivity;
import activities.MainActivity;
import activities.SplashActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import util.MyVariables;

/** Jobs: a known driver signs in by SMS code; the terms open from the splash and come back. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SignInJobTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    @Test
    public void knownDriverSignsInWithTheSmsCodeStraightToMain() throws Exception {
        runner.startServer();
        String phone = "09121112233";
        // Asking the server for the phone's token makes the number a registered driver before
        // sign-in; it is also the token the app must end up storing.
        String token = runner.server.driverToken(phone);
        Activity signUp = Steps.openSignUp(runner);
        Steps.enterPhone(signUp, phone);
        Steps.enterCode(signUp, runner.server.lastSmsCode(phone));

        // The sign-up activity starts the next one asynchronously after the code is checked; peek
        // leaves the intent queued for follow below.
        assertTrue(AppRunner.waitUntil(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null, 5000));
        assertTrue(signUp.isFinishing());
        assertEquals(token, MyVariables.getUserToken());
        assertNotNull("the login carried a push id", runner.server.pushId(phone));
        assertTrue(runner.follow() instanceof SplashActivity);
        // The splash moves on to the main screen after a delay, and three seconds covers it.
        AppRunner.idle(3000);
        assertTrue(runner.follow() instanceof MainActivity);
    }

    @Test
    public void termsOpenFromTheSplashAndOkComesBack() throws Exception {
        runner.startServer();
        Activity splash = Steps.splash(runner);
        Ui.tap(splash.findViewById(R.id.txtLink));
        Activity terms = runner.follow();
        assertTrue(terms instanceof DriverTermsActivity);

        String url = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(terms.getString(R.string.terms_url), url);
        // Fetches the URL the web view was given and checks that the page is served with status
        // 200 and holds the expected heading text.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertEquals(200, page.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("قوانین و مقررات"));
        }

        Ui.tap(terms.findViewById(R.id.okButton));
        assertTrue(terms.isFinishing());
        // Opened from the splash, OK only finishes the terms screen and starts nothing, so the
        // splash stays below it.
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void termsOpenedWithoutTheSplashStateGoOnToTheProfilePage() throws Exception {
        runner.startServer();
        // With a token set and no splash beneath it, OK opens the main screen with the
        // ProfileFragment extra set to true.
        MyVariables.setUserToken(runner.server.driverToken("09121112234"));
        Activity terms = runner.open(new Intent(AppRunner.app(), DriverTermsActivity.class));
        Ui.tap(terms.findViewById(R.id.okButton));

        assertTrue(terms.isFinishing());
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ProfileFragment", false));
    }
}
