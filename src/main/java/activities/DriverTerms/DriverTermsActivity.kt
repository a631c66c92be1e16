/*
 * Loads the terms page into a WebView only when a network is available, showing an error dialog if
 * loading fails and a 25-second timer that closes the activity if the page is still loading. With
 * no network, it shows an error dialog whose positive button finishes the activity. The OK
 * button's route back depends on the intent's "state" extra, and onClick reads the presenter
 * created at the start of onCreate.
 */
package activities.DriverTerms

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import custom_view.MyButtonWithProgress
import custom_view.MyDialog

import driver.sanags.com.ubaar.R

import util.HelperFunctions

/**
 * Shows the terms page (the terms_url setting). Opened from the splash with state
 * "come_back_to_splash", OK returns to the splash; opened from the profile, OK goes through the
 * presenter to MainActivity on the profile page.
 */
class DriverTermsActivity : AppCompatActivity(), DriverTermsView, View.OnClickListener {

    private lateinit var presenter: DriverTermsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DriverTermsPresenterImpl(this)

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.activity_terms)

            val webView = findViewById<WebView>(R.id.webView)

            if (HelperFunctions.isNetworkAvailable(applicationContext)) {
                webView.webViewClient = object : WebViewClient() {
                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        try {
                            super.onReceivedError(view, request, error)
                            HelperFunctions.showErrorMessageAlertDialog(this@DriverTermsActivity, "خطا در دریافت قوانین و مقررات")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                webView.loadUrl(getString(R.string.terms_url))

                // Closes the page if it has not finished loading after 25 seconds.
                Handler().postDelayed({
                    try {
                        // A progress below 100 means the page is still loading. The isFinishing
                        // check skips this when the activity is already closing, for example after
                        // OK.
                        if (!isFinishing && webView.progress < 100) {
                            finish()
                            HelperFunctions.showErrorMessageAlertDialog(this, "اتصال به اینترنت ضعیف است.")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 25000)
            } else {
                HelperFunctions.showErrorMessageAlertDialog(this, "عدم دسترسی به اینترنت")
                // Positive closes the page, since there is nothing to show without a network;
                // negative does nothing.
                HelperFunctions.getDialog().setListener(object : MyDialog.OnClickListener {
                    override fun onPositiveClicked(price: String?, description: String?) {
                        this@DriverTermsActivity.finish()
                    }

                    override fun onNegativeClicked() {
                    }
                })
            }

            findViewById<MyButtonWithProgress>(R.id.okButton).setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // With no "state" extra, getStringExtra gives null, which differs from
            // "come_back_to_splash", so the profile path through the presenter runs. Only an exact
            // "come_back_to_splash" skips it.
            if ("come_back_to_splash" != intent.getStringExtra("state"))
                presenter.backToMain(this)
            // Runs on both paths, so this screen always leaves the back stack.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
