package extensions

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Groups digits with commas under US locale whatever the device locale, e.g. 1234567 ->
 * "1,234,567".
 */
fun Int.sep(): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    formatter.applyPattern("#,###")
    val formatedString = formatter.format(this)
    return String.format("%s", formatedString)
}


fun Int.sepTooman(): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    formatter.applyPattern("#,###")
    val formatedString = formatter.format(this)
    // Same grouping as sep(), followed by two spaces and a currency label.
    return formatedString + "  تومان"
}
fun Long.sep(): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    formatter.applyPattern("#,###")
    val formatedString = formatter.format(this)
    return String.format("%s", formatedString)
}
