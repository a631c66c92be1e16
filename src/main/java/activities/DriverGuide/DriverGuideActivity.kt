/*
 * Shows a full-screen help page in a WebView, loading a URL and text-zoom factor that can be
 * passed in the intent. onCreate sets up the window, applies the zoom and loads the page only when
 * the network is available. It also schedules a 25-second check that closes the screen if loading
 * is unfinished. A WebViewClient opens the guide's own address in an external app and reports load
 * errors through a dialog whose positive button finishes the activity. Every exception is caught
 * and printed rather than propagated.
 */
package activities.DriverGuide

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import custom_view.MyButtonWithProgress
import custom_view.MyDialog

import driver.sanags.com.ubaar.R

import util.HelperFunctions

class DriverGuideActivity : AppCompatActivity(), View.OnClickListener {


    /**
     * Page loaded when the intent carries no "url" extra; shouldOverrideUrlLoading compares
     * clicked links against this value.
     */
    var url = "https://guide.example/"
    /**
     * Multiplier for the WebView's text zoom; 1F leaves the text size unchanged.
     */
    var zoom: Float = 1F


    override fun onCreate(savedInstanceState: Bundle?) {

        // Passing null means the superclass restores no saved state when the activity is
        // recreated.
        super.onCreate(null)

        try {

            // Android requires window features to be requested before setContentView, so these
            // calls must stay first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

            setContentView(R.layout.activity_terms)

            val webView = findViewById<WebView>(R.id.webView)

            if (intent?.hasExtra("url") == true) {
                url = getIntent().getStringExtra("url").toString()
            }

            if (intent?.hasExtra("needs_zoom") == true)
                // The extra must be stored as a double; if it has another type, getDoubleExtra
                // returns the 1.0 default.
                zoom = getIntent().getDoubleExtra("needs_zoom", 1.0).toFloat()


            try {
                // The zoom scales the current percentage and rounds it, e.g. zoom 1.5 with
                // textZoom 100 gives 150.
                webView.settings.setTextZoom(Math.round(zoom * (webView.settings.textZoom)))
            } catch (error: Exception) {
                error.printStackTrace()
            }

            // With no network nothing is loaded, and only the error dialog in the else branch is
            // shown.
            if (HelperFunctions.isNetworkAvailable(applicationContext)) {
                webView.loadUrl(url)

                // Closes the page if it has not finished loading after 25 seconds
                Handler().postDelayed({
                    try {
                        // WebView progress runs from 0 to 100, so any value below 100 counts as
                        // unfinished loading.
                        if (webView.progress < 100) {
                            finish()
                            HelperFunctions.showErrorMessageAlertDialog(this, "اتصال به اینترنت ضعیف است.")
                        }
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                }, 25000)

                webView.webViewClient = object : WebViewClient() {

                    // The guide's own address is handed to an external app; other links load in the WebView
                    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

                        return try {
                            // The check uses the activity's url field, not the parameter.
                            // Returning true cancels the WebView load after handing the link to
                            // another app, while false lets the WebView load the link itself.
                            if (url != null && url == this@DriverGuideActivity.url) {
                                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                true
                            } else {
                                false
                            }
                        } catch (error: Exception) {
                            error.printStackTrace()
                            false
                        }

                    }

                    // Runs for failed requests, which can include sub-resources, so a single
                    // failing resource also shows this dialog.
                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        try {
                            super.onReceivedError(view, request, error)
                            HelperFunctions.showErrorMessageAlertDialog(this@DriverGuideActivity, "خطا در دریافت صفحه راهنما")
                            // The listener is attached to the dialog returned by
                            // HelperFunctions.getDialog(). The positive button closes the screen,
                            // and the negative button does nothing.
                            HelperFunctions.getDialog().setListener(object : MyDialog.OnClickListener {
                                // The price and description arguments are ignored here.
                                override fun onPositiveClicked(price: String?, description: String?) {
                                    this@DriverGuideActivity.finish()
                                }

                                override fun onNegativeClicked() {
                                }
                            })

                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                    }
                }
            } else {
                try {
                    HelperFunctions.showErrorMessageAlertDialog(this, "عدم دسترسی به اینترنت")
                    // Confirming the no-internet dialog closes the activity, and cancelling leaves
                    // it open on an empty page.
                    HelperFunctions.getDialog().setListener(object : MyDialog.OnClickListener {
                        override fun onPositiveClicked(price: String?, description: String?) {
                            this@DriverGuideActivity.finish()
                        }

                        override fun onNegativeClicked() {
                        }
                    })
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }


            // Registers the activity as the click listener, so tapping this button runs onClick.
            findViewById<MyButtonWithProgress>(R.id.okButton).setOnClickListener(this)

        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Any click routed here closes the screen, and okButton is the only view that registers this
     * listener.
     */
    override fun onClick(view: View) {
        try {
            finish()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }


}
