// Stand-in for MaterialShowcaseView (not served by the registry): shows its items one after another,
// each once its predecessor is dismissed; a sequence id that has run to its end is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        items.add(view);
        return this;
    }

    public void start() {
        if (prefs().getBoolean(id, false)) return;
        showItem(0);
    }

    private void showItem(int index) {
        if (index >= items.size()) {
            prefs().edit().putBoolean(id, true).apply();
            return;
        }
        MaterialShowcaseView view = items.get(index);
        view.onDismissed = () -> showItem(index + 1);
        new Handler(Looper.getMainLooper()).postDelayed(() -> view.show(activity), config.delay + view.delay);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("material_showcaseview_prefs", Activity.MODE_PRIVATE);
    }
}
