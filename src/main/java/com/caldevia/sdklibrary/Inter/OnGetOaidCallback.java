/*
 * Single-method callback that hands back the oaid string when retrieval completes.
 */
package com.caldevia.sdklibrary.Inter;

public interface OnGetOaidCallback {

    void onCompleted(String oaid);
}
