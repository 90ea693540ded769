/*
 * Declares a no-argument callback, overloaded to also accept a long or an int.
 */
package com.caldevia.sdklibrary.Inter;

public interface IntergrationInterface {

    public void CallBack();

    public void CallBack(long time);

    public void CallBack(int time);
}
