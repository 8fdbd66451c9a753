package abs.la;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "abslbs.la";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "abs";
  public static final int VERSION_CODE = 816;
  public static final String VERSION_NAME = "8.16";
}
