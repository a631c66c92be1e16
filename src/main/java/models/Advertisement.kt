/*
 * Gson maps one advertisement's JSON keys onto nullable text fields and a hide flag; id has no
 * Gson annotations.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Advertisement {

    var id: Long = 0

    @SerializedName("link")
    @Expose
    var link: String? = null
    @SerializedName("link_title")
    @Expose
    var linkTitle: String? = null
    @SerializedName("picture_link")
    @Expose
    var pictureLink: String? = null
    @SerializedName("subtitle")
    @Expose
    var subTitle: String? = null
    @SerializedName("title")
    @Expose
    var title: String? = null
    /**
     * Nullable, but the class has a no-argument constructor, so false stays when the JSON has no
     * "hide_flag" key.
     */
    @SerializedName("hide_flag")
    @Expose
    var hideFlag: Boolean? = false

}
