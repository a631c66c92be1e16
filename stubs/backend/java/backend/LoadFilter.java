// Part of the backend stand-in (StandInServer).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The load filter of the list endpoints. fetch_new_active_order takes the OData-style string that
 * HelperFunctions.activeOrderQueryMaker / shipperOrderQueryMaker build, criteria joined by " and ":
 *   source eq 'ubaar' | 'shipper'            which tab
 *   dispatch_day ge N / lt N                  days from today to the dispatch date (today: lt 1)
 *   weight_option eq N                        vehicle code * 10 + index into vehicle_types_weights
 *   source_state / destination_state eq 'X'   origin / destination province ('' doubled inside)
 * fetch_bundle_order sends the same five values as body fields (from_date, to_date, weight,
 * from_where, to_where; 0 or empty = unset), turned here into the same criteria.
 */
class LoadFilter {
    /** UserData.getVehicleTypeCode's codes: position in this list, from 1. */
    static final List<String> VEHICLE_CODES = List.of("khavar", "treili", "tak", "joft", "nissan");
    private static final Pattern CRITERION =
            Pattern.compile("(\\w+)\\s+(eq|ne|ge|gt|le|lt)\\s+('(?:[^']|'')*'|[^\\s)]+)");

    private final List<String[]> criteria = new ArrayList<>(); // {field, operator, value}

    static LoadFilter parse(String filter) {
        LoadFilter f = new LoadFilter();
        Matcher m = CRITERION.matcher(filter == null ? "" : filter);
        while (m.find()) {
            String v = m.group(3);
            if (v.startsWith("'")) v = v.substring(1, v.length() - 1).replace("''", "'");
            f.criteria.add(new String[]{m.group(1), m.group(2), v});
        }
        return f;
    }

    static LoadFilter of(JsonObject body) {
        LoadFilter f = new LoadFilter();
        f.add(body, "from_date", "dispatch_day", "ge");
        f.add(body, "to_date", "dispatch_day", "lt");
        f.add(body, "weight", "weight_option", "eq");
        f.add(body, "from_where", "source_state", "eq");
        f.add(body, "to_where", "destination_state", "eq");
        return f;
    }

    private void add(JsonObject body, String key, String field, String op) {
        JsonElement e = body.get(key);
        String v = e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        if (!v.isEmpty() && !v.equals("0") && !v.equals("null")) criteria.add(new String[]{field, op, v});
    }

    /** The tab a filter asks for: the value of "source eq", ubaar when absent. */
    String source() {
        for (String[] c : criteria)
            if (c[0].equals("source")) return c[2];
        return "ubaar";
    }

    /** ranges: the data file's weight_ranges ([min, max] kg of each option after "any"). */
    boolean matches(Load l, LocalDate today, Driver me, Map<String, List<List<Double>>> ranges) {
        for (String[] c : criteria) {
            switch (c[0]) {
                case "source":
                    break;
                case "dispatch_day":
                    if (!compare(ChronoUnit.DAYS.between(today, l.dispatch), c[1], Double.parseDouble(c[2]))) return false;
                    break;
                case "source_state":
                    if (norm(l.from).equals(norm(c[2])) != c[1].equals("eq")) return false;
                    break;
                case "destination_state":
                    if (norm(l.to).equals(norm(c[2])) != c[1].equals("eq")) return false;
                    break;
                case "weight_option":
                    int w = (int) Double.parseDouble(c[2]), code = w / 10, i = w % 10 - 1;
                    String vehicle = code >= 1 && code <= VEHICLE_CODES.size() ? VEHICLE_CODES.get(code - 1) : me.vehicleType;
                    List<List<Double>> options = ranges.get(vehicle);
                    if (options != null && i >= 0 && i < options.size()
                            && !(l.weight > options.get(i).get(0) && l.weight <= options.get(i).get(1))) return false;
                    break;
                default:
                    throw new StandInServer.ApiError(400, 400, "فیلتر ناشناخته: " + c[0]);
            }
        }
        return true;
    }

    private static boolean compare(double a, String op, double b) {
        switch (op) {
            case "eq": return a == b;
            case "ne": return a != b;
            case "ge": return a >= b;
            case "gt": return a > b;
            case "le": return a <= b;
            default: return a < b;
        }
    }

    static String norm(String s) {
        return s == null ? "" : s.replace('ي', 'ی').replace('ك', 'ک').replaceAll("\\s+", " ").trim();
    }
}
