package apptest;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import util.MyVariables;

/**
 * The start: launches the app as the launcher does against the backend stand-in, lets the splash
 * animation end, prints the activity in front with the texts on its screen and saves a PNG of its
 * window under target/. With -Dstart.phone=09xxxxxxxxx a driver with that number is registered on
 * the stand-in and signed in first.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    @Test
    public void start() throws Exception {
        runner.startServer();
        String phone = System.getProperty("start.phone");
        if (phone != null && !phone.isEmpty())
            MyVariables.setUserToken(runner.server.driverToken(phone));
        runner.launch();
        AppRunner.idle(4000);
        Activity front = runner.follow();
        AppRunner.idle(2000);
        File png = AppRunner.savePng(front, new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile());
        System.out.println("In front: " + front.getClass().getName());
        for (String text : AppRunner.texts(front.getWindow().getDecorView()))
            System.out.println("  " + text);
        System.out.println("Screenshot: " + png);
        assertFalse(front.isFinishing());
    }
}
