/*
 * A checked exception carrying an ApiError built from a status and message. Every constructor ends
 * in the (ApiError, Exception) one, which takes the exception message from the error and keeps the
 * error for getError().
 */
package co.elronix.elfalibak.events;

public class ApiException extends Exception {
    ApiError error;

    public ApiException(int status, String message) {
        this(new ApiError(status, message));
    }

    public ApiException(int status, String message, Exception e) {
        this(new ApiError(status, message), e);
    }

    public ApiException(ApiError error) {
        this(error, null);
    }

    /**
     * error must not be null, since its message is read before anything else; the cause may be
     * null.
     */
    public ApiException(ApiError error, Exception e) {
        super(error.getMessage(), e);

        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
