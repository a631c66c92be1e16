package activities

import alarmmanager.GetLocationAlarmManager
import alarmmanager.ShowModalAlarmManager

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import callavan.CallaVanEvents

import com.google.android.material.bottomnavigation.BottomNavigationView

import custom_view.DownloadDialog
import custom_view.MyDialog
import custom_view.MyPhotoUploadDialog

import driver.sanags.com.ubaar.BuildConfig
import driver.sanags.com.ubaar.R

import fragments.CurrentOrdersFragment
import fragments.ListOfLoadsPage
import fragments.MorePager
import fragments.ScoresFragment
import fragments.incomes.IncomesPager

import interfaces.NewOrderFilter

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import models.Advertisement
import models.DriverClubData
import models.DriverClubDataModel
import models.DriverRanking
import models.ForceUpdateModel
import models.Profile.GamificationData
import models.Profile.ProfileGetModel
import models.Profile.ProfilePostModel
import models.Profile.UserData
import models.referral.CustomerIntroResponse

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import requests.Retrofit.APIGenerator
import requests.Retrofit.APIs
import requests.Retrofit.BaseResponse
import requests.Retrofit.RestResponse

import retrofit2.Call

import util.App
import util.HelperFunctions
import util.HelperKotlin
import util.MyVariables

/**
 * The signed-in driver's hub: a bottom navigation over five pages (loads, my tasks, incomes,
 * scores, more), the load filters the list pages read, and the fetches the pages ask for through
 * the EventBus or by calling in (profile, gamification, club, customer invites, remote config).
 *
 * Menu order, which getSelectedItemIndex reports: 0 my tasks, 1 incomes, 2 loads, 3 scores,
 * 4 more. The load-limit sheets stay open only while index 2 is selected, so the loads page holds
 * that index.
 */
class MainActivity : BaseActivity(), NewOrderFilter {

    // Load filters, read and written by the list pages and SearchDialog. Day offsets (0 = no
    // bound), a weight option code (0 = any) and province names (null or "" = any).
    @JvmField
    var from_date: Int = 0
    @JvmField
    var to_date: Int = 0
    @JvmField
    var weight: Int = 0
    @JvmField
    var from_where: String? = null
    @JvmField
    var to_where: String? = null

    /**
     * Set to true by the pages that wait for getGamificationInfo to open the gamification page.
     * It goes back to null once a fetch ends, so GamificationPage.ForceUpdateUbaarData, which acts
     * only on a non-null value, does not start the fetch over again.
     */
    @JvmField
    var updateForGamification: Boolean? = null

    lateinit var navigation: BottomNavigationView

    private lateinit var listOfLoadsPage: ListOfLoadsPage
    private lateinit var currentOrdersFragment: CurrentOrdersFragment
    private lateinit var incomesPager: IncomesPager
    private lateinit var scoresFragment: ScoresFragment
    private lateinit var morePager: MorePager

    // One profile request at a time: the pages refreshed at the end of a fetch ask for the
    // profile again while their store observers have not delivered yet.
    private var userInfoLoading = false
    private var gamificationLoading = false

    // Waybill photo: the order it is for, the source waiting for the storage permission, the row
    // the camera writes into, and the previous photo's address.
    private var photoTrackingCode: String? = null
    private var pendingPhotoSource: String? = null
    private var cameraImageUri: Uri? = null
    private var previousPhotoAddress: String? = null

    private var readyToRefresh = false
    private var networkReceiverRegistered = false

