/*
 * Holds integer identifiers for raw resources as public static final constants, one per resource,
 * in a final class that cannot be instantiated.
 */
package com.lib.caincamera;

public final class R$raw {
    /**
     * The values are unique and run consecutively, one apart, from 0x7f110000 through 0x7f11000d.
     */
    public static final int ksad_detail_center_like_anim_new_ui = 0x7f110000;
    public static final int ksad_detail_comment_like_anim_2 = 0x7f110001;
    public static final int ksad_detail_comment_unlike_anim_2 = 0x7f110002;
    public static final int ksad_detail_guider_slide_left = 0x7f110003;
    public static final int ksad_detail_guider_slide_up_new = 0x7f110004;
    public static final int ksad_detail_loading_amin_bottom = 0x7f110005;
    public static final int ksad_detail_loading_amin_new = 0x7f110006;
    public static final int ksad_detail_right_button_like_anim_2 = 0x7f110007;
    public static final int ksad_detail_right_button_unlike_anim_2 = 0x7f110008;
    public static final int ksad_live_author_icon = 0x7f110009;
    public static final int ksad_live_home_entry_icon = 0x7f11000a;
    public static final int ksad_page_loading_light_anim = 0x7f11000b;
    public static final int kwaiplayer_fragment_shader = 0x7f11000c;
    public static final int kwaiplayer_vertex_shader = 0x7f11000d;

    /**
     * The private constructor blocks instantiation, so callers use only the static constants.
     */
    private R$raw() {}
}
