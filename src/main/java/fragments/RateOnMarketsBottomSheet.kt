/*
 * Bottom sheet that asks the user to rate the app on one of three app stores and reports a Yes tap
 * to a host through the Callback interface. newInstance() stores the chosen MarketType in the
 * arguments bundle as a Gson string, and onCreate() reads it back. onViewCreated() then picks the
 * matching prompt text and wires the Yes and No buttons. The single marketType field decides both
 * the text shown and which callback method fires.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tormera.gson.GsonMarshaller
import com.tormera.gson.GsonUnmarshaller

import custom_view.MyButton
import custom_view.MyTextView

import driver.sanags.com.ubaar.R

import util.CallbackUtil

private const val ARG_MARKET_TYPE = "market_type"

class RateOnMarketsBottomSheet : BaseBottomSheet() {

    enum class MarketType {
        PlayStoreMarket, CafeBazaarMarket, MyketMarket
    }

    /**
     * Default used when there is no arguments bundle, so a sheet created without newInstance()
     * behaves as the Play Store variant.
     */
    private var marketType: MarketType = MarketType.PlayStoreMarket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the value as a Gson string rather than a serializable, so it must stay in step
            // with the marshal call in newInstance().
            marketType = GsonUnmarshaller.unmarshal(MarketType::class.java, it.getString(ARG_MARKET_TYPE))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_rate_on_markets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val text = when (marketType) {
            MarketType.PlayStoreMarket -> getString(R.string.would_u_like_rate_ubaar_playstore)
            MarketType.CafeBazaarMarket -> getString(R.string.would_u_like_rate_ubaar_cafebazaar)
            MarketType.MyketMarket -> getString(R.string.would_u_like_rate_ubaar_myket)
        }

        getView()!!.findViewById<MyTextView>(R.id.tv_rate_market).text = text

        listeners()
    }

    private fun listeners() {

        view!!.findViewById<MyButton>(R.id.yes).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                when (marketType) {
                    // When callback() returns null, a Yes tap skips the notification and only
                    // dismisses the sheet.
                    MarketType.PlayStoreMarket -> callback()?.onRatePlayStoreRequested()
                    MarketType.CafeBazaarMarket -> callback()?.onRateCafebazaarRequested()
                    MarketType.MyketMarket -> callback()?.onRateMyketRequested()
                }
                // Runs after the callback, so the host is notified before the sheet closes.
                dismiss()
            }
        })
        view!!.findViewById<MyButton>(R.id.no)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    private fun callback() : Callback?{
        return CallbackUtil.getCallback(this, Callback::class.java)
    }

    interface Callback {
        fun onRatePlayStoreRequested()

        fun onRateCafebazaarRequested()

        fun onRateMyketRequested()
    }

    companion object {

        @JvmStatic
        fun newInstance(marketType: MarketType) =
                RateOnMarketsBottomSheet().apply {
                    arguments = Bundle().apply {
                        putString(ARG_MARKET_TYPE, GsonMarshaller.marshal(marketType))
                    }
                }
    }
}
