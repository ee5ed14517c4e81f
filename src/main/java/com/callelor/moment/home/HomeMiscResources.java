/*
 * A table of integer ids in name order, consecutive except that 2131820548 is skipped between
 * image_simple and slide_hand_gesture. The fields are non-final, so they are read at run time.
 */
package com.callelor.moment.home;

public abstract class HomeMiscResources {
    public static int camera_glow = 2131820544;
    public static int emoji = 2131820545;
    public static int home_icon_music_wave = 2131820546;
    public static int image_simple = 2131820547;
    public static int slide_hand_gesture = 2131820549;
    public static int tap_hand_gesture_guide = 2131820550;
}
