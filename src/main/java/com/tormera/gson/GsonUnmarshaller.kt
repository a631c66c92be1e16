/*
 * Parses JSON strings into objects through Gson. The Class overloads suit plain types, and the
 * TypeToken overloads keep generic type arguments such as element types of lists. Each overload
 * without a Gson argument delegates to GsonUtil.defaultGson.
 */
package com.tormera.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUnmarshaller {


    fun <T> unmarshal(clazz: Class<T>, json: String?): T {
        return unmarshal(GsonUtil.defaultGson, clazz, json)
    }

    fun <T> unmarshal(typeToken: TypeToken<T>, json: String?): T {
        return unmarshal(GsonUtil.defaultGson, typeToken, json)
    }

    fun <T> unmarshal(gson: Gson, clazz: Class<T>, json: String?): T {
        return gson.fromJson(json, clazz)
    }

    fun <T> unmarshal(gson: Gson, typeToken: TypeToken<T>, json: String?): T {
        // typeToken.type carries the full generic type, which a Class object cannot express.
        return gson.fromJson(json, typeToken.type)
    }
}
