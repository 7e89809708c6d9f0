/*
 * Holds one logged HTTP exchange: the request data, plus a response body and response headers that
 * are mutable so they can be set after the entry is created. Equality and hashing compare every
 * field except time. Response bytes are compared, hashed and printed by content, not by array
 * identity.
 */
package app.httplog

class RequestLogEntry(
    val id: String,
    val time: String,
    val requestBody: String?,
    val httpMethod: String,
    val requestHeaders: Map<String, String>?,
    var response: ByteArray?,
    var responseHeaders: Map<String, String>?,
    val url: String
) {
    /**
     * Two entries that differ only in time are equal. hashCode also skips time, so equal entries
     * always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequestLogEntry

        if (id != other.id) return false
        if (url != other.url) return false
        if (requestBody != other.requestBody) return false
        if (httpMethod != other.httpMethod) return false
        if (requestHeaders != other.requestHeaders) return false
        // ByteArray == compares identity, so the bytes are checked with contentEquals. Two null
        // responses count as equal, and one null response against a non-null one does not.
        if (response != null) {
            if (other.response == null) return false
            if (!response.contentEquals(other.response)) return false
        } else if (other.response != null) return false
        if (responseHeaders != other.responseHeaders) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (requestBody?.hashCode() ?: 0)
        result = 31 * result + httpMethod.hashCode()
        result = 31 * result + (requestHeaders?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals test in equals. A null response adds 0.
        result = 31 * result + (response?.contentHashCode() ?: 0)
        result = 31 * result + (responseHeaders?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RequestLogEntry(id=$id, time=$time, requestBody=$requestBody, httpMethod=$httpMethod, requestHeaders=$requestHeaders, response=${response?.contentToString()}, responseHeaders=$responseHeaders, url=$url)"
    }
}
