/*
 * Receives one call per post: the UTF-8 body on success, or onFail with no detail.
 */
package com.caldevia.sdklibrary.net;

public interface IHttpClientListener {
    void onSuccess(String resp);

    void onFail();
}
