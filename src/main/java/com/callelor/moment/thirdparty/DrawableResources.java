/*
 * Holds drawable resource ids as public non-final static ints, so code reads them as fields, and
 * any reassignment is seen by all readers.
 */
package com.callelor.moment.thirdparty;

public abstract class DrawableResources {
  public static int push = 2131231235;
  public static int push_small = 2131231236;
  public static int shape_durban = 2131231237;
  public static int shape_time_tick = 2131231238;
  public static int third_party_alipay = 2131231254;
  public static int third_party_wechat_pay = 2131231255;
}
