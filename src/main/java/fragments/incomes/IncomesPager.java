/*
 * Hosts two child pages in one container: an incomes page (code 3) and a transactions page (code
 * 2). It opens on incomes and switches pages by replacing the container's fragment. Both children
 * get this fragment's own arguments. The current page is read back from the container rather than
 * stored, and it decides the switch animation, the refresh when this fragment is shown again, and
 * back handling.
 */
package fragments.incomes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import driver.sanags.com.ubaar.R;

public class IncomesPager extends Fragment
{
    IncomesPage incomesFragment;
    TransactionsFragment transactionsFragment;
    /**
     * Captured in onCreateView and handed unchanged to each child page created later.
     */
    Bundle pageArguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView=inflater.inflate(R.layout.profile_pager, container, false);
        pageArguments =getArguments();
        // Unknown codes match no case in the switch, so nothing is shown for them.
        gotoPage(3);
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        if(!hidden)
        {
            try
            {
                refreshCurrent();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void gotoPage(int pageTypeCode)
    {
        switch (pageTypeCode)
        {
            case 2:
                try
                {
                    // The cached instance is reused only while it is the one in the container;
                    // coming from the other page a new instance is built, so going 3 → 2 → 3
                    // creates a fresh incomes page.
                    if(!(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof TransactionsFragment)
                            || transactionsFragment==null)
                    {
                        transactionsFragment =new TransactionsFragment();
                        transactionsFragment.setArguments(pageArguments);
                    }
                    show(transactionsFragment);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case 3:
                try
                {
                    if(!(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof IncomesPage)
                            || incomesFragment==null)
                    {
                        incomesFragment=new IncomesPage();
                        incomesFragment.setArguments(pageArguments);
                    }
                    show(incomesFragment);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    public int getCurrentPage()
    {
        // Returns 3 for incomes, 2 for transactions, and 0 when the container is empty or holds
        // anything else.
        if(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof IncomesPage)
        {
            return 3;
        }
        else if(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof TransactionsFragment)
        {
            return 2;
        }
        else
        {
            return 0;
        }
    }

    public void show(Fragment fragment)
    {
        try
        {
            final FragmentTransaction ft=getChildFragmentManager().beginTransaction();

            // The animation depends on the page being left: leaving incomes plays
            // pop_enter/pop_exit, leaving transactions plays enter/exit, and the first show has
            // none.
            if(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof IncomesPage)
            {
                ft.setCustomAnimations(R.anim.pop_enter,R.anim.pop_exit);
            }
            else if(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof TransactionsFragment)
            {
                ft.setCustomAnimations(R.anim.enter,R.anim.exit);
            }

            ft.replace(R.id.UserfrmLayout,fragment);
            ft.commit();
        }
        catch (Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
    }

    public void refreshCurrent()
    {
        try
        {
            // Skipped while this pager is hidden or not shown; onHiddenChanged calls it again once
            // the pager becomes visible.
            if(isVisible())
            {
                if(getCurrentPage()==3 && incomesFragment!=null)
                {
                    incomesFragment.refresh();
                }
                else if(getCurrentPage()==2 && transactionsFragment!=null)
                {
                    // The transactions page is refreshed by resetting its adapter directly, a
                    // field reachable because both classes share a package.
                    transactionsFragment.adapter.resetAllData();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void backNeeded()
    {
        try
        {
            // Only the transactions page has a step back; on incomes this does nothing.
            if(getCurrentPage()==2)
            {
                gotoPage(3);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
