/*
 * Provides one shared Gson instance built from default builder settings.
 */
package com.tormera.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtil {

    private val DEFAULT_GSON_BUILDER = GsonBuilder()

    val defaultGson: Gson = DEFAULT_GSON_BUILDER.create()

}
