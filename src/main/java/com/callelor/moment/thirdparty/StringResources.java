/*
 * Holds string resource ids as public non-final static ints, covering general payment outcomes and
 * thirdparty_-prefixed messages for installs, speech recognition, carriers, payments and sharing;
 * because the fields are not final, a reassignment at runtime would change the id every reader
 * gets.
 */
package com.callelor.moment.thirdparty;

public abstract class StringResources {
  /**
   * Four general payment outcome messages come before the thirdparty_-prefixed ids.
   */
  public static int payCancel = 2131887304;
  public static int payFailure = 2131887305;
  public static int payInitiate = 2131887306;
  public static int paySuccess = 2131887307;
  public static int thirdparty_alipayUnInstalled = 2131887329;
  /**
   * Speech-recognition failure messages, split by network disconnect, network error, timeout and
   * recognition failure.
   */
  public static int thirdparty_asr_network_disconnected = 2131887330;
  public static int thirdparty_asr_network_error = 2131887331;
  public static int thirdparty_asr_network_timeout = 2131887332;
  public static int thirdparty_asr_recognize_failed = 2131887333;
  /**
   * Carrier display names.
   */
  public static int thirdparty_carrier_china_mobile = 2131887334;
  public static int thirdparty_carrier_china_telecom = 2131887335;
  public static int thirdparty_carrier_china_unicom = 2131887336;
  public static int thirdparty_mini_program_id_missing = 2131887337;
  /**
   * Payment failure messages, from cancellation and duplicate orders to a missing client app.
   */
  public static int thirdparty_pay_cancelled = 2131887338;
  public static int thirdparty_pay_cannot_launch_wechat = 2131887339;
  public static int thirdparty_pay_duplicate = 2131887340;
  public static int thirdparty_pay_error = 2131887341;
  public static int thirdparty_pay_failed = 2131887342;
  public static int thirdparty_pay_order_failed = 2131887343;
  public static int thirdparty_pay_wechat_not_installed = 2131887344;
  /**
   * Share result messages, including a failure message whose name marks it as carrying a reason.
   */
  public static int thirdparty_share_failed_with_reason = 2131887345;
  public static int thirdparty_share_link_cannot_be_empty = 2131887346;
  public static int thirdparty_share_no_shareable_images = 2131887347;
  public static int thirdparty_share_success = 2131887348;
  public static int thirdparty_xhs_max_image_count = 2131887349;
  public static int thirdparty_xhs_not_installed_short = 2131887350;
}
