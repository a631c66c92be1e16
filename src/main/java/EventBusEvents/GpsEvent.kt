/*
 * Plain event object that carries a GPS on/off flag and a message string.
 */
package EventBusEvents

class GpsEvent(val on: Boolean, val msg: String)
