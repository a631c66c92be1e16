/*
 * Presenter that builds its own interactor and acts as that interactor's finish listener.
 * backToMain stores the context and passes it, along with itself, to finishPage. finishPage starts
 * MainActivity and calls back onDestroy. Both that callback and backToMain then drop the view
 * reference.
 */
package activities.DriverTerms;

import android.content.Context;

public class DriverTermsPresenterImpl implements DriverTermsPresenter,
        DriverTermsInteractor.onFinishReadingListener {
    Context context;
    private DriverTermsView driverTermsView;
    private DriverTermsInteractor driverTermsInteractor;

    public DriverTermsPresenterImpl(DriverTermsView driverTermsView) {
        this.driverTermsView = driverTermsView;
        this.driverTermsInteractor = new DriverTermsInteractorImpl();
    }

    @Override
    public void backToMain(Context context) {
        this.context = context;

        driverTermsInteractor.finishPage(context, this);
        driverTermsView = null;
    }

    @Override
    public void onDestroy() {
        driverTermsView = null;
    }
}
