package loads;

import androidx.viewpager.widget.ViewPager;

import activities.MainActivity;
import driver.sanags.com.ubaar.R;

class ListOfLoadsPageProbe {
    static void print(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.container);
        System.out.println("tab " + pager.getCurrentItem() + " nav " + main.getSelectedItemIndex());
    }
}
