// Stand-in for MaterialIntroView (not served by the registry): told when the user clicks an intro card away.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
