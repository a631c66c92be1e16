/*
 * Formats numbers with US-locale comma grouping for display. Each call builds its own
 * DecimalFormat with pattern #,###, so 1234567 becomes 1,234,567 and -1234 becomes -1,234.
 */
package extensions

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun Int.sep(): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    formatter.applyPattern("#,###")
    return formatter.format(this)
}


fun Int.sepTooman(): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    formatter.applyPattern("#,###")
    // Appends two spaces and the toman currency word after the grouped digits.
    return formatter.format(this) + "  تومان"
}
fun Long.sep(): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    formatter.applyPattern("#,###")
    return formatter.format(this)
}
