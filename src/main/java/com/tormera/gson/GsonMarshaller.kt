/*
 * Converts any object, null included, to a JSON string with Gson, using either the shared default
 * instance or a supplied one.
 */
package com.tormera.gson

import com.google.gson.Gson

object GsonMarshaller {


    fun marshal(`object`: Any?): String {
        return marshal(GsonUtil.defaultGson, `object`)
    }

    fun marshal(gson: Gson, `object`: Any?): String {
        return gson.toJson(`object`)
    }
}
