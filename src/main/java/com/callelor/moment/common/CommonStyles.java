package com.callelor.moment.common;

/**
 * Style resource ids of the common module.
 */
public final class CommonStyles {
    public static final int AndDialogStyle = R.style.AndDialogStyle;
}
