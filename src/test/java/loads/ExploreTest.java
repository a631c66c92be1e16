package loads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import activities.MainActivity;
import activities.SplashActivity;
import apptest.AppRunner;
import androidx.recyclerview.widget.RecyclerView;
import driver.sanags.com.ubaar.R;
import util.App;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ExploreTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    @Test
    public void linkFromOtherPage() throws Exception {
        runner.startServer();
        String shipper = runner.server.freeLoads("shipper").get(9);
        MainActivity main = Screen.open(runner);
        main.gotoPage(R.id.navigation_incomes);
        AppRunner.idle(1500);
        ListOfLoadsPageProbe.print(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(AppRunner.app(), MainActivity.class).putExtra("soc", shipper));
        AppRunner.idle(3000);
        ListOfLoadsPageProbe.print(main);
        System.out.println("code " + shipper + " req " + Screen.texts(Screen.dialog(main, "RequestJobDialogFragment")));
        System.out.println("badge " + AppRunner.texts(main.findViewById(R.id.appbar)));
    }
}
