/*
 * Serializable holder for one payment-list entry: display name, icon, pay type and selection flag.
 */
package com.caldevia.sdklibrary.Model;

import java.io.Serializable;

/**
 * @Note 支付列表ITEM
 */
public class InPayItem implements Serializable {
    public String name;
    public String icon;
    public int payType;
    public boolean isSelected;

}
