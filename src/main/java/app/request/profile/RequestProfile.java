package app.request.profile;

import android.util.Base64;
import android.util.Log;

import app.connection.request.JourneyRequest;
import app.format.UiHelpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality and hash use only the ID, while ordering uses creation time, so two equal profiles can
 * compare non-zero.
 */
public class RequestProfile implements Comparable<RequestProfile>
{
  /**
   * The readable & editable profile name. Defaults to "".
   */
  public String name = "";

  /**
   * An identifier for the profile.
   */
  public String id;

  /**
   * The journey request.
   */
  public JourneyRequest requestParams;

  /**
   * The time the profile was created.
   */
  public final long createTime;

  /**
   * Creates a new RequestProfile with the given params.
   *
   * @param params The request params.
   */
  public RequestProfile(JourneyRequest params)
  {
    this.createTime = System.currentTimeMillis();

    if (params == null) {
      throw new IllegalArgumentException("RequestParams dürfen nicht null sein!");
    }

    // The request params are copied rather than referenced, so later changes to the caller's
    // object do not reach the profile.
    this.requestParams = new JourneyRequest(params, 351);

    JSONObject obj = new JSONObject();
    try {
      obj.put("name", this.name);
      obj.put("reqParams", this.requestParams.getKey());
      // The ID is still null when it is hashed here, so the hash depends on the name, the params
      // and the creation time.
      obj.put("createTime", String.valueOf(this.createTime));
      obj.put("id", this.id);
    }
    catch (JSONException e) {
      throw new ProfileSerializer.SerializationException("Unable to serialize profile! " + this, e);
    }

    // Now, create a hash of the whole object, including the name and the request params.
    String string = obj.toString();
    MessageDigest digest;

    try {
      // SHA-1 is preferred; MD5 is only a fallback, and if neither exists construction fails.
      digest = MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException e) {
      // We could not get the SHA-1 algorithm, try the same with MD5...
      Log.e("ProfileStorage", "Error while generating ID! Falling back to MD5...");

      try {
        digest = MessageDigest.getInstance("MD5");
      }
      catch (NoSuchAlgorithmException ee) {
        // We could also not get MD5! Now, we gotta give up and crash.
        Log.e("ProfileStorage", "Error while generating ID! No Fallback left!");
        throw new RuntimeException(e);
      }
    }

    digest.reset();
    byte[] hash = digest.digest(UiHelpers.toUtf8Bytes(string));
    // The Base64 digest of the hash becomes the storage key, so it must not be altered after the
    // profile is stored.
    this.id = UiHelpers.decodeUtf8WithBom(Base64.encode(hash, Base64.NO_WRAP));
  }

  /**
   * Creates a RequestProfile from already known values.
   */
  public RequestProfile(String id, String name, JourneyRequest requestParams, long createTime)
  {
    this.id = id;
    this.name = name;
    this.requestParams = requestParams;
    this.createTime = createTime;
  }

  @Override
  public int compareTo(RequestProfile other)
  {
    return Long.compare(this.createTime, other.createTime);
  }

  @Override
  public boolean equals(Object o)
  {
    // Throws if this profile has a null ID.
    return (o instanceof RequestProfile) && (this.id.equals(((RequestProfile) o).id));
  }

  @Override
  public int hashCode()
  {
    return this.id.hashCode();
  }

  @Override
  public String toString()
  {
    return "RequestProfile{" +
        "name='" + name +
        '\'' + ", id='" + id +
        '\'' + '}';
  }


}
