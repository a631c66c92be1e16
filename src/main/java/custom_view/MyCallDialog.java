/*
 * A full-width, title-less dialog with two support contact actions. Each action closes the dialog
 * once its intent starts. The phone action opens the dialer with the support number from shared
 * preferences, falling back to MyVariables.SUPPORT_PHONE. The Telegram action opens a telegram.me
 * link to the support handle from preferences, using the Telegram app when it is installed.
 */
package custom_view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import driver.sanags.com.ubaar.R;

import util.App;
import util.HelperFunctions;
import util.MyVariables;

public class MyCallDialog extends Dialog {

    public interface OnClickListener {
        void onPositiveClicked();

        void onNegativeClicked();
    }

    private OnClickListener listener;
    /**
     * Read by the phone click handler. It is changed only through setNewUser.
     */
    boolean newUser = false;

    public MyCallDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call);
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The rounded white drawable goes on the content, and the window root's background is
        // cleared so the drawable's corners are not covered by the default dialog background.
        getWindow().findViewById(R.id.main_call).setBackgroundResource(R.drawable.round_white_basic);
        getWindow().findViewById(R.id.main_call).getRootView().getRootView().setBackgroundResource(0);
        getWindow().findViewById(R.id.main_call).getRootView().invalidate();
        getWindow().findViewById(R.id.main_call).getRootView().requestLayout();

        findViewById(R.id.phone_call).setOnClickListener((View v) -> {
            try {
                // Both branches build the same dial intent. ACTION_DIAL only fills the dialer and
                // does not place the call, so no call permission is needed.
                if (newUser) {

                    String uri = "tel:" + App.SP.getString("support_phone", MyVariables.SUPPORT_PHONE);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    context.startActivity(intent);
                } else {
                    String uri = "tel:" + App.SP.getString("support_phone", MyVariables.SUPPORT_PHONE);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    context.startActivity(intent);
                }
                this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        findViewById(R.id.telegram_contact).setOnClickListener((View v) -> {
            String telegram = "example_support";
            try {
                telegram = App.SP.getString("support_telegram", "example_support");
                // A stored handle of zero or one character falls back to the default handle before
                // the link is built.
                if (telegram.length() < 2)
                    telegram = "example_support";

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://telegram.me/" + telegram));
                try {
                    // If the Telegram app is installed, the intent is pinned to it. Otherwise any
                    // app that handles the http link, such as a browser, opens it. A failed check
                    // is ignored, leaving the intent unpinned.
                    if (HelperFunctions.isAppAvailable(context.getApplicationContext(), "org.telegram.messenger"))
                        intent.setPackage("org.telegram.messenger");
                } catch (Exception ignored) {
                    // do nothing
                }
                context.startActivity(intent);
                this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
