package net.soldelix.yrecasino;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.soldelix.yrecasino";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.5.14";
  public static final int VERSION_CODE = 5000606;
}
