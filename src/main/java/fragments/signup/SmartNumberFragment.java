/*
 * Collects a number for one sign-up step and hands it to the host SignUpActivity through its
 * smartNo field. The input widget reports validity on each change. Only valid text is copied to
 * the activity, and the next button is enabled only while the input is valid. Next stores the text
 * and asks the activity for page 2. On creation a stored value of length 7 is restored and the
 * soft keyboard is shown; it is hidden on pause.
 */
package fragments.signup;

import activities.signup.SignUpActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import custom_view.MyButtonWithProgress2;
import custom_view.MyCheckableEditText;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import util.HelperFunctions;

public class SmartNumberFragment extends BaseFragment implements View.OnClickListener{

	MyCheckableEditText smartNo;

	public SmartNumberFragment() {

	}


	@Override
	public void showNoInternet(boolean visible) {

	}

	@Override
	public void showNoResponse(boolean visible) {

	}

	@Override
	public void showProgress(String msg) {

	}

	@Override
	public void hideProgress() {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		View view = inflater.inflate(R.layout.fragment_smart_number, container, false);

		smartNo = view.findViewById(R.id.myCheck);

		MyButtonWithProgress2 next = view.findViewById(R.id.next);
		next.setOnClickListener(this);
		// Starts disabled until the listener first reports a valid entry.
		next.setEnabled(false);

		smartNo.setListener(new MyCheckableEditText.OnInputChangedListener() {
			@Override
			public void onInputChanged(boolean isValid, String text) {
				// Invalid text is not written back, so the activity keeps the last valid value.
				if(isValid)
					((SignUpActivity)getActivity()).smartNo = smartNo.getText();

				next.setEnabled(isValid);
			}

			@Override
			public void onGetFocus(boolean hasFocus) {
				smartNo.selectAll();
			}
		});

		// A failed cast or a null stored value throws here; the exception is only printed, so the
		// view is still returned.
		try {
			// Restore a previously entered number only if it is complete
			if(((SignUpActivity)getActivity()).smartNo.length() == 7) {
				smartNo.setText(((SignUpActivity) getActivity()).smartNo);
			}

			smartNo.selectAll();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		view.findViewById(R.id.menu_img).setOnClickListener(v -> {
            try{
                getActivity().onBackPressed();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        });

		showKeyboard();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hiding errors, such as having no activity, are ignored.
		try{
			HelperFunctions.hideKeyboard(getActivity());
		}
		catch (Exception ignored){}
	}

	/**
	 * Saves without checking validity, since the button is enabled only while the input is valid.
	 */
	@Override
	public void onClick(View view) {
		((SignUpActivity)getActivity()).smartNo = smartNo.getText();
		((SignUpActivity)getActivity()).gotoPage(2);
	}

	public void showKeyboard(){
		smartNo.requestFocus();
		try {
			// Hides the keyboard first, then forces it open 20 ms later through a handler on the
			// calling thread.
			HelperFunctions.hideKeyboard(getContext(), getView());
			new Handler().postDelayed(() -> {
                try {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }catch (Exception e){e.printStackTrace();}
            }, 20);

		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

	}
}
