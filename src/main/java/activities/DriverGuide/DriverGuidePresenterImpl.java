/*
 * Presenter that builds its own interactor and acts as that interactor's finish listener.
 * backToMain stores the context and passes it, along with itself, to finishPage. finishPage starts
 * MainActivity and calls back onDestroy. Both that callback and backToMain then drop the view
 * reference.
 */
package activities.DriverGuide;

import android.content.Context;

public class DriverGuidePresenterImpl implements DriverGuidePresenter,
        DriverGuideInteractor.onFinishReadingListener {
    Context context;
    private DriverGuideView driverGuideView;
    private DriverGuideInteractor driverGuideInteractor;

    public DriverGuidePresenterImpl(DriverGuideView driverGuideView) {
        this.driverGuideView = driverGuideView;
        this.driverGuideInteractor = new DriverGuideInteractorImpl();
    }

    @Override
    public void backToMain(Context context) {
        this.context = context;

        driverGuideInteractor.finishPage(context, this);
        driverGuideView = null;
    }

    @Override
    public void onDestroy() {
        driverGuideView = null;
    }
}
