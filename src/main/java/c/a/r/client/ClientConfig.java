/*
 * A plain holder for the app version, language and version-check result; neither constructor sets
 * a field.
 */
package c.a.r.client;

public class ClientConfig {

	public ClientConfig(ConfigMarker marker) {
	}
	public ClientConfig() {
	}

	public int appVersion;
	public String language;
	public VersionCheckResult clientInfo;
}
