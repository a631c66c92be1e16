/*
 * Gson-mapped pair of ActiveOrder objects: the JSON key "first" fills raftOrder and the key
 * "second" fills bargashtOrder.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoWayOrder {

    @Expose
    @SerializedName("first")
    private ActiveOrder raftOrder;

    @Expose
    @SerializedName("second")
    private ActiveOrder bargashtOrder;

    public ActiveOrder getRaftOrder() {
        return raftOrder;
    }

    public void setRaftOrder(ActiveOrder raftOrder) {
        this.raftOrder = raftOrder;
    }

    public ActiveOrder getBargashtOrder() {
        return bargashtOrder;
    }

    public void setBargashtOrder(ActiveOrder bargashtOrder) {
        this.bargashtOrder = bargashtOrder;
    }

}
