/*
 * Checked exception with a message; the no-argument constructor supplies a default message saying
 * the service is not initialized.
 */
package cloud.gardanex;

public class CloudServiceException extends Exception {

    public static final long serialVersionUID = -5859549638211659988L;

    public CloudServiceException() {
        this("CloudService not initialized");
    }

    public CloudServiceException(String message) {
        super(message);
    }

}
