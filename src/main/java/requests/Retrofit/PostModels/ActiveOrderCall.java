package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of fetch_bundle_order with a position. Note lng comes before lat. Dates and weight are
 * indices into the dictionary's options; a null place is left out.
 */
public class ActiveOrderCall {

    @SerializedName("lng")
    private float lng;

    @SerializedName("lat")
    private float lat;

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

    public ActiveOrderCall(float lng, float lat, float radius, int offset, int count, int fromDate, int toDate, int weight, String fromWhere, String toWhere) {
        this.lng = lng;
        this.lat = lat;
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
