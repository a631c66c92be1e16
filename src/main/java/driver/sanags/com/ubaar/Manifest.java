/*
 * Holds one permission name string as a constant, nested under a permission class.
 */
package driver.sanags.com.ubaar;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.sanags.ubaar.driverapp.permission.C2D_MESSAGE";
	}
}
