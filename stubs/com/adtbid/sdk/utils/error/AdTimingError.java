/*
 * Stand-in for the AdTiming SDK's AdTimingError (com.adtbid.sdk.utils.error), which is not served: the
 * code and message of a failure, which the app only prints.
 */
package com.adtbid.sdk.utils.error;

public class AdTimingError {

    public static final int CODE_INIT_INVALID_REQUEST = 111;
    public static final int CODE_LOAD_INVALID_PAYLOAD = 211;
    public static final int CODE_SHOW_NOT_READY = 311;

    private final int code;
    private final String message;

    public AdTimingError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdTimingError{code=" + code + ", message=" + message + "}";
    }
}
