package driver.sanags.com.ubaar;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sanags.ubaar.driverapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "play";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "62";
}
