/*
 * Wraps one Android Location in a read-only property so it can be passed around as an event.
 */
package EventBusEvents

import android.location.Location

class LocationEvent(val location: Location)
