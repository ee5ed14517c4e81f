/*
 * Exposes the notification icon's resource id as a non-final static int.
 */
package com.callelor.moment.thirdparty;

public abstract class NotificationResources {
  public static int ic_notification = 2131689473;
}
