/*
 * Runs the splash screen: it starts the location service, plays a Lottie animation and, when that
 * ends, sends a user with a stored token to MainActivity or slides up a panel with sign-in and
 * terms buttons. Sign-in fetches a dictionary through HelperFunctions and moves to SignUpActivity
 * only when the translationData callback reports success. Intents arriving in onCreate or
 * onNewIntent are both passed to HelperKotlin.checkIntent, and onResume creates the box store on
 * every resume.
 */
package activities

import activities.DriverTerms.DriverTermsActivity
import activities.signup.SignUpActivity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics

import custom_view.MyButtonWithProgress

import driver.sanags.com.ubaar.R

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

import services.GetLocationService

import util.App
import util.HelperFunctions
import util.HelperKotlin
import util.MyVariables

class SplashActivity : AppCompatActivity() {
    lateinit var hiddenPanel: LinearLayout
    lateinit var lottie: LottieAnimationView
    lateinit var button_signin: MyButtonWithProgress
    lateinit var termsBtn: TextView
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Callback for fetchDictionary: true opens sign-up, false shows a retry error.
     */
    interface translationData {
        fun onFinish(success: Boolean)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // Stores the new intent so later getIntent() calls see it instead of the launch
            // intent.
            setIntent(intent)
            if (intent == null) {
                return
            }
            HelperKotlin.checkIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            this.startService(Intent(applicationContext, GetLocationService::class.java))

            // This flag means an existing task was brought forward, so this duplicate splash
            // closes before any layout or analytics setup.
            if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                finish()
                return
            }

            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                HelperKotlin.checkIntent(getIntent())
            } catch (e: Exception) {
                e.printStackTrace()
            }


            setContentView(R.layout.activity_splash)
            hiddenPanel = findViewById<LinearLayout>(R.id.frame)
            lottie = findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            button_signin = findViewById<MyButtonWithProgress>(R.id.signin_btn)
            termsBtn = findViewById<TextView>(R.id.txtLink)
            try {
                // The animation's end is the only path that reveals the panel or leaves for
                // MainActivity.
                lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        try {
                            // Waits 100 ms after the animation ends before deciding where to go.
                            Handler().postDelayed({
                                // A token longer than two characters counts as signed in; an empty
                                // token or one like "ab" shows the panel instead.
                                if (MyVariables.getUserToken().length > 2) {
                                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                    finish()
                                    return@postDelayed
                                }
                                val animation = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.bottom_up)
                                hiddenPanel.startAnimation(animation)
                                hiddenPanel.visibility = View.VISIBLE
                                init_buttons()
                            }, 100)
                        } catch (E: Exception) {}

                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The panel starts invisible and appears only when the bottom_up animation runs after
            // the Lottie animation.
            hiddenPanel.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init_buttons() {
        //  OnClicks
        val callback = object : translationData {
            override fun onFinish(success: Boolean) {
                // Loading was shown when the sign-in tap started the fetch, so it is hidden on
                // both success and failure.
                button_signin.hideLoading()
                if (success) {
                    startActivity(Intent(this@SplashActivity, SignUpActivity::class.java))
                    overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
                    finish()
                    System.gc()
                } else {
                    HelperFunctions.showErrorMessageAlertDialog(this@SplashActivity, "خطا در دریافت اطلاعات ثبت نام\nچند لحظه دیگر مجدداً تلاش نمایید.")
                }
            }
        }
        button_signin.setOnClickListener {
            try {
                mFirebaseAnalytics.logEvent("TapOnLogin", null)
                CallaVan.trackEvent(CallaVanEvent("h8gsb1"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without a network the fetch is never started and the button never enters its loading
            // state.
            if (HelperFunctions.isNetworkAvailable(this))
            {
                button_signin.showLoading()
                HelperFunctions.fetchDictionary(this, callback)
            } else HelperFunctions.showErrorMessageAlertDialog(this, "اتصال به اینترنت را بررسی نمایید.")
        }

        termsBtn.setOnClickListener {
            try { CallaVan.trackEvent(CallaVanEvent("dd07kz")) } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(this ,DriverTermsActivity:: class.java)
            // The "state" extra tells DriverTermsActivity it was opened from the splash; the
            // splash is not finished, so going back returns here.
            intent.putExtra("state", "come_back_to_splash")
            startActivity(intent)
        }
        // OR keeps the existing paint flags and only adds underlining.
        termsBtn.paintFlags = termsBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onResume() {
        try {
            // Runs before super.onResume on every resume; a failure is only printed and the resume
            // goes on.
            App.createBoxStore(applicationContext)
        } catch (e: Exception) { e.printStackTrace()}
        super.onResume()
    }
}
