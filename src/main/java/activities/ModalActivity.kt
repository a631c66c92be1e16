/*
 * Dialog-like activity that asks the user to turn on location. The boolean extra "baar" picks
 * which message it shows. Pressing yes opens a loading dialog and calls
 * HelperFunctions.turnOnLocationService. If a system dialog appears, the listener only dismisses
 * the loading dialog. On failure it opens the location settings screen and finishes. A result with
 * request code 10 and RESULT_OK dismisses the loading dialog, starts GetLocationService and
 * finishes. Back presses and outside taps are ignored. The activity closes through the no button,
 * the failure path or that successful result.
 */
package activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import custom_view.MyButton
import dialogs.DialogLoading
import driver.sanags.com.ubaar.R
import interfaces.OnLocationServiceStatusListener
import services.GetLocationService
import util.HelperFunctions

class ModalActivity : AppCompatActivity() {


    /**
     * Assigned this activity in onCreate, so the ModalActivity check in showProgress holds once
     * onCreate has run.
     */
    private lateinit var context: Context

    /**
     * Stays null until showProgress runs, which is why every dismissal uses a safe call.
     */
    var progress: DialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Together with the empty onBackPressed, the user can only leave through the buttons or
        // callbacks.
        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_modal)
        context = this
        // The extra defaults to false, so a launch without it shows the not-picked-up message.
        val showBaarMsg = intent.getBooleanExtra("baar", false)

        findViewById<TextView>(R.id.text).setText(if (showBaarMsg) R.string.modal_msg_for_gps_pickedup else R.string.modal_msg_for_gps_not_pickedup)

        findViewById<MyButton>(R.id.yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showProgress()
                HelperFunctions.turnOnLocationService(this@ModalActivity, object : OnLocationServiceStatusListener {
                    // Only the spinner is dismissed here, and the activity stays open waiting for
                    // onActivityResult.
                    override fun onDialogShown() {
                        try {
                            progress?.dismiss()
                        } catch (e: Exception) {
                            try {
                                Crashlytics.logException(e)
                            } catch (ignore: Exception) {

                            }
                            e.printStackTrace()
                        }

                    }

                    override fun onFailure() {
                        try {
                            progress?.dismiss()
                        } catch (e: Exception) {
                            try {
                                Crashlytics.logException(e)
                            } catch (ignore: Exception) {

                            }
                            e.printStackTrace()
                        }

                        // Send the user to the system location settings
                        val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(settingsIntent)
                        finish()
                    }
                })
            }
        })

        findViewById<MyButton>(R.id.no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

    }

    /**
     * Deliberately empty so the back key cannot dismiss the prompt.
     */
    override fun onBackPressed() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Check which request we're responding to
            if (requestCode == 10) {
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A failed dismissal is reported to Crashlytics and printed. It is caught
                        // here, so it never stops the service start below.
                        progress?.dismiss()
                    } catch (e: Exception) {
                        try {
                            Crashlytics.logException(e)
                        } catch (ignore: Exception) {

                        }
                        e.printStackTrace()
                    }

                    startService(Intent(this, GetLocationService::class.java))
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is not passed to setIntent, so getIntent keeps returning the launch
        // intent with its original extra.
        Toast.makeText(context, "onNewIntent", Toast.LENGTH_SHORT).show()
    }


    fun showProgress() {
        try {
            if (context is ModalActivity) {
                progress = DialogLoading((context as ModalActivity), false)
                progress?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The spinner itself can be cancelled by back or an outside tap, unlike the
                // activity behind it.
                progress?.setCanceledOnTouchOutside(true)
                progress?.setCancelable(true)
                progress?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
