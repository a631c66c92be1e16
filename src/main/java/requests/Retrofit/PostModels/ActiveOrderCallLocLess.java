/*
 * Carries the order-search filters for fetch_bundle_order when the driver's position is not sent.
 * The Apis overload is chosen by this type, and Gson writes each field under the same keys
 * ActiveOrderCall uses.
 */
package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of fetch_bundle_order without a position; the other keys are those of ActiveOrderCall.
 */
public class ActiveOrderCallLocLess {

    /**
     * radius is still sent even though no centre point is given.
     */
    @SerializedName("radius")
    private float radius;

    @SerializedName("offset")
    private int offset;

    @SerializedName("count")
    private int count;

    @SerializedName("from_date")
    private int fromDate;

    @SerializedName("to_date")
    private int toDate;

    @SerializedName("weight")
    private int weight;

    @SerializedName("from_where")
    private String fromWhere;

    @SerializedName("to_where")
    private String toWhere;

    /**
     * Arguments keep ActiveOrderCall's order with lng and lat dropped. Dates and weight are option
     * indices.
     */
    public ActiveOrderCallLocLess(float radius, int offset, int count, int fromDate, int toDate, int weight, String fromWhere, String toWhere) {
        this.radius = radius;
        this.offset = offset;
        this.count = count;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.weight = weight;
        this.fromWhere = fromWhere;
        this.toWhere = toWhere;
    }
}
