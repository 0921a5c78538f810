/*
 * Holds integer identifiers for XML resources as public static final constants in a final class
 * with no usable constructor.
 */
package com.lib.caincamera;

public final class R$xml {
    /**
     * The values rise but are not contiguous: gaps follow 0x7f150009 and 0x7f150010, so
     * neighbouring constants need not differ by one.
     */
    public static final int anythink_file_paths = 0x7f150005;
    public static final int bd_file_paths = 0x7f150006;
    public static final int gdt_file_path = 0x7f150007;
    public static final int ksad_file_paths = 0x7f150008;
    public static final int network_security_config = 0x7f150009;
    public static final int standalone_badge = 0x7f15000c;
    public static final int standalone_badge_gravity_bottom_end = 0x7f15000d;
    public static final int standalone_badge_gravity_bottom_start = 0x7f15000e;
    public static final int standalone_badge_gravity_top_start = 0x7f15000f;
    public static final int standalone_badge_offset = 0x7f150010;
    public static final int to_withdraw_widget_info = 0x7f150012;

    private R$xml() {}
}
