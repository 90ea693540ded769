/*
 * Quit outcome callback; failure arrives through onFial with a code and message.
 */
package com.caldevia.sdklibrary.Inter;

public interface OnQuitGameCallback {

    void onSuccess();
    void onFial(String code, String message);


}
