/*
 * Four compile-time int constants in name order, valued consecutively from 0x7f080000 to
 * 0x7f080003.
 */
package com.prisanor;

public final class R$integer {
    public static final int cancel_button_image_alpha = 0x7f080000;
    public static final int device_size = 0x7f080001;
    public static final int minFullScreenArea = 0x7f080002;
    public static final int status_bar_notification_info_maxnum = 0x7f080003;
}
