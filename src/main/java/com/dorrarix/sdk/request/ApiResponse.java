package com.dorrarix.sdk.request;

/**
 * The server's answer to a request of the newer screens: its status (error_code, 0 when it is
 * done) and its message.
 */
public class ApiResponse {
    private final int code;
    private final String message;

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
