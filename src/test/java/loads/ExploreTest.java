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
    public void weightDate() throws Exception {
        runner.startServer();
        util.HelperFunctions.fetchDictionary(AppRunner.app(), ok -> System.out.println("dictionary " + ok));
        AppRunner.idle(1000);
        MainActivity main = Screen.open(runner);
        AppRunner.idle(1000);
        main.findViewById(R.id.rl_gotosearch).performClick();
        AppRunner.idle(500);
        Dialog search = Screen.dialog(main, "SearchDialog");
        System.out.println("search " + Screen.texts(search));
        search.findViewById(R.id.weight_button).performClick();
        AppRunner.idle(500);
        Dialog w = Screen.dialog(main, "WeightDialog");
        System.out.println("weights " + Screen.texts(w));
        Screen.tapRow(w.findViewById(R.id.recycler), 2);
        search.findViewById(R.id.from_date_button).performClick();
        AppRunner.idle(500);
        Dialog t = Screen.dialog(main, "TimesDialog");
        System.out.println("times " + Screen.texts(t));
        Screen.tapRow(t.findViewById(R.id.recycler), 1);
        System.out.println("search " + Screen.texts(search));
        search.findViewById(R.id.apply_search_button).performClick();
        AppRunner.idle(6000);
        System.out.println("filters w=" + main.weight + " from=" + main.from_date + " to=" + main.to_date + " badge " + AppRunner.texts(main.findViewById(R.id.appbar)));
        for (String tab : new String[]{Screen.UBAAR, Screen.SHIPPERS, Screen.TWO_WAY}) {
            StringBuilder b = new StringBuilder(tab);
            for (models.ActiveOrder o : Screen.loads(main, tab)) b.append(" ").append(o.getOrderCode()).append("/").append(o.getWeight()).append("/").append(o.getDispatchDate());
            System.out.println(b);
        }
        ((com.google.android.material.chip.ChipGroup) Screen.find(main, Screen.SHIPPERS).getView().findViewById(R.id.chipGroup)).check(R.id.chipToday);
        AppRunner.idle(4000);
        StringBuilder b = new StringBuilder("today shippers");
        for (models.ActiveOrder o : Screen.loads(main, Screen.SHIPPERS)) b.append(" ").append(o.getOrderCode()).append("/").append(o.getWeight()).append("/").append(o.getDispatchDate());
        System.out.println(b + " filters w=" + main.weight + " from=" + main.from_date + " to=" + main.to_date);
    }
}
