/*
 * Initialization outcome callback: onSuccess carries nothing, onFail a code and message.
 */
package com.caldevia.sdklibrary.Inter;

public interface OnInitCallback {

    void onSuccess();
    void onFail(String code, String message);

}
