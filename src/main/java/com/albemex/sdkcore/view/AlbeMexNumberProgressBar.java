/*
 * Gives sdkcore its own class for the library's percentage progress bar and adds nothing to it;
 * the two-argument constructor lets layouts inflate it.
 */
package com.albemex.sdkcore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caldevia.sdklibrary.view.InNumberProgressBar;

public class AlbeMexNumberProgressBar extends InNumberProgressBar {
    public AlbeMexNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
