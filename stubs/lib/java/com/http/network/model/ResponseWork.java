// Stand-in for the maker's networking library com.http.network, which no registry serves.
package com.http.network.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Base of every response model. The answer's success and message land here; the extras handed to
 * the call come back through {@link #getPositionParams(int)}.
 */
public class ResponseWork {

    private boolean success;
    private String message;
    @JsonIgnore
    private Object[] positionParams;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The extra at index, or null when the call got none there.
     */
    public Object getPositionParams(int index) {
        return positionParams != null && index >= 0 && index < positionParams.length ? positionParams[index] : null;
    }

    public void setPositionParams(Object... positionParams) {
        this.positionParams = positionParams;
    }
}
