/*
 * Holds the four values kept in a request's info file, the formatted time, URL, HTTP method and an
 * optional header map, with equals, hashCode and toString all based on those four fields.
 */
package app.httplog;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RequestInfo {

    public final String time;
    public final String url;
    public final String httpMethod;
    /**
     * May be null when the request was logged without headers.
     */
    public final Map<String, String> headers;

    public RequestInfo(String time, String url, String httpMethod, Map<String, String> headers) {
        this.time = time;
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RequestInfo(time=");
        builder.append(this.time);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", httpMethod=");
        builder.append(this.httpMethod);
        builder.append(", headers=");
        builder.append(this.headers);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Combines the four field hashes with a multiplier of 31 and counts a null field as 0, so
     * objects that are equal under equals always get the same hash.
     */
    public int hashCode() {
        String value = this.time;
        int hash = (value != null ? value.hashCode() : 0) * 31;
        value = this.url;
        int hashWithUrl = ((value != null ? value.hashCode() : 0) + hash) * 31;
        value = this.httpMethod;
        hash = ((value != null ? value.hashCode() : 0) + hashWithUrl) * 31;
        Map<String, String> headerMap = this.headers;
        return hash + (headerMap != null ? headerMap.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RequestInfo) {
                RequestInfo info = (RequestInfo) other;
                // Intrinsics.areEqual counts two nulls as equal and otherwise defers to equals.
                if (Intrinsics.areEqual(this.time, info.time) && Intrinsics.areEqual(this.url, info.url) && Intrinsics.areEqual(this.httpMethod, info.httpMethod) && Intrinsics.areEqual(this.headers, info.headers)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
