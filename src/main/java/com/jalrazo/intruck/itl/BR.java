package com.jalrazo.intruck.itl;

/**
 * Auto-generated class for data binding
 *
 *
 */
public class BR {
    /**
     * Id 0 stands for all bindable properties in data-binding change notifications.
     */
    public static final int _all = 0;
}
