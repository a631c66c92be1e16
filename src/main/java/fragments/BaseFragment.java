/*
 * Declares the status hooks each screen fragment must implement: no-internet and no-response
 * panels, a progress indicator, and reacting to being hidden or shown. It also supplies a helper
 * that sets the activity title with one typeface span covering the whole text.
 */
package fragments;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.fragment.app.Fragment;

import util.CustomTypefaceSpan;
import util.HelperFunctions;

public abstract class BaseFragment extends Fragment {

    public abstract void showNoInternet(boolean show);

    public abstract void showNoResponse(boolean show);

    public abstract void showProgress(final String msg);

    public abstract void hideProgress();

    public void setActionBarTitle(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new CustomTypefaceSpan(HelperFunctions.getTypeface(getActivity())), 0, s.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getActivity().setTitle(s);
    }

    @Override
    public abstract void onHiddenChanged(boolean hidden);
}
