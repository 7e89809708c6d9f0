/*
 * The two platform kinds a PlatformServices can report from getPlatform.
 */
package app.platform.location;

public enum PlatformType {
    GOOGLE, HUAWEI;
}
