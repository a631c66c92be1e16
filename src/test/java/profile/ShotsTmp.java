package profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import fragments.profile.GamificationPage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShotsTmp {
    private final ProfileRun run = new ProfileRun();

    @After
    public void tearDown() throws Exception {
        run.runner.stop();
    }

    private void shot(String name) throws Exception {
        AppRunner.idle(1500);
        AppRunner.savePng(run.main.get(), new File("/tmp/i8/" + name + ".png"));
    }

    @Test
    public void shots() throws Exception {
        run.signedUp("09120000899", "badi");
        run.delivered(run.runner.server.freeLoads("ubaar").get(0));
        run.openMain();
        run.main.get().findViewById(R.id.navigation_scores).performClick();
        shot("scores");
        run.openMore();
        shot("profile");
        run.click(R.id.achar_info);
        shot("info");
        run.main.get().onBackPressed();
        run.click(R.id.driver_intro);
        AppRunner.waitUntil(() -> run.shown(GamificationPage.class) != null, 8000);
        shot("gamification");
        run.click(R.id.go_to_referral);
        shot("referral");
        run.main.get().onBackPressed();
        run.main.get().onBackPressed();
        run.click(R.id.customer_intro);
        shot("customer");
    }
}
