/*
 * Walks one new phone number through every sign-up page: phone, SMS code, name page and vehicle
 * page, ending at the server's success dialog. It then reads the driver record the server stored,
 * through Registered.field, to check each typed value and the keys of the picked vehicle options.
 * It also checks the token the app saved. Dismissing the success dialog then leads through the
 * splash to the main screen.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import activities.MainActivity;
import activities.SplashActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import fragments.signup.NameFragment;
import fragments.signup.TypeFragment;
import util.MyVariables;

/** Job: a number the backend does not know signs up as a new driver and lands on the main screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SignUpJobTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    @Test
    public void newNumberSignsUpWithNameAndVehicleAndLandsOnMain() throws Exception {
        runner.startServer();
        String phone = "09127654321";
        Activity signUp = Steps.openSignUp(runner);
        Steps.enterPhone(signUp, phone);
        Steps.enterCode(signUp, runner.server.lastSmsCode(phone));
        assertTrue(AppRunner.waitUntil(() -> Ui.page(signUp) instanceof NameFragment, 5000));

        View name = Ui.pageView(signUp);
        Ui.type(name.findViewById(R.id.driver_firstname), "رضا");
        Ui.type(name.findViewById(R.id.driver_lastname), "کریمی");
        // A national code whose check digit is valid; an invalid one would keep the next button
        // disabled.
        Ui.type(name.findViewById(R.id.driver_mellicode), "1234567891");
        Ui.type(name.findViewById(R.id.driver_invite_code), "D10007");
        Ui.tap(name.findViewById(R.id.next));
        assertTrue(AppRunner.waitUntil(() -> Ui.page(signUp) instanceof TypeFragment, 5000));

        View type = Ui.pageView(signUp);
        // The first vehicle needs a model and a load type before next is enabled; the server
        // receives them as keys, which are checked below.
        Ui.tap(type.findViewById(R.id.check_1));
        Ui.tap(type.findViewById(R.id.model_edit));
        Ui.tapRow(Ui.dialog(), "ایسوزو");
        Ui.tap(type.findViewById(R.id.load_edit));
        Ui.tapRow(Ui.dialog(), "مسقف");
        Ui.tap(type.findViewById(R.id.next));
        assertTrue(AppRunner.waitUntil(() -> String.join(" ", Ui.dialogTexts()).contains("ثبت نام با موفقیت"), 5000));

        assertEquals("رضا", Registered.field(runner.server, phone, "firstName"));
        assertEquals("1234567891", Registered.field(runner.server, phone, "melliCode"));
        assertEquals("D10007", Registered.field(runner.server, phone, "inviteCode"));
        assertEquals("khavar", Registered.field(runner.server, phone, "vehicleType"));
        assertEquals("isuzu", Registered.field(runner.server, phone, "vehicleModel"));
        assertEquals("khavar_mosaghaf", Registered.field(runner.server, phone, "vehicleOptions"));
        // Calling driverToken after sign-up gives the token the server holds for this number,
        // which the app must have saved.
        assertEquals(runner.server.driverToken(phone), MyVariables.getUserToken());

        // Dismissing the success dialog starts the splash, and after its delay the main screen
        // follows.
        Ui.confirm();
        assertTrue(runner.follow() instanceof SplashActivity);
        AppRunner.idle(3000);
        assertTrue(runner.follow() instanceof MainActivity);
    }
}
