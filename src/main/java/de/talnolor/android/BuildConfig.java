package de.talnolor.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "3.0.3 (29)";
  public static final int VERSION_CODE = 1000290;
  public static final String APPLICATION_ID = "de.talnolor.android.ewb";
  public static final String FLAVOR = "ewbProd";
  public static final String FLAVOR_customer = "ewb";
  public static final String FLAVOR_server = "prod";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_GIT_COMMIT = "3cf68817690ca178f839400a1b87969cc4a72a27"; // 3cf68817690ca178f839400a1b87969cc4a72a27
  public static final String BUILD_YEAR = "2021";
  public static final String BUILD_FLAVOR_NAME = "ewb-prod";
  public static final String BUILD_JOB_VARIANT = "";
  public static final String HCI_VERSION = "1.27";
  public static final String TALNOLOR_VERSION_NAME = "3.0.3 (29)";
  public static final String BUILD_DEVELOP_INFO = "";
  public static final String BUILD_VERSION_LABEL = "EW Businfo";
  public static final String BUILD_VERSION_LABEL_FULL = "EW Businfo ewb-prod";
  public static final boolean DEBUG = false;
  public static final int UI_TEST_ITERATIONS = 1;
  public static final boolean HAS_WEAR = false;
}
