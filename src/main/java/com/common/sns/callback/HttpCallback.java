package com.common.sns.callback;

/**
 * The answer of an ApiManager request: the body as a String on success, the error on failure.
 */
public interface HttpCallback {
    void onSuccess(Object data);

    void onFail(Object data);
}
