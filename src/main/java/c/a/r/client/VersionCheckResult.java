/*
 * The outcome of a client version check, giving the state OK, ANNOTATED or DENIED together with
 * the message and url as they were passed in.
 */
package c.a.r.client;

public class VersionCheckResult {
	public enum VersionState {
		OK,
		ANNOTATED,
		DENIED
	};
	public VersionState versionState;
	public String message, url;

	public VersionCheckResult(VersionState versionState, String message, String url) {
		this.versionState = versionState;
		this.message = message;
		this.url = url;
	}
}
