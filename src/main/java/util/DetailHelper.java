package util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts of an order as shown on its card and sheet.
 */
public class DetailHelper {

    private static final String EMPTY = "-";

    private static final Pattern HOUR_RANGE = Pattern.compile("^(\\d{1,2}(?::\\d{2})?)\\s*-\\s*(\\d{1,2}(?::\\d{2})?)$");
    private static final Pattern HOUR = Pattern.compile("^\\d{1,2}(?::\\d{2})?$");

    /**
     * A detail such as "city، region" without its missing ("null" or empty) parts; "-" when
     * nothing is left.
     */
    public static String getUIDetail(Context context, String detail) {
        if (detail == null)
            return EMPTY;
        StringBuilder result = new StringBuilder();
        for (String part : detail.split("،")) {
            String text = part.trim();
            if (text.isEmpty() || text.equals("null"))
                continue;
            if (result.length() > 0)
                result.append("، ");
            result.append(text);
        }
        return result.length() == 0 ? EMPTY : result.toString();
    }

    /**
     * The dispatch hour: "8-10" as «ساعت 8 تا 10», "8" as «ساعت 8»; other text unchanged, none as
     * "-".
     */
    public static String getUIDate(Context context, String dispatchHour) {
        if (dispatchHour == null || dispatchHour.trim().isEmpty() || dispatchHour.trim().equals("null"))
            return EMPTY;
        String hour = dispatchHour.trim();
        Matcher range = HOUR_RANGE.matcher(hour);
        if (range.matches())
            return "ساعت " + range.group(1) + " تا " + range.group(2);
        if (HOUR.matcher(hour).matches())
            return "ساعت " + hour;
        return hour;
    }
}
