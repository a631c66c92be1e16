/*
 * Launches the app through AppRunner against runner.server and checks where the splash leads. With
 * no user token, the splash reveals its sign-in frame once the animation ends and starts nothing
 * else. With a driver token from the server, it moves on to MainActivity. Each test starts the
 * server itself, and tearDown stops the runner after every test.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import activities.MainActivity;
import activities.SplashActivity;
import driver.sanags.com.ubaar.R;
import util.MyVariables;

/** Open the app: the launcher's splash plays its animation, then offers sign-in, or goes on to the main screen. */
@RunWith(AppTestRunner.class)
public class OpenAppTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    @Test
    public void splashOffersSignInOnceItsAnimationEnds() throws Exception {
        runner.startServer();
        Activity splash = runner.launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.frame).getVisibility());
        // 3000 ms of idle lets the animation run out; before it ends the frame is still INVISIBLE.
        AppRunner.idle(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.frame).getVisibility());
        assertTrue(splash.findViewById(R.id.signin_btn).isShown());
        assertTrue(splash.findViewById(R.id.txtLink).isShown());
        // Without a token no activity is started, so the splash stays in front.
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void signedInDriverGoesOnToTheMainScreen() throws Exception {
        runner.startServer();
        // The token has to be set before launch, because the splash decides where to go from it.
        MyVariables.setUserToken(runner.server.driverToken("09121234567"));
        runner.launch();
        AppRunner.idle(3000);
        assertTrue(runner.follow() instanceof MainActivity);
    }
}
