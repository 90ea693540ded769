/*
 * Serializable payment option with its type code, display name, icon and selection flag.
 */
package com.albemex.sdkcore.model;

import java.io.Serializable;

public class AlbeMexPayItem implements Serializable {
    public int payType;
    public boolean isSelected;
    public String name;
    public String icon;
}
