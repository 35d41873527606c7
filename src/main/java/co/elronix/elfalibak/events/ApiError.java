/*
 * Immutable pair of a numeric status and message text; only the message has a getter.
 */
package co.elronix.elfalibak.events;

public class ApiError {
    private final int status;
    private final String message;

    public ApiError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
