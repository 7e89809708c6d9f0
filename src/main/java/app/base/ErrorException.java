/*
 * Checked exception pairing a numeric code with a message that is also handed to Exception.
 */
package app.base;

public final class ErrorException extends Exception {
	public int code;
	public String message;

    public ErrorException(int code, String message){
        super(message);
        this.code = code;
        this.message = message;
    }
}
