/*
 * Maps the SDK's resource names onto the host app's generated R class, so SDK code refers to
 * Ry.id, Ry.layout and Ry.drawable while the resources themselves are compiled into the app
 * package com.example.h5_72865. Each constant takes the value of the same-named R entry, so
 * deleting or renaming a resource in the app's XML breaks compilation here rather than at run
 * time. Entries are grouped by the screens named in the comments.
 */
package com.sdk.tysdk.utils;

import com.example.h5_72865.R;

/** SDK 资源名到应用 R 的映射 */
public final class Ry {

    /**
     * Each view id is the id declared with the same name inside the app's layout files, and
     * findViewById with it finds a view only in a hierarchy inflated from a layout that declares
     * it.
     */
    public static final class id {
        // launch, login, float ball
        public static final int tysdk_account = R.id.tysdk_account;
        public static final int tysdk_float_dot = R.id.tysdk_float_dot;
        public static final int tysdk_float_icon = R.id.tysdk_float_icon;
        public static final int tysdk_float_tip = R.id.tysdk_float_tip;
        public static final int tysdk_login = R.id.tysdk_login;
        public static final int tysdk_password = R.id.tysdk_password;
        // weiduan pay screen
        public static final int tysdkn_game_pay_back = R.id.tysdkn_game_pay_back;
        public static final int tysdkn_game_pay_bottom = R.id.tysdkn_game_pay_bottom;
        public static final int tysdkn_game_pay_gamename = R.id.tysdkn_game_pay_gamename;
        public static final int tysdkn_game_pay_jf = R.id.tysdkn_game_pay_jf;
        public static final int tysdkn_game_pay_jf_dialog = R.id.tysdkn_game_pay_jf_dialog;
        public static final int tysdkn_game_pay_land_topay = R.id.tysdkn_game_pay_land_topay;
        public static final int tysdkn_game_pay_land_wx = R.id.tysdkn_game_pay_land_wx;
        public static final int tysdkn_game_pay_land_wx_s = R.id.tysdkn_game_pay_land_wx_s;
        public static final int tysdkn_game_pay_land_wxg = R.id.tysdkn_game_pay_land_wxg;
        public static final int tysdkn_game_pay_land_wxg_s = R.id.tysdkn_game_pay_land_wxg_s;
        public static final int tysdkn_game_pay_land_yb = R.id.tysdkn_game_pay_land_yb;
        public static final int tysdkn_game_pay_land_yb_s = R.id.tysdkn_game_pay_land_yb_s;
        public static final int tysdkn_game_pay_land_zfb = R.id.tysdkn_game_pay_land_zfb;
        public static final int tysdkn_game_pay_land_zfb_s = R.id.tysdkn_game_pay_land_zfb_s;
        public static final int tysdkn_game_pay_no_land_topay = R.id.tysdkn_game_pay_no_land_topay;
        public static final int tysdkn_game_pay_no_land_wx = R.id.tysdkn_game_pay_no_land_wx;
        public static final int tysdkn_game_pay_no_land_wx_s = R.id.tysdkn_game_pay_no_land_wx_s;
        public static final int tysdkn_game_pay_no_land_wxg = R.id.tysdkn_game_pay_no_land_wxg;
        public static final int tysdkn_game_pay_no_land_wxg_s = R.id.tysdkn_game_pay_no_land_wxg_s;
        public static final int tysdkn_game_pay_no_land_yb = R.id.tysdkn_game_pay_no_land_yb;
        public static final int tysdkn_game_pay_no_land_yb_s = R.id.tysdkn_game_pay_no_land_yb_s;
        public static final int tysdkn_game_pay_no_land_zfb = R.id.tysdkn_game_pay_no_land_zfb;
        public static final int tysdkn_game_pay_no_land_zfb_s = R.id.tysdkn_game_pay_no_land_zfb_s;
        public static final int tysdkn_game_pay_pay = R.id.tysdkn_game_pay_pay;
        public static final int tysdkn_game_pay_price = R.id.tysdkn_game_pay_price;
        public static final int tysdkn_game_pay_right = R.id.tysdkn_game_pay_right;
        public static final int tysdkn_game_pay_vip = R.id.tysdkn_game_pay_vip;
        public static final int tysdkn_game_pay_vip_dialog = R.id.tysdkn_game_pay_vip_dialog;
        /**
         * The yb_count ids also come as land and noland pairs, each with a _root id beside it.
         */
        public static final int tysdkn_game_pay_yb_count_land = R.id.tysdkn_game_pay_yb_count_land;
        public static final int tysdkn_game_pay_yb_count_land_root = R.id.tysdkn_game_pay_yb_count_land_root;
        public static final int tysdkn_game_pay_yb_count_noland = R.id.tysdkn_game_pay_yb_count_noland;
        public static final int tysdkn_game_pay_yb_count_noland_root = R.id.tysdkn_game_pay_yb_count_noland_root;
        public static final int tysdkn_game_pay_zk = R.id.tysdkn_game_pay_zk;
        /**
         * tysdkn_pay_game_zk and tysdkn_game_pay_zk are two separate ids that differ only in word
         * order.
         */
        public static final int tysdkn_pay_game_zk = R.id.tysdkn_pay_game_zk;
        // user centre, recharge
        public static final int tysdk_back_ll = R.id.tysdk_back_ll;
        public static final int tysdk_container = R.id.tysdk_container;
        public static final int tysdk_coupon_list = R.id.tysdk_coupon_list;
        public static final int tysdk_web_back = R.id.tysdk_web_back;
        public static final int tysdk_web_func = R.id.tysdk_web_func;
        public static final int tysdk_web_title = R.id.tysdk_web_title;
        public static final int tysdk_web_view = R.id.tysdk_web_view;
        public static final int tysdkn_cb_choose_yb_coupon = R.id.tysdkn_cb_choose_yb_coupon;
        public static final int tysdkn_layout_alert_id = R.id.tysdkn_layout_alert_id;
        public static final int tysdkn_ll_visible = R.id.tysdkn_ll_visible;
        public static final int tysdkn_ll_wx = R.id.tysdkn_ll_wx;
        public static final int tysdkn_ll_yubi_package_list_id = R.id.tysdkn_ll_yubi_package_list_id;
        public static final int tysdkn_pay_discount = R.id.tysdkn_pay_discount;
        public static final int tysdkn_pay_radiogroup = R.id.tysdkn_pay_radiogroup;
        public static final int tysdkn_pay_right_wdye_tv = R.id.tysdkn_pay_right_wdye_tv;
        public static final int tysdkn_pay_scrollview = R.id.tysdkn_pay_scrollview;
        public static final int tysdkn_pay_tyb_item_6_et = R.id.tysdkn_pay_tyb_item_6_et;
        public static final int tysdkn_pay_tyb_right_pay = R.id.tysdkn_pay_tyb_right_pay;
        public static final int tysdkn_price_amount_id = R.id.tysdkn_price_amount_id;
        public static final int tysdkn_price_amount_lab_id = R.id.tysdkn_price_amount_lab_id;
        public static final int tysdkn_price_discount_or_present_id = R.id.tysdkn_price_discount_or_present_id;
        public static final int tysdkn_progressbar = R.id.tysdkn_progressbar;
        public static final int tysdkn_recharge_tv_ybi_discount = R.id.tysdkn_recharge_tv_ybi_discount;
        public static final int tysdkn_recharge_wx = R.id.tysdkn_recharge_wx;
        public static final int tysdkn_recharge_wx_img = R.id.tysdkn_recharge_wx_img;
        public static final int tysdkn_recharge_ybi_icon_discount = R.id.tysdkn_recharge_ybi_icon_discount;
        public static final int tysdkn_recharge_ybi_tv_cotent = R.id.tysdkn_recharge_ybi_tv_cotent;
        public static final int tysdkn_recharge_yubi_ali_img = R.id.tysdkn_recharge_yubi_ali_img;
        public static final int tysdkn_save_price_id = R.id.tysdkn_save_price_id;
        public static final int tysdkn_tv_balance_id = R.id.tysdkn_tv_balance_id;
        public static final int tysdkn_tv_change_discount = R.id.tysdkn_tv_change_discount;
        public static final int tysdkn_tv_cz_history = R.id.tysdkn_tv_cz_history;
        public static final int tysdkn_tv_selected_discount = R.id.tysdkn_tv_selected_discount;
        public static final int tysdkn_yubi_charge_sale_alert = R.id.tysdkn_yubi_charge_sale_alert;
        public static final int tysdkn_yubi_remain_id = R.id.tysdkn_yubi_remain_id;
        public static final int tysdkn_yubi_remain_lab_id = R.id.tysdkn_yubi_remain_lab_id;
    }

