/*
 * Reports the outcome of an operation: a result object on success, or the exception on failure.
 */
package com.syvitix.nameart.api;

public interface ApiCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
