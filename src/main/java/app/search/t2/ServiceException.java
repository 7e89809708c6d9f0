/*
 * Exception holding a ServiceResult; its message reads "status (message): detail", printing null
 * for absent parts.
 */
package app.search.t2;

public class ServiceException extends Exception {
    public final ServiceResult result;

    public ServiceException(ServiceResult result) {
        super(String.format("%s (%s): %s", result.status, result.message, result.detail));
        this.result = result;
    }
}