    /**
     * Layout constants refer to the layout files of the same name under res/layout.
     */
    public static final class layout {
        // launch, login, float ball
        public static final int tyr_splash = R.layout.tyr_splash;
        public static final int tysdk_float = R.layout.tysdk_float;
        public static final int tysdk_login = R.layout.tysdk_login;
        // weiduan pay screen
        // user centre, recharge
        public static final int tysdkn_pay_ty_f = R.layout.tysdkn_pay_ty_f;
        public static final int tysdk_activity = R.layout.tysdk_activity;
        public static final int tysdk_choose_discount_f = R.layout.tysdk_choose_discount_f;
        public static final int tysdk_web_f = R.layout.tysdk_web_f;
        public static final int tysdkn_yubi_package = R.layout.tysdkn_yubi_package;
    }

    /**
     * Drawable constants refer to res/drawable entries of the same name, which may be images or
     * XML drawables alike.
     */
    public static final class drawable {
        // launch, login, float ball
        public static final int tysdk_float_ball = R.drawable.tysdk_float_ball;
        public static final int tysdk_float_left = R.drawable.tysdk_float_left;
        public static final int tysdk_float_right = R.drawable.tysdk_float_right;
        // weiduan pay screen
        // user centre, recharge
        public static final int tysdk_pay_method_select = R.drawable.tysdk_pay_method_select;
        public static final int tysdkn_alipay_icon = R.drawable.tysdkn_alipay_icon;
        public static final int tysdkn_bg_yubi_package = R.drawable.tysdkn_bg_yubi_package;
        public static final int tysdkn_recharge_icon_discount = R.drawable.tysdkn_recharge_icon_discount;
        public static final int tysdkn_recharge_icon_discount_unuse = R.drawable.tysdkn_recharge_icon_discount_unuse;
        public static final int tysdkn_recharge_item_nor = R.drawable.tysdkn_recharge_item_nor;
        public static final int tysdkn_recharge_yue = R.drawable.tysdkn_recharge_yue;
        public static final int tysdkn_wechat_icon_new = R.drawable.tysdkn_wechat_icon_new;
        public static final int tysdkn_yubi_package_background = R.drawable.tysdkn_yubi_package_background;
    }
}
