package fragments.myloads

/**
 * Redraws the order-details page on the UI thread (MyOrderDetailsDialog posts it through
 * runOnUiThread, also from its store observer).
 */
internal class InitViewRunnable(private val dialog: MyOrderDetailsDialog) : Runnable {

    override fun run() {
        try {
            MyOrderDetailsInitView(dialog).init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