    /**
     * When the network comes back after a page showed its no-internet state (setReadytoRefresh),
     * the page in front is refreshed once.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (readyToRefresh && HelperFunctions.isNetworkAvailable(context)) {
                    readyToRefresh = false
                    refreshCurrentPage()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are created anew below, so no fragment state is restored (a restored copy
        // would stand next to the new page under the same tag).
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        navigation = findViewById(R.id.navigation)

        listOfLoadsPage = ListOfLoadsPage()
        currentOrdersFragment = CurrentOrdersFragment.getInstance("")
        incomesPager = IncomesPager()
        scoresFragment = ScoresFragment()
        morePager = MorePager()
        // One container per page, each page under its own tag.
        addPage(R.id.page_active_tasks, listOfLoadsPage, ListOfLoadsPage::class.java.simpleName)
        addPage(R.id.page_my_tasks, currentOrdersFragment, CurrentOrdersFragment::class.java.simpleName)
        addPage(R.id.page_incomes, incomesPager, IncomesPager::class.java.simpleName)
        addPage(R.id.page_scores, scoresFragment, ScoresFragment::class.java.simpleName)
        addPage(R.id.page_more, morePager, MorePager::class.java.simpleName)

        navigation.setOnNavigationItemSelectedListener { item ->
            showPage(item.itemId)
            true
        }

        // TransactionsFragment marks this activity's intent when it pauses; a recreated activity
        // comes back to the transactions.
        val backToTransactions = intent.getBooleanExtra("TransFragment", false)
        intent.removeExtra("TransFragment")
        when {
            intent.getBooleanExtra("ProfileFragment", false) -> gotoPage(R.id.navigation_more)
            backToTransactions -> {
                gotoPage(R.id.navigation_incomes)
                // After the pager's own first page is committed.
                navigation.post { incomesPager.gotoPage(2) }
            }
            else -> gotoPage(R.id.navigation_active_tasks)
        }

        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            HelperKotlin.checkIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        registerNetworkReceiver()

        // The first location poll and the daily GPS reminder; each run schedules the next.
        GetLocationAlarmManager.setAlarm(this)
        ShowModalAlarmManager.set(this)

        getRemoteConfig()
        // The profile page shows its invite cards from the stored gamification data.
        getGamificationInfo()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            if (intent == null)
                return
            setIntent(intent)
            if (intent.getBooleanExtra("ProfileFragment", false))
                gotoPageForProfile(3)
            HelperKotlin.checkIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        unregisterNetworkReceiver()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    //region navigation

    private fun showPage(itemId: Int) {
        try {
            when (itemId) {
                R.id.navigation_active_tasks -> {
                    track(CallaVanEvents.Tap_On_LastLoadsTab)
                    show(listOfLoadsPage)
                }
                R.id.navigation_my_tasks -> {
                    track(CallaVanEvents.Tap_On_MyLoadsSection)
                    show(currentOrdersFragment)
                }
                R.id.navigation_incomes -> {
                    track(CallaVanEvents.Tap_On_IncomesSection)
                    show(incomesPager)
                }
                R.id.navigation_scores -> {
                    track(CallaVanEvents.Tap_On_ScoresSection)
                    show(scoresFragment)
                }
                R.id.navigation_more -> {
                    track(CallaVanEvents.Tap_On_ProfileSection)
                    show(morePager)
                    // Its end refreshes the shown profile page, invite cards included.
                    getUserInfo()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun track(token: String) {
        try {
            CallaVan.trackEvent(CallaVanEvent(token))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Selects a bottom-navigation item by its menu id, which shows its page.
     */
    fun gotoPage(navItemId: Int) {
        try {
            navigation.selectedItemId = navItemId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Position of the selected item in the menu (see the class comment), -1 if none.
     */
    fun getSelectedItemIndex(): Int {
        val menu = navigation.menu
        for (i in 0 until menu.size()) {
            if (menu.getItem(i).itemId == navigation.selectedItemId)
                return i
        }
        return -1
    }

    /**
     * Shows the more page at MorePager page n (0 user info, 1 referral, 2 gamification,
     * 3 profile, 4 customer invites).
     */
    fun gotoPageForProfile(page: Int) {
        gotoPage(R.id.navigation_more)
        morePager.gotoPage(page)
    }

    /**
     * Shows the incomes page at IncomesPager page n (2 transactions, 3 incomes).
     */
    fun gotoPageForIncomes(page: Int) {
        gotoPage(R.id.navigation_incomes)
        incomesPager.gotoPage(page)
    }

    /**
     * Back first leaves a sub-page of incomes or more, then returns to the loads page, and only
     * from there leaves the app.
     */
    override fun onBackPressed() {
        try {
            when (navigation.selectedItemId) {
                R.id.navigation_incomes -> if (incomesPager.getCurrentPage() == 2) {
                    incomesPager.backNeeded()
                    return
                }
                R.id.navigation_more -> if (morePager.getCurrentPage() != 3) {
                    morePager.backNeeded()
                    return
                }
            }
            if (navigation.selectedItemId != R.id.navigation_active_tasks) {
                gotoPage(R.id.navigation_active_tasks)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    //endregion

    //region filters and badges

    override fun assignFilters(fromDate: Int, toDate: Int, fromWhere: String?, toWhere: String?, weight: Int) {
        from_date = fromDate
        to_date = toDate
        from_where = fromWhere
        to_where = toWhere
        this.weight = weight
        listOfLoadsPage.refreshAll()
    }

    fun resetFilters() {
        assignFilters(0, 0, null, null, 0)
    }

    /**
     * A tab badge of the loads page (0 shippers, 1 two-way, 2 Ubaar).
     */
    fun setBadge(position: Int, count: Int) {
        try {
            listOfLoadsPage.setBadge(position, count)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the Ubaar and shippers lists and their tab badges after a load was taken.
     */
    fun clearAdaptersAndBadges() {
        try {
            listOfLoadsPage.clearUbaarAndShippersAdaptersAndBadges()
            listOfLoadsPage.setBadge(0, 0)
            listOfLoadsPage.setBadge(2, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    //region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HelperFunctions.MyMessageEvents) {
        try {
            val message = event.message ?: return
            when {
                message == "get_camera_photo" || message == "get_gallery_photo" -> requestPhoto(message)
                message.startsWith("trcode: ") -> photoTrackingCode = message.removePrefix("trcode: ")
                message.startsWith("address: ") -> previousPhotoAddress = message.removePrefix("address: ")
                message == "get_previous_photo" -> {
                    // MyLoadsPager, open under the selector, shows it.
                    if (previousPhotoAddress != null)
                        EventBus.getDefault().post(HelperFunctions.MyMessageEvents("show_image: $previousPhotoAddress"))
                }
                message == "clear_cached_photos" -> clearCachedPhotos()
                message == "update_driver_club" -> getDriverClubInfo()
                message == "update_customer_intro" -> getCustomerIntro()
                message == "refresh_profile_status" || message == "update_profile_status" -> {
                    EventBus.getDefault().removeStickyEvent(event)
                    getUserInfo()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A load link (oc=, soc=, doc=) from checkIntent, here or in the splash before this activity
     * existed, brings the loads page to the front; the page itself opens the load. Coming from
     * another page, the loads page is shown at once: shown later, it would select its Ubaar tab
     * over the tab the page and its tabs pick for the link after this.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLoadLinkEvent(event: HelperFunctions.MyMessageEvents) {
        try {
            if (event.message != null && loadLink.matches(event.message) && navigation.selectedItemId != R.id.navigation_active_tasks) {
                gotoPage(R.id.navigation_active_tasks)
                supportFragmentManager.executePendingTransactions()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    //region waybill photo

    private fun requestPhoto(source: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPhotoSource = source
            getMediaPermissionForBaarnameh()
        } else {
            startPhotoSource(source)
        }
    }

    /**
     * Asks for the storage permission the waybill upload reads the photo with; the answer is
     * posted as "read_external_storage_permission: true|false".
     */
    fun getMediaPermissionForBaarnameh() {
        try {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_MEDIA_PERMISSION)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_MEDIA_PERMISSION)
            return
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        EventBus.getDefault().post(HelperFunctions.MyMessageEvents("read_external_storage_permission: $granted"))
        val source = pendingPhotoSource
        pendingPhotoSource = null
        if (source != null) {
            if (granted)
                startPhotoSource(source)
            else
                Toast.makeText(this, "برای ارسال تصویر بارنامه، دسترسی به تصاویر لازم است.", Toast.LENGTH_LONG).show()
        }
    }

    private fun startPhotoSource(source: String) {
        try {
            if (source == "get_camera_photo") {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera writes the full picture into a new gallery row.
                cameraImageUri = try {
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
                } catch (e: Exception) {
                    null
                }
                if (cameraImageUri != null)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                startActivityForResult(intent, REQUEST_CAMERA_PHOTO)
            } else {
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_PHOTO)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HelperFunctions.showErrorMessageAlertDialog(this, "برنامه‌ای برای گرفتن تصویر پیدا نشد.")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAMERA_PHOTO && requestCode != REQUEST_GALLERY_PHOTO)
            return
        try {
            if (resultCode != Activity.RESULT_OK) {
                // The empty row made for the camera is not kept.
                if (requestCode == REQUEST_CAMERA_PHOTO && cameraImageUri != null)
                    contentResolver.delete(cameraImageUri!!, null, null)
                cameraImageUri = null
                return
            }
            var image: Uri? = data?.data
            if (requestCode == REQUEST_CAMERA_PHOTO) {
                if (image == null)
                    image = cameraImageUri
                // A camera that ignores EXTRA_OUTPUT returns only a thumbnail.
                val thumbnail = data?.extras?.get("data")
                if (image == null && thumbnail is Bitmap)
                    image = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, thumbnail, "Title", null))
                cameraImageUri = null
            }
            if (image == null)
                return
            val dialog = MyPhotoUploadDialog(this)
            dialog.setImageData(image)
            dialog.setTrackingCode(photoTrackingCode)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearCachedPhotos() {
        photoTrackingCode = null
        previousPhotoAddress = null
        pendingPhotoSource = null
        cameraImageUri = null
        val sticky = EventBus.getDefault().getStickyEvent(HelperFunctions.MyMessageEvents::class.java)
        val message = sticky?.message
        if (message != null && (message.startsWith("trcode: ") || message.startsWith("address: ")
                        || message == "get_camera_photo" || message == "get_gallery_photo" || message == "get_previous_photo"))
            EventBus.getDefault().removeStickyEvent(sticky)
    }

    //endregion

    //region network

    private fun registerNetworkReceiver() {
        try {
            if (!networkReceiverRegistered) {
                registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                networkReceiverRegistered = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unregisterNetworkReceiver() {
        try {
            if (networkReceiverRegistered) {
                networkReceiverRegistered = false
                unregisterReceiver(networkReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The page in front is refreshed when the network comes back.
     */
    fun setReadytoRefresh() {
        readyToRefresh = true
    }

    private fun refreshCurrentPage() {
        when (navigation.selectedItemId) {
            R.id.navigation_active_tasks -> listOfLoadsPage.refreshAll()
            R.id.navigation_my_tasks -> EventBus.getDefault().post(HelperFunctions.MyMessageEvents("refresh_current_tasks"))
            R.id.navigation_incomes -> incomesPager.refreshCurrent()
            R.id.navigation_scores -> EventBus.getDefault().post(HelperFunctions.MyMessageEvents("update_driver_club"))
            R.id.navigation_more -> getUserInfo()
        }
    }

    //endregion

    //region fetches

    /**
     * The driver's profile (get_profile, user_data as UserData) replaces the single UserData row;
     * the pages that show it watch that box and are refreshed.
     */
    fun getUserInfo() {
        if (userInfoLoading)
            return
        userInfoLoading = true
        try {
            APIGenerator.createApiAuthentication(APIs.Apis::class.java).getProfile()
                    .enqueue(object : RestResponse<ProfilePostModel, BaseResponse>(ProfilePostModel::class.java, BaseResponse::class.java) {
                        override fun onResponseRequest(call: Call<ResponseBody>, response: ProfilePostModel?) {
                            try {
                                val userData: UserData? = response?.userData
                                if (userData != null) {
                                    val store = App.getBoxStore()
                                    val box = store.boxFor(UserData::class.java)
                                    userData.id = 0
                                    store.runInTx {
                                        box.removeAll()
                                        box.put(userData)
                                    }
                                    EventBus.getDefault().post(HelperFunctions.MyMessageEvents("profile_refreshed"))
                                    morePager.refreshUserInfo(true)
                                    incomesPager.refreshCurrent()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                userInfoLoading = false
                            }
                        }

                        override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                            userInfoLoading = false
                            Log.w(TAG, "get_profile refused: " + error?.getErrorString())
                        }

                        override fun onFailureRequest(call: Call<ResponseBody>, t: Throwable) {
                            userInfoLoading = false
                            Log.w(TAG, "get_profile failed", t)
                        }
                    })
        } catch (e: Exception) {
            userInfoLoading = false
            e.printStackTrace()
        }
    }

    /**
     * The same profile read as GamificationData (referral code, invite texts); replaces that row,
     * keeps the referral code in SP and posts gamification_refreshed. A page that set
     * updateForGamification is told how it went.
     */
    fun getGamificationInfo() {
        if (gamificationLoading)
            return
        gamificationLoading = true
        try {
            APIGenerator.createApiAuthentication(APIs.Apis::class.java).getProfile()
                    .enqueue(object : RestResponse<ProfileGetModel, BaseResponse>(ProfileGetModel::class.java, BaseResponse::class.java) {
                        override fun onResponseRequest(call: Call<ResponseBody>, response: ProfileGetModel?) {
                            var success = false
                            try {
                                val data: GamificationData? = response?.gamificationData
                                if (data != null) {
                                    val store = App.getBoxStore()
                                    val box = store.boxFor(GamificationData::class.java)
                                    data.id = 0
                                    store.runInTx {
                                        box.removeAll()
                                        box.put(data)
                                    }
                                    if (data.referralCode != null)
                                        App.SP.edit().putString("referral_code", data.referralCode).apply()
                                    success = true
                                    EventBus.getDefault().post(HelperFunctions.MyMessageEvents("gamification_refreshed"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            gamificationDone(success)
                        }

                        override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                            gamificationDone(false)
                        }

                        override fun onFailureRequest(call: Call<ResponseBody>, t: Throwable) {
                            gamificationDone(false)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            gamificationDone(false)
        }
    }

    private fun gamificationDone(success: Boolean) {
        gamificationLoading = false
        val waiting = updateForGamification
        updateForGamification = null
        try {
            if (waiting == true)
                morePager.refreshGamification(success)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asked for by ScoresFragment with update_driver_club: the club row, its ranking and its ads
     * replace the stored ones. driver_club_updated follows in every case, so the page shows what
     * is stored and stops its spinner.
     */
    private fun getDriverClubInfo() {
        try {
            APIGenerator.createApiAuthentication(APIs.Apis::class.java).getDriverClub()
                    .enqueue(object : RestResponse<DriverClubDataModel, BaseResponse>(DriverClubDataModel::class.java, BaseResponse::class.java) {
                        override fun onResponseRequest(call: Call<ResponseBody>, response: DriverClubDataModel?) {
                            try {
                                val club = response?.clubDetails
                                if (club != null)
                                    storeDriverClub(club)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("driver_club_updated"))
                        }

                        override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("driver_club_updated"))
                        }

                        override fun onFailureRequest(call: Call<ResponseBody>, t: Throwable) {
                            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("driver_club_updated"))
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun storeDriverClub(club: DriverClubData) {
        val store = App.getBoxStore()
        val clubBox = store.boxFor(DriverClubData::class.java)
        val rankingBox = store.boxFor(DriverRanking::class.java)
        val adBox = store.boxFor(Advertisement::class.java)
        val ranking: DriverRanking? = club.ranking
        // A JSON null reaches the non-null Kotlin property.
        val ads: List<Advertisement>? = club.advertisements
        store.runInTx {
            clubBox.removeAll()
            club.id = 0
            clubBox.put(club)
            rankingBox.removeAll()
            if (ranking != null) {
                ranking.id = 0
                rankingBox.put(ranking)
            }
            adBox.removeAll()
            if (ads != null) {
                for (ad in ads)
                    ad.id = 0
                adBox.put(ads)
            }
        }
    }

    /**
     * Asked for with update_customer_intro: the customer-invite data replaces the stored row and
     * customer_intro_updated follows in every case (ProfileFragment opens the page only when a row
     * is stored).
     */
    private fun getCustomerIntro() {
        try {
            APIGenerator.createApiAuthentication(APIs.Apis::class.java).getCustomerIntro()
                    .enqueue(object : RestResponse<CustomerIntroResponse, BaseResponse>(CustomerIntroResponse::class.java, BaseResponse::class.java) {
                        override fun onResponseRequest(call: Call<ResponseBody>, response: CustomerIntroResponse?) {
                            try {
                                if (response != null) {
                                    val store = App.getBoxStore()
                                    val box = store.boxFor(CustomerIntroResponse::class.java)
                                    response.id = 0
                                    store.runInTx {
                                        box.removeAll()
                                        box.put(response)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("customer_intro_updated"))
                        }

                        override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("customer_intro_updated"))
                        }

                        override fun onFailureRequest(call: Call<ResponseBody>, t: Throwable) {
                            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("customer_intro_updated"))
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    //region remote config and update

    /**
     * The remote config: location intervals (ms), support phone and Telegram id, the server clock
     * (kept as the offset from this device's clock) and the versions that must or may update.
     */
    private fun getRemoteConfig() {
        try {
            APIGenerator.createApiAuthentication(APIs.Apis::class.java).getConfig()
                    .enqueue(object : RestResponse<ForceUpdateModel, BaseResponse>(ForceUpdateModel::class.java, BaseResponse::class.java) {
                        override fun onResponseRequest(call: Call<ResponseBody>, response: ForceUpdateModel?) {
                            if (response == null)
                                return
                            try {
                                storeConfig(response)
                                offerUpdate(response)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                            // The settings stored from an earlier config stay in use.
                            Log.w(TAG, "config refused: " + error?.getErrorString())
                        }

                        override fun onFailureRequest(call: Call<ResponseBody>, t: Throwable) {
                            Log.w(TAG, "config failed", t)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun storeConfig(config: ForceUpdateModel) {
        val editor = App.SP.edit()
        // 0 stands for a missing interval.
        if (config.gpsInterval > 0)
            editor.putLong("gps_interval", config.gpsInterval)
        if (config.gpsIntervalPickedUp > 0)
            editor.putLong("gps_interval_pickedup", config.gpsIntervalPickedUp)
        if (!config.supportPhone.isNullOrBlank())
            editor.putString("support_phone", config.supportPhone)
        if (!config.telegramSupport.isNullOrBlank())
            editor.putString("support_telegram", config.telegramSupport)
        val serverTime = parseServerTime(config.currentDate)
        if (serverTime != null)
            editor.putLong("offset", serverTime - System.currentTimeMillis())
        editor.apply()
    }

    /**
     * current_date as "yyyy-MM-dd HH:mm:ss" (the format the location stamps use) or as epoch
     * milliseconds; null when it is neither.
     */
    private fun parseServerTime(currentDate: String?): Long? {
        val text = currentDate?.trim()
        if (text.isNullOrEmpty())
            return null
        text.toLongOrNull()?.let { return it }
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text)?.time
        } catch (e: Exception) {
            null
        }
    }

    private fun offerUpdate(config: ForceUpdateModel) {
        val version = BuildConfig.VERSION_CODE
        val minSupported = config.minSupportedVersion?.trim()?.toIntOrNull()
        val maxNotify = config.maxNotifyVersion?.trim()?.toIntOrNull()
        if (minSupported != null && version < minSupported)
            showUpdateOffer(config, true)
        else if (maxNotify != null && version < maxNotify)
            showUpdateOffer(config, false)
    }

    /**
     * must: this version is no longer supported; the only ways on are updating or leaving.
     */
    private fun showUpdateOffer(config: ForceUpdateModel, must: Boolean) {
        if (isFinishing)
            return
        val message = if (!config.message.isNullOrBlank()) config.message!!
        else if (must) "این نسخه دیگر پشتیبانی نمی‌شود. برای ادامه، برنامه را به‌روز کنید."
        else "نسخه جدید برنامه آماده است."
        val dialog = MyDialog(this, "به‌روزرسانی", message, "به‌روزرسانی", if (must) "خروج" else "بعداً")
        dialog.setCancelable(!must)
        dialog.setListener(object : MyDialog.OnClickListener {
            override fun onPositiveClicked(s: String?, code: String?) {
                dialog.dismiss()
                downloadUpdate(config, must)
            }

            override fun onNegativeClicked() {
                dialog.dismiss()
                if (must)
                    finish()
            }
        })
        dialog.show()
    }

    private fun downloadUpdate(config: ForceUpdateModel, must: Boolean) {
        val url = config.appUrl
        if (url.isNullOrBlank()) {
            HelperFunctions.showErrorMessageAlertDialog(this, "نشانی نسخه جدید دریافت نشد.")
            return
        }
        try {
            val fileName = Uri.parse(url).lastPathSegment ?: "update.apk"
            val download = DownloadDialog(this, "به‌روزرسانی", "در حال دریافت نسخه جدید", url, fileName)
            download.setListener(object : DownloadDialog.OnDownloadEvents {
                override fun onDownloadCompleted(file: File?, s: String?) {
                    if (file != null && file.exists()) {
                        installUpdate(file)
                    } else if (must) {
                        showUpdateOffer(config, true)
                    } else {
                        HelperFunctions.showErrorMessageAlertDialog(this@MainActivity, "خطا در دریافت نسخه جدید")
                    }
                }

                override fun onCancelDownload() {
                    if (must)
                        showUpdateOffer(config, true)
                }
            })
            download.setCancelable(false)
            download.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the downloaded file to the package installer, through the app's FileProvider where
     * the manifest declares one.
     */
    private fun installUpdate(file: File) {
        try {
            val uri = try {
                FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            } catch (e: Exception) {
                Uri.fromFile(file)
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            HelperFunctions.showErrorMessageAlertDialog(this, "نصب نسخه جدید ممکن نشد.")
        }
    }

    //endregion

    companion object {
        private const val TAG = "MainActivity"
        private const val REQUEST_MEDIA_PERMISSION = 41
        private const val REQUEST_CAMERA_PHOTO = 42
        private const val REQUEST_GALLERY_PHOTO = 43
        private val loadLink = Regex("(s|d)?oc=[0-9]{1,12}")
    }
}
