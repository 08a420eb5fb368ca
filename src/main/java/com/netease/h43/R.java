package com.netease.h43;

public final class R {
    public static final class attr {
        /**
         * <attr name="cropImageStyle" format="reference"/>
         */
        public static final int cropImageStyle=0x7f010000;
        /**
         * <attr name="highlightColor" format="color"/>
         */
        public static final int highlightColor=0x7f010001;
        /**
         * <attr name="showHandles" format="boolean"/>
         */
        public static final int showHandles=0x7f010003;
        /**
         * <attr name="showThirds" format="boolean"/>
         */
        public static final int showThirds=0x7f010002;
    }
    public static final class bool {
        public static final int unisdk_common_isTablet=0x7f090000;
    }
    public static final class color {
        /**
         * buttons background颜色
         */
        public static final int crop__button_bar=0x7f050000;
        public static final int crop__button_text=0x7f050001;
        /**
         * crop view 属性颜色
         */
        public static final int crop__selector_focused=0x7f050002;
        public static final int crop__selector_pressed=0x7f050003;
        public static final int unisdk_protocol_color_dark_green=0x7f050006;
        public static final int unisdk_protocol_color_dark_red=0x7f050008;
        public static final int unisdk_protocol_color_light_green=0x7f050005;
        public static final int unisdk_protocol_color_light_red=0x7f050007;
        public static final int unisdk_protocol_color_white=0x7f050004;
    }
    public static final class dimen {
        /**
         * bar高度
         */
        public static final int crop__bar_height=0x7f060000;
        public static final int unisdk_protocol_view_bottom_height=0x7f060002;
        public static final int unisdk_protocol_view_btn_width=0x7f060003;
        public static final int unisdk_protocol_view_top_height=0x7f060001;
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int crop__divider=0x7f020001;
        /**
         * icons
         */
        public static final int crop__ic_cancel=0x7f020002;
        public static final int crop__ic_done=0x7f020003;
        public static final int crop__selectable_background=0x7f020004;
        public static final int crop__texture=0x7f020005;
        public static final int crop__tile=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int init=0x7f020008;
        public static final int notification=0x7f020009;
        public static final int unisdk_protocol_green_btn_selector=0x7f02000a;
        public static final int unisdk_protocol_left=0x7f02000b;
        public static final int unisdk_protocol_left_white=0x7f02000c;
        public static final int unisdk_protocol_line=0x7f02000d;
        public static final int unisdk_protocol_logo=0x7f02000e;
        public static final int unisdk_protocol_red_btn_selector=0x7f02000f;
        public static final int unisdk_protocol_right=0x7f020010;
        public static final int unisdk_protocol_right_white=0x7f020011;
        public static final int unisdk_webview_close=0x7f020012;
    }
    public static final class id {
        public static final int ButtonCancel=0x7f0a000c;
        public static final int ButtonComfirm=0x7f0a000b;
        public static final int ButtonRsyncAll=0x7f0a0023;
        public static final int always=0x7f0a0000;
        public static final int btn_cancel=0x7f0a0008;
        public static final int btn_done=0x7f0a0009;
        public static final int buttonRsyncScript=0x7f0a0024;
        public static final int buttonStartEngine=0x7f0a0022;
        public static final int cancel_button=0x7f0a000f;
        public static final int changing=0x7f0a0001;
        public static final int crop_image=0x7f0a0007;
        public static final int done_cancel_bar=0x7f0a0006;
        public static final int edit_text=0x7f0a000d;
        public static final int labelConnectServer=0x7f0a0025;
        public static final int labelDumpText=0x7f0a000a;
        public static final int labelUpdateStatus=0x7f0a0026;
        public static final int never=0x7f0a0002;
        public static final int ok_button=0x7f0a000e;
        public static final int progressBar1=0x7f0a0020;
        public static final int protocol_agree_tv=0x7f0a001b;
        public static final int protocol_center_layout=0x7f0a001c;
        public static final int surfaceView1=0x7f0a0021;
        public static final int textClose=0x7f0a0004;
        public static final int textView1=0x7f0a0003;
        public static final int unisdk_protocol_accept_btn=0x7f0a001a;
        public static final int unisdk_protocol_accept_ll=0x7f0a0019;
        public static final int unisdk_protocol_botttom_layout=0x7f0a0014;
        public static final int unisdk_protocol_confirm_btn=0x7f0a0016;
        public static final int unisdk_protocol_confirm_ll=0x7f0a0015;
        public static final int unisdk_protocol_left_btn=0x7f0a001d;
        public static final int unisdk_protocol_logo_iv=0x7f0a0011;
        public static final int unisdk_protocol_page_tv=0x7f0a0013;
        public static final int unisdk_protocol_reject_btn=0x7f0a0018;
        public static final int unisdk_protocol_reject_ll=0x7f0a0017;
        public static final int unisdk_protocol_right_btn=0x7f0a001e;
        public static final int unisdk_protocol_title_tv=0x7f0a0012;
        public static final int unisdk_protocol_top_layout=0x7f0a0010;
        public static final int unisdk_protocol_tv=0x7f0a001f;
        public static final int webView=0x7f0a0005;
    }
    public static final class layout {
        public static final int activity_web_view=0x7f030000;
        public static final int crop__activity_crop=0x7f030001;
        public static final int crop__layout_done_cancel=0x7f030002;
        public static final int dumpview=0x7f030003;
        public static final int inputview=0x7f030004;
        public static final int inputview2=0x7f030005;
        public static final int main=0x7f030006;
        public static final int unisdk_protocol_view=0x7f030007;
        public static final int unisdk_webview_progressdialog=0x7f030008;
        public static final int videoview=0x7f030009;
        public static final int welcomeview=0x7f03000a;
    }
    public static final class raw {
        public static final int pushconfig=0x7f040000;
    }
    public static final class string {
        public static final int alter_title=0x7f070035;
        public static final int app_name=0x7f070006;
        public static final int crop__cancel=0x7f070000;
        public static final int crop__done=0x7f070001;
        public static final int crop__pick_error=0x7f070002;
        public static final int crop__saving=0x7f070003;
        public static final int crop__wait=0x7f070004;
        public static final int neox_abort=0x7f07000e;
        /**
         * availble
         */
        public static final int neox_available=0x7f070011;
        public static final int neox_back=0x7f070010;
        public static final int neox_cancel=0x7f07000a;
        public static final int neox_confirm=0x7f070009;
        /**
         * dumpview
         */
        public static final int neox_dumpview_cancel=0x7f070019;
        public static final int neox_dumpview_confirm=0x7f070018;
        public static final int neox_dumpview_label=0x7f07001a;
        /**
         * activity string
         */
        public static final int neox_hello=0x7f070005;
        public static final int neox_ignore=0x7f07000f;
        /**
         * 启动界面
         */
        public static final int neox_launcher_adjust_res=0x7f070020;
        /**
         * 正在传输
         */
        public static final int neox_launcher_asset_size_to_copy=0x7f070027;
        public static final int neox_launcher_auto_res=0x7f07001f;
        public static final int neox_launcher_check_update=0x7f070031;
        public static final int neox_launcher_continue=0x7f07002a;
        public static final int neox_launcher_copy_data=0x7f07001d;
        public static final int neox_launcher_copying=0x7f07001e;
        public static final int neox_launcher_data_dir=0x7f07001c;
        public static final int neox_launcher_data_sd=0x7f070025;
        /**
         * 设备检测
         */
        public static final int neox_launcher_device_test=0x7f070026;
        public static final int neox_launcher_external_sd=0x7f070024;
        public static final int neox_launcher_failure=0x7f07002e;
        public static final int neox_launcher_failure_checkupdate=0x7f070030;
        public static final int neox_launcher_failure_engine=0x7f07002f;
        public static final int neox_launcher_internal_sd=0x7f070023;
        public static final int neox_launcher_multithread_gpures=0x7f070022;
        public static final int neox_launcher_multithread_render=0x7f070021;
        public static final int neox_launcher_no_enough_space=0x7f070028;
        public static final int neox_launcher_not_wifi=0x7f07002c;
        public static final int neox_launcher_start_game=0x7f07001b;
        public static final int neox_launcher_stop=0x7f070029;
        public static final int neox_launcher_updating=0x7f07002d;
        public static final int neox_launcher_warn=0x7f07002b;
        public static final int neox_no=0x7f07000c;
        public static final int neox_pick_from_camera=0x7f070033;
        public static final int neox_pick_from_library=0x7f070034;
        public static final int neox_pick_image=0x7f070032;
        public static final int neox_retry=0x7f07000d;
        public static final int neox_root=0x7f070007;
        public static final int neox_unavailable=0x7f070012;
        public static final int neox_version_name=0x7f070008;
        public static final int neox_welcomeview_rsync_all=0x7f070014;
        public static final int neox_welcomeview_rsync_script=0x7f070015;
        /**
         * welcome view
         */
        public static final int neox_welcomeview_start_engine=0x7f070013;
        /**
         * progress
         */
        public static final int neox_welcomeview_updated_file_num=0x7f070016;
        public static final int neox_welcomeview_total_update_file_num=0x7f070017;
        public static final int neox_yes=0x7f07000b;
        public static final int title_activity_web_view=0x7f070036;
        public static final int unisdk_protocol_accept=0x7f070039;
        public static final int unisdk_protocol_confirm=0x7f070038;
        public static final int unisdk_protocol_reject=0x7f07003a;
        public static final int unisdk_protocol_title=0x7f070037;
    }
    public static final class style {
        public static final int Crop=0x7f080000;
        public static final int Crop_ActionButton=0x7f080001;
        public static final int Crop_ActionButtonText=0x7f080002;
        public static final int Crop_ActionButtonText_Cancel=0x7f080003;
        public static final int Crop_ActionButtonText_Done=0x7f080004;
        public static final int Crop_DoneCancelBar=0x7f080005;
        public static final int unisdk_protocol_dialog=0x7f080006;
        public static final int unisdk_webview_dialog=0x7f080007;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CropView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CropImageView_highlightColor highlightColor}</code></td><td>
         * Sets the background scrim and highlight color used by the CropImageView.</td></tr>
         * <tr><td><code>{@link #CropImageView_showThirds showThirds}</code></td><td>Used to show/hide the rule of thirds lines.</td></tr>
         * <tr><td><code>{@link #CropImageView_showHandles showHandles}</code></td><td>Used to show/hide the drag handle indicators.</td></tr>
         * </table>
         * @see #CropImageView_highlightColor
         * @see #CropImageView_showThirds
         * @see #CropImageView_showHandles
         */
        public static final int[] CropImageView = {
            0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
         * <p>This symbol is the offset where the {@link com.netease.h43.R.attr#highlightColor}
         * attribute's value can be found in the {@link #CropImageView} array.
         * <p>
         * Sets the background scrim and highlight color used by the CropImageView.
         */
        public static final int CropImageView_highlightColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.netease.h43.R.attr#showHandles}
         * attribute's value can be found in the {@link #CropImageView} array.
         */
        public static final int CropImageView_showHandles = 2;
        /**
         * <p>This symbol is the offset where the {@link com.netease.h43.R.attr#showThirds}
         * attribute's value can be found in the {@link #CropImageView} array.
         */
        public static final int CropImageView_showThirds = 1;
    };
}
