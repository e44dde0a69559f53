/*
 * Gives each named text entry a fixed int identifier as a public static final field, with no
 * instance state or methods. Most fields carry literals and are compile-time constants copied into
 * callers at compile time. The two controller group fields are blank finals set by the static
 * initializer at the end, so callers read their values from this class at run time.
 */
package app.res;

public final class StringIds
{
    /**
     * The mr_ ids fill the unbroken range 2131820643 to 2131820666, and the abc_ ids fill
     * 2131820544 to 2131820570. search_menu_title (2131820730) and the status bar overflow entry
     * (2131820734) lie outside both ranges.
     */
    public static final int mr_dialog_device_header = 2131820663;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int status_bar_notification_info_overflow = 2131820734;
    public static final int abc_search_hint = 2131820562;

    public static final int mr_user_route_category_name = 2131820666;

    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int mr_controller_no_info_available = 2131820656;

    public static final int mr_chooser_title = 2131820649;
    public static final int mr_button_content_description = 2131820643;

    public static final int mr_system_route_name = 2131820665;
    public static final int abc_menu_alt_shortcut_label = 2131820552;

    /**
     * Blank final assigned once in the static initializer. It is not a constant expression, so
     * callers are not compiled with its value and it cannot be a switch case label.
     */
    public static final int mr_controller_collapse_group;

    public static final int mr_dialog_route_header = 2131820664;
    public static final int abc_searchview_description_submit = 2131820566;

    public static final int mr_controller_stop_casting = 2131820661;

    public static final int mr_chooser_searching = 2131820648;
    public static final int mr_controller_disconnect = 2131820654;
    public static final int mr_cast_dialog_title_view_placeholder = 2131820647;

    public static final int mr_controller_expand_group;

    public static final int mr_controller_pause = 2131820658;
    public static final int mr_controller_stop = 2131820660;

    public static final int mr_controller_play = 2131820659;

    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int mr_cast_button_connected = 2131820644;

    public static final int mr_cast_button_disconnected = 2131820646;
    public static final int search_menu_title = 2131820730;

    public static final int mr_controller_album_art = 2131820650;

    public static final int mr_controller_no_media_selected = 2131820657;

    public static final int mr_controller_volume_slider = 2131820662;

    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_searchview_description_clear = 2131820563;

    public static final int mr_controller_casting_screen = 2131820651;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int mr_controller_close_description = 2131820652;
    public static final int mr_cast_button_connecting = 2131820645;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_action_menu_overflow_description = 2131820546;

    static {
        // Runs on class initialization and assigns each blank final exactly once. The values
        // 2131820653 and 2131820655 surround mr_controller_disconnect's 2131820654, keeping the
        // mr_ range unbroken.
        mr_controller_collapse_group = 2131820653;
        mr_controller_expand_group = 2131820655;
    }
}
