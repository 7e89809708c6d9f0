package app.request.profile;

/**
 * An interface for the serialization of RequestProfiles.
 */
public interface ProfileSerializer
{
  /**
   * Unchecked, so serialize and deserialize callers are not forced to catch it.
   */
  class SerializationException extends RuntimeException
  {
    public SerializationException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  /**
   * Takes a RequestProfile and turns it into a string representation of the profile.
   *
   * @throws ProfileSerializer.SerializationException When the profile cannot be serialized.
   */
  String serialize(RequestProfile profile);

  /**
   * Takes the string representation of a RequestProfile and turns it back into a RequestProfile.
   *
   * @throws ProfileSerializer.SerializationException When the string cannot be deserialized.
   */
  RequestProfile deserialize(String profile);
}
