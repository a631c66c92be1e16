/*
 * Hosts five profile-area pages in one container and switches between them by position: 0 user
 * info, 1 referral, 2 gamification, 3 profile, 4 customer intro. gotoPage finds or creates the
 * page and passes it to show. show replaces the container's content, records the change on the
 * child back stack, picks slide animations from the pair of pages, and stores the page in
 * visibleFragment. backNeeded and getCurrentPage read that field to step back and to report the
 * position. The refresh methods forward updates to pages created so far, and only while this
 * fragment is visible.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import fragments.profile.CustomerIntroPage;
import fragments.profile.GamificationPage;
import fragments.profile.ProfileFragment;
import fragments.profile.ReferralPage;
import fragments.profile.UserInfoFragment;

public class MorePager extends Fragment {

    FragmentTransaction ft;
    UserInfoFragment userInfoFragment;
    ProfileFragment profileFragment;
    ReferralPage referralPage;
    GamificationPage gamificationPage;
    CustomerIntroPage introPage;
    Bundle pageArguments;
    /**
     * The last page passed to show; it is null until the first show, and hide leaves it unchanged.
     */
    Fragment visibleFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_pager, container, false);
        // Read before the first page is built, since gotoPage hands this Bundle to every page it
        // creates; a page created before onCreateView would get null arguments.
        pageArguments = getArguments();
        // Opens on the profile page. commit only schedules the transaction, so it runs after this
        // view, which holds the container, has been returned.
        gotoPage(3);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Reuses a page found by its class-name tag in the child manager; otherwise creates it with
     * pageArguments. Unknown positions do nothing, and exceptions go to Crashlytics.
     */
    public void gotoPage(int position) {
        switch (position) {
            case 0:
                try {
                    // Looking up by tag first reuses a page the child manager already holds, such
                    // as one restored after recreation, instead of adding a second copy.
                    userInfoFragment = (UserInfoFragment) getChildFragmentManager().findFragmentByTag(UserInfoFragment.class.getSimpleName());
                    if (userInfoFragment == null) {
                        userInfoFragment = new UserInfoFragment();
                        userInfoFragment.setArguments(pageArguments);
                    }
                    show(userInfoFragment, UserInfoFragment.class.getSimpleName());
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ex1) {
                    }
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    referralPage = (ReferralPage) getChildFragmentManager().findFragmentByTag(ReferralPage.class.getSimpleName());
                    if (referralPage == null) {
                        referralPage = new ReferralPage();
                        referralPage.setArguments(pageArguments);
                    }
                    show(referralPage, ReferralPage.class.getSimpleName());

                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ex1) {
                    }
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    gamificationPage = (GamificationPage) getChildFragmentManager().findFragmentByTag(GamificationPage.class.getSimpleName());
                    if (gamificationPage == null) {
                        gamificationPage = new GamificationPage();
                        gamificationPage.setArguments(pageArguments);
                    }
                    show(gamificationPage, GamificationPage.class.getSimpleName());
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ex1) {
                    }
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    profileFragment = (ProfileFragment) getChildFragmentManager().findFragmentByTag(ProfileFragment.class.getSimpleName());
                    if (profileFragment == null) {
                        profileFragment = new ProfileFragment();
                        profileFragment.setArguments(pageArguments);
                    }
                    show(profileFragment, ProfileFragment.class.getSimpleName());
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ex1) {
                    }
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    introPage = (CustomerIntroPage) getChildFragmentManager().findFragmentByTag(CustomerIntroPage.class.getSimpleName());
                    if (introPage == null) {
                        introPage = new CustomerIntroPage();
                        introPage.setArguments(pageArguments);
                    }
                    show(introPage, CustomerIntroPage.class.getSimpleName());
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ex1) {
                    }
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    public void backNeeded() {
        try {

            // Back goes up one level: referral returns to gamification, and the other sub-pages
            // return to profile. On the profile page, or before any page is shown, nothing
            // happens.
            if (visibleFragment instanceof CustomerIntroPage) gotoPage(3);
            else if (visibleFragment instanceof GamificationPage) gotoPage(3);
            else if (visibleFragment instanceof ReferralPage) gotoPage(2);
            else if (visibleFragment instanceof UserInfoFragment) gotoPage(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPage() {
        // The fallback 0 covers both UserInfoFragment and the case where nothing has been shown
        // yet (null), so 0 does not prove that user info is on screen.
        if (visibleFragment instanceof CustomerIntroPage) return 4;
        if (visibleFragment instanceof ProfileFragment) return 3;
        if (visibleFragment instanceof GamificationPage) return 2;
        else if (visibleFragment instanceof ReferralPage) return 1;
        else return 0;
    }

    public void show(Fragment fragment, String tag) {

        try {
            ft = getChildFragmentManager().beginTransaction();

            // Animations are chosen only when the page actually changes. Moving deeper (profile to
            // gamification, intro or user info, or gamification to referral) uses
            // pop_enter/pop_exit. Any other move from a sub-page, such as referral back to
            // gamification, uses enter/exit. Profile to referral, the very first show and
            // re-showing the current page get no custom animation.
            if (visibleFragment == null || !visibleFragment.equals(fragment)) {
                if (visibleFragment instanceof ProfileFragment && fragment instanceof GamificationPage ||
                        visibleFragment instanceof GamificationPage && fragment instanceof ReferralPage ||
                        visibleFragment instanceof ProfileFragment && fragment instanceof UserInfoFragment ||
                        visibleFragment instanceof ProfileFragment && fragment instanceof CustomerIntroPage)
                    ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
                else if (visibleFragment instanceof GamificationPage ||
                        visibleFragment instanceof ReferralPage || visibleFragment instanceof UserInfoFragment || visibleFragment instanceof CustomerIntroPage)
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit);

            }
            // replace removes whatever the container holds and adds this page under its tag; every
            // call also pushes a back-stack entry, so the stack grows with each switch until hide
            // empties it.
            ft.replace(R.id.UserfrmLayout, fragment, tag);
            ft.addToBackStack(null);
            ft.show(fragment);
            ft.commit();
            visibleFragment = fragment;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Crashlytics.logException(e);
            } catch (Exception e2) {
            }

        }

    }

    public void hide(Fragment fragment) {

        try {
            // Empties the whole child back stack at once, undoing every recorded show, before
            // hiding the given page.
            while (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStackImmediate();
            }

            ft = getChildFragmentManager().beginTransaction();
            // The exit animation is skipped only when the profile page was the last one shown.
            if (visibleFragment instanceof ProfileFragment) {
            } else ft.setCustomAnimations(R.anim.exit, R.anim.enter);
            ft.hide(fragment);
            ft.commit();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

    }

    public void refreshUserInfo(Boolean force) {
        try {
            // Acts only while this fragment is visible, and only on pages that gotoPage has
            // already created or found.
            if (isVisible()) {
                if (profileFragment != null) profileFragment.refreshCurrent();
                if (userInfoFragment != null) userInfoFragment.updateUbaarData();
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }
    }

    public void refreshGamification(Boolean force) {
        try {
            if (isVisible()) {
                if (profileFragment != null) profileFragment.updateGamifData(force);
                if (referralPage != null) referralPage.updateUbaarData(force);
                if (gamificationPage != null) gamificationPage.updateUbaarData(force);
                // Besides the normal update, the gamification page gets a forced refresh when it
                // is the page on screen.
                if (visibleFragment instanceof GamificationPage && gamificationPage != null)
                    gamificationPage.ForceUpdateUbaarData();
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }
    }


}
