/*
 * Unchecked exception for tariff errors, carrying a message and optionally a cause.
 */
package app.tariff.filter;

public class TariffException extends RuntimeException {

    public TariffException(String message) {
        super(message);
    }

    public TariffException(String message, Throwable cause) {
        super(message, cause);
    }
}
