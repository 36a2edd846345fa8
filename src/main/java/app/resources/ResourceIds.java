/*
 * Declares a flat table of int identifiers, one public static final field per name, with no
 * methods and no state beyond the values themselves. Most fields are constants initialised where
 * they are declared. The other 28 are blank finals whose values come from the static initializer
 * at the end, so the table is only fully populated once the class is initialized. Fields are
 * declared in ASCII order of their names, and the values run without gaps from 0x7f0a0000 to
 * 0x7f0a0196, so the nth field declared (counting from zero) holds 0x7f0a0000 plus n.
 */
package app.resources;

/**
 * Being final, the class cannot be extended, and since every member is static its fields are read
 * through the class name. Java copies the value of each field initialised with a constant into the
 * other classes that use it, so changing such a value here only reaches them after they are
 * recompiled. A blank final assigned in the static block is instead read through the field at run
 * time.
 */
public final class ResourceIds {
	/**
	 * The upper-case names sort ahead of every lower-case name because in ASCII every capital
	 * letter precedes every lower-case letter. ALT takes the base value 0x7f0a0000 and SYM, the
	 * sixth field, takes 0x7f0a0005.
	 */
	public static final int ALT = 0x7f0a0000;
	public static final int CTRL = 0x7f0a0001;
	public static final int FUNCTION = 0x7f0a0002;
	public static final int META = 0x7f0a0003;
	public static final int SHIFT = 0x7f0a0004;
	public static final int SYM = 0x7f0a0005;
	/**
	 * about_actionBar_Title opens the lower-case names at 0x7f0a0006, right after SYM.
	 */
	public static final int about_actionBar_Title = 0x7f0a0006;
	public static final int accessibility_action_clickable_span = 0x7f0a0007;
	/**
	 * The numbered actions are ordered as text, not as numbers: accessibility_custom_action_1 is
	 * 0x7f0a0009, then _10 through _19 take 0x7f0a000a to 0x7f0a0013, and only then does _2 arrive
	 * at 0x7f0a0014. Computing one of these ids by adding an index to
	 * accessibility_custom_action_0 therefore gives the wrong name for any index above 1.
	 */
	public static final int accessibility_custom_action_0 = 0x7f0a0008;
	public static final int accessibility_custom_action_1 = 0x7f0a0009;
	public static final int accessibility_custom_action_10 = 0x7f0a000a;
	public static final int accessibility_custom_action_11 = 0x7f0a000b;
	public static final int accessibility_custom_action_12 = 0x7f0a000c;
	public static final int accessibility_custom_action_13 = 0x7f0a000d;
	public static final int accessibility_custom_action_14 = 0x7f0a000e;
	public static final int accessibility_custom_action_15 = 0x7f0a000f;
	public static final int accessibility_custom_action_16 = 0x7f0a0010;
	public static final int accessibility_custom_action_17 = 0x7f0a0011;
	public static final int accessibility_custom_action_18 = 0x7f0a0012;
	public static final int accessibility_custom_action_19 = 0x7f0a0013;
	public static final int accessibility_custom_action_2 = 0x7f0a0014;
	public static final int accessibility_custom_action_20 = 0x7f0a0015;
	public static final int accessibility_custom_action_21 = 0x7f0a0016;
	public static final int accessibility_custom_action_22 = 0x7f0a0017;
	public static final int accessibility_custom_action_23 = 0x7f0a0018;
	public static final int accessibility_custom_action_24 = 0x7f0a0019;
	public static final int accessibility_custom_action_25 = 0x7f0a001a;
	public static final int accessibility_custom_action_26 = 0x7f0a001b;
	public static final int accessibility_custom_action_27 = 0x7f0a001c;
	public static final int accessibility_custom_action_28 = 0x7f0a001d;
	public static final int accessibility_custom_action_29 = 0x7f0a001e;
	public static final int accessibility_custom_action_3 = 0x7f0a001f;
	public static final int accessibility_custom_action_30 = 0x7f0a0020;
	public static final int accessibility_custom_action_31 = 0x7f0a0021;
	public static final int accessibility_custom_action_4 = 0x7f0a0022;
	public static final int accessibility_custom_action_5 = 0x7f0a0023;
	public static final int accessibility_custom_action_6 = 0x7f0a0024;
	public static final int accessibility_custom_action_7 = 0x7f0a0025;
	public static final int accessibility_custom_action_8 = 0x7f0a0026;
	public static final int accessibility_custom_action_9 = 0x7f0a0027;
	/**
	 * action0 comes before action_bar because the digit 0 (0x30) sorts before the underscore
	 * (0x5f).
	 */
	public static final int action0 = 0x7f0a0028;
	public static final int action_bar = 0x7f0a0029;
	public static final int action_bar_activity_content = 0x7f0a002a;
	public static final int action_bar_container = 0x7f0a002b;
	public static final int action_bar_root = 0x7f0a002c;
	public static final int action_bar_spinner = 0x7f0a002d;
	public static final int action_bar_subtitle = 0x7f0a002e;
	public static final int action_bar_title = 0x7f0a002f;
	public static final int action_container = 0x7f0a0030;
	public static final int action_context_bar = 0x7f0a0031;
	public static final int action_divider = 0x7f0a0032;
	/**
	 * action_filter is a blank final: it has no initializer here and gets 0x7f0a0033 in the static
	 * block, the value between action_divider (0x7f0a0032) and action_image (0x7f0a0034). Java
	 * requires each blank static final to be assigned exactly once during static initialization,
	 * so removing its assignment below, or adding a second one, stops the class from compiling.
	 */
	public static final int action_filter;
	public static final int action_image = 0x7f0a0034;
	public static final int action_menu_divider = 0x7f0a0035;
	public static final int action_menu_presenter = 0x7f0a0036;
	public static final int action_mode_bar = 0x7f0a0037;
	public static final int action_mode_bar_stub = 0x7f0a0038;
	public static final int action_mode_close_button = 0x7f0a0039;
	/**
	 * Assigned 0x7f0a003a below, filling the slot between action_mode_close_button (0x7f0a0039)
	 * and action_text (0x7f0a003b).
	 */
	public static final int action_navigation;
	public static final int action_text = 0x7f0a003b;
	public static final int actions = 0x7f0a003c;
	public static final int activity_chooser_view_content = 0x7f0a003d;
	/**
	 * The ad_ names have ad_frame in the middle of their run; its value 0x7f0a0042 is given in the
	 * static block, which keeps 0x7f0a003e to 0x7f0a0047 unbroken.
	 */
	public static final int ad_advertiser = 0x7f0a003e;
	public static final int ad_app_icon = 0x7f0a003f;
	public static final int ad_body = 0x7f0a0040;
	public static final int ad_call_to_action = 0x7f0a0041;
	public static final int ad_frame;
	public static final int ad_headline = 0x7f0a0043;
	public static final int ad_media = 0x7f0a0044;
	public static final int ad_price = 0x7f0a0045;
	public static final int ad_stars = 0x7f0a0046;
	public static final int ad_store = 0x7f0a0047;
	public static final int add = 0x7f0a0048;
	public static final int adjust_height = 0x7f0a0049;
	public static final int adjust_width = 0x7f0a004a;
	public static final int alertTitle = 0x7f0a004b;
	public static final int all = 0x7f0a004c;
	public static final int always = 0x7f0a004d;
	/**
	 * appBar_Global and appBar_Personal come before appbar_feed because capital B (0x42) sorts
	 * before lower-case b (0x62). appbar_feed then takes 0x7f0a0050 from the static block.
	 */
	public static final int appBar_Global = 0x7f0a004e;
	public static final int appBar_Personal = 0x7f0a004f;
	public static final int appbar_feed;
	public static final int async = 0x7f0a0051;
	public static final int auto = 0x7f0a0052;
	public static final int badContent = 0x7f0a0053;
	public static final int badFormat = 0x7f0a0054;
	public static final int badSpelling = 0x7f0a0055;
	public static final int barrier = 0x7f0a0056;
	public static final int beginning = 0x7f0a0057;
	public static final int blocking = 0x7f0a0058;
	public static final int bottom = 0x7f0a0059;
	public static final int bottom_constraint = 0x7f0a005a;
	public static final int bottom_control = 0x7f0a005b;
	public static final int browser_actions_header_text = 0x7f0a005c;
	public static final int browser_actions_menu_item_icon = 0x7f0a005d;
	public static final int browser_actions_menu_item_text = 0x7f0a005e;
	public static final int browser_actions_menu_items = 0x7f0a005f;
	public static final int browser_actions_menu_view = 0x7f0a0060;
	public static final int buttonPanel = 0x7f0a0061;
	/**
	 * Four blank finals sit in the button_ group: button_Report, button_Save and button_Share take
	 * 0x7f0a0062 to 0x7f0a0064, and button_Star takes 0x7f0a0067. button_Share precedes
	 * button_Share_Favorite because a name that is a prefix of another sorts first.
	 */
	public static final int button_Report;
	public static final int button_Save;
	public static final int button_Share;
	public static final int button_Share_Favorite = 0x7f0a0065;
	public static final int button_Share_Global = 0x7f0a0066;
	public static final int button_Star;
	public static final int button_Star_Favorite = 0x7f0a0068;
	public static final int button_Star_Global = 0x7f0a0069;
	public static final int button_background = 0x7f0a006a;
	public static final int button_shareText = 0x7f0a006b;
	/**
	 * The three button_shareText_ sub-names follow button_shareText (0x7f0a006b) and receive
	 * 0x7f0a006c, 0x7f0a006d and 0x7f0a006e in the static block. button_textAlign_shareText
	 * likewise gets 0x7f0a0071, between button_textAlign and button_textFormat.
	 */
	public static final int button_shareText_background;
	public static final int button_shareText_textFormat;
	public static final int button_shareText_textSize;
	public static final int button_share_share = 0x7f0a006f;
	public static final int button_textAlign = 0x7f0a0070;
	public static final int button_textAlign_shareText;
	public static final int button_textFormat = 0x7f0a0072;
	public static final int button_textSize = 0x7f0a0073;
	public static final int cancel_action = 0x7f0a0074;
	public static final int cardView = 0x7f0a0075;
	public static final int center = 0x7f0a0076;
	public static final int center_horizontal = 0x7f0a0077;
	public static final int center_vertical = 0x7f0a0078;
	public static final int chains = 0x7f0a0079;
	public static final int checkbox = 0x7f0a007a;
	public static final int checked = 0x7f0a007b;
	public static final int chronometer = 0x7f0a007c;
	public static final int clip_horizontal = 0x7f0a007d;
	public static final int clip_vertical = 0x7f0a007e;
	public static final int collapseActionView = 0x7f0a007f;
	public static final int commentEditText = 0x7f0a0080;
	public static final int constraintLayout = 0x7f0a0081;
	public static final int container = 0x7f0a0082;
	public static final int content = 0x7f0a0083;
	public static final int contentPanel = 0x7f0a0084;
	public static final int coordinator = 0x7f0a0085;
	public static final int custom = 0x7f0a0086;
	public static final int customPanel = 0x7f0a0087;
	public static final int dark = 0x7f0a0088;
	public static final int decor_content_parent = 0x7f0a0089;
	public static final int default_activity_button = 0x7f0a008a;
	public static final int descriptionText = 0x7f0a008b;
	public static final int design_bottom_sheet = 0x7f0a008c;
	public static final int design_menu_item_action_area = 0x7f0a008d;
	public static final int design_menu_item_action_area_stub = 0x7f0a008e;
	public static final int design_menu_item_text = 0x7f0a008f;
	public static final int design_navigation_view = 0x7f0a0090;
	public static final int dialog_button = 0x7f0a0091;
	public static final int dimensions = 0x7f0a0092;
	public static final int direct = 0x7f0a0093;
	public static final int disableHome = 0x7f0a0094;
	public static final int divider = 0x7f0a0095;
	public static final int dividerVert = 0x7f0a0096;
	/**
	 * Not a compile-time constant, so it cannot be used as a case label in a switch statement;
	 * code that branches on it must compare with if instead. Its value, 0x7f0a0097, is set in the
	 * static block. The same restriction holds for every field in this class declared without an
	 * initializer.
	 */
	public static final int drawer_layout;
	public static final int edit_query = 0x7f0a0098;
	public static final int emptyStarImage = 0x7f0a0099;
	public static final int end = 0x7f0a009a;
	public static final int end_padder = 0x7f0a009b;
	public static final int enterAlways = 0x7f0a009c;
	public static final int enterAlwaysCollapsed = 0x7f0a009d;
	public static final int exitUntilCollapsed = 0x7f0a009e;
	public static final int expand_activities_button = 0x7f0a009f;
	public static final int expanded_menu = 0x7f0a00a0;
	public static final int favorite_share_parent = 0x7f0a00a1;
	public static final int favorite_star_parent = 0x7f0a00a2;
	public static final int feed_vp_layout = 0x7f0a00a3;
	public static final int fill = 0x7f0a00a4;
	public static final int fill_horizontal = 0x7f0a00a5;
	public static final int fill_vertical = 0x7f0a00a6;
	public static final int filled = 0x7f0a00a7;
	public static final int filterOptions_Global = 0x7f0a00a8;
	public static final int filter_actionBar_Title = 0x7f0a00a9;
	/**
	 * filter_reset receives 0x7f0a00aa from the static block, between filter_actionBar_Title
	 * (0x7f0a00a9) and filteredButton_favorite (0x7f0a00ab). The underscore (0x5f) sorts before
	 * the lower-case e (0x65), which is why filter_ names precede filtered, while capital O puts
	 * filterOptions_Global ahead of both.
	 */
	public static final int filter_reset;
	public static final int filteredButton_favorite = 0x7f0a00ab;
	public static final int fixed = 0x7f0a00ac;
	public static final int forever = 0x7f0a00ad;
	public static final int frameContent = 0x7f0a00ae;
	public static final int fullStarImage = 0x7f0a00af;
	public static final int ghost_view = 0x7f0a00b0;
	public static final int global_refresh = 0x7f0a00b1;
	public static final int global_share_parent = 0x7f0a00b2;
	public static final int global_star_parent = 0x7f0a00b3;
	public static final int gone = 0x7f0a00b4;
	public static final int group_divider = 0x7f0a00b5;
	public static final int groups = 0x7f0a00b6;
	public static final int guideline = 0x7f0a00b7;
	public static final int home = 0x7f0a00b8;
	public static final int homeAsUp = 0x7f0a00b9;
	public static final int icon = 0x7f0a00ba;
	public static final int icon_frame = 0x7f0a00bb;
	public static final int icon_group = 0x7f0a00bc;
	public static final int icon_only = 0x7f0a00bd;
	public static final int ifRoom = 0x7f0a00be;
	public static final int image = 0x7f0a00bf;
	public static final int indeterminateBar = 0x7f0a00c0;
	public static final int info = 0x7f0a00c1;
	public static final int intro_category = 0x7f0a00c2;
	public static final int intro_description = 0x7f0a00c3;
	public static final int intro_list = 0x7f0a00c4;
	public static final int intro_next = 0x7f0a00c5;
	public static final int intro_next_parent = 0x7f0a00c6;
	public static final int intro_skip = 0x7f0a00c7;
	public static final int intro_skip_parent = 0x7f0a00c8;
	public static final int intro_subtitle = 0x7f0a00c9;
	public static final int intro_switch = 0x7f0a00ca;
	public static final int intro_title = 0x7f0a00cb;
	public static final int invisible = 0x7f0a00cc;
	public static final int italic = 0x7f0a00cd;
	public static final int item_touch_helper_previous_elevation = 0x7f0a00ce;
	public static final int labeled = 0x7f0a00cf;
	public static final int largeLabel = 0x7f0a00d0;
	public static final int layoutQuoteShare = 0x7f0a00d1;
	public static final int left = 0x7f0a00d2;
	public static final int light = 0x7f0a00d3;
	public static final int line1 = 0x7f0a00d4;
	public static final int line3 = 0x7f0a00d5;
	public static final int listMode = 0x7f0a00d6;
	public static final int list_item = 0x7f0a00d7;
	public static final int listview_background_shape = 0x7f0a00d8;
	public static final int masked = 0x7f0a00d9;
	public static final int media_actions = 0x7f0a00da;
	public static final int message = 0x7f0a00db;
	public static final int middle = 0x7f0a00dc;
	public static final int mini = 0x7f0a00dd;
	public static final int mtrl_child_content_container = 0x7f0a00de;
	public static final int mtrl_internal_children_alpha_tag = 0x7f0a00df;
	public static final int multiply = 0x7f0a00e0;
	/**
	 * The nav_ ids run without gaps from 0x7f0a00e1 to 0x7f0a00e6, and nav_feed precedes
	 * nav_feedGlobal because it is a prefix of it.
	 */
	public static final int nav_about = 0x7f0a00e1;
	public static final int nav_favorites = 0x7f0a00e2;
	public static final int nav_feed = 0x7f0a00e3;
	public static final int nav_feedGlobal = 0x7f0a00e4;
	public static final int nav_notification = 0x7f0a00e5;
	public static final int nav_view = 0x7f0a00e6;
	public static final int navigation_header_container = 0x7f0a00e7;
	public static final int never = 0x7f0a00e8;
	public static final int none = 0x7f0a00e9;
	public static final int normal = 0x7f0a00ea;
	public static final int noteDescriptionText = 0x7f0a00eb;
	public static final int notification_actionBar_Title = 0x7f0a00ec;
	public static final int notification_background = 0x7f0a00ed;
	public static final int notification_main_column = 0x7f0a00ee;
	public static final int notification_main_column_container = 0x7f0a00ef;
	public static final int off = 0x7f0a00f0;
	public static final int on = 0x7f0a00f1;
	public static final int outline = 0x7f0a00f2;
	public static final int packed = 0x7f0a00f3;
	public static final int parallax = 0x7f0a00f4;
	public static final int parent = 0x7f0a00f5;
	public static final int parentPanel = 0x7f0a00f6;
	public static final int parent_matrix = 0x7f0a00f7;
	public static final int percent = 0x7f0a00f8;
	public static final int personal_refresh = 0x7f0a00f9;
	public static final int pin = 0x7f0a00fa;
	public static final int progress_circular = 0x7f0a00fb;
	public static final int progress_horizontal = 0x7f0a00fc;
	public static final int quoteMark = 0x7f0a00fd;
	/**
	 * quoteMark_feed gets 0x7f0a00fe in the static block, directly after quoteMark at 0x7f0a00fd.
	 */
	public static final int quoteMark_feed;
	public static final int radio = 0x7f0a00ff;
	public static final int rateLater = 0x7f0a0100;
	public static final int rateNever = 0x7f0a0101;
	public static final int rateNow = 0x7f0a0102;
	public static final int rateText = 0x7f0a0103;
	public static final int ratingBar = 0x7f0a0104;
	public static final int ratingBarContainer = 0x7f0a0105;
	public static final int recyclerFavoriteList = 0x7f0a0106;
	public static final int recyclerGlobalList = 0x7f0a0107;
	public static final int recyclerIntroList = 0x7f0a0108;
	public static final int recyclerView_Categories = 0x7f0a0109;
	public static final int recyclerView_Languages = 0x7f0a010a;
	public static final int recycler_view = 0x7f0a010b;
	/**
	 * Two similar names stay distinct: refreshButton gets 0x7f0a010c and refresh_button gets
	 * 0x7f0a010f, both in the static block, with the _Favorite and _Global variants between them.
	 * Capital B sorts before the underscore, so refreshButton_Global comes before refresh_button.
	 */
	public static final int refreshButton;
	public static final int refreshButton_Favorite = 0x7f0a010d;
	public static final int refreshButton_Global = 0x7f0a010e;
	public static final int refresh_button;
	public static final int right = 0x7f0a0110;
	public static final int right_icon = 0x7f0a0111;
	public static final int right_side = 0x7f0a0112;
	public static final int save_image_matrix = 0x7f0a0113;
	public static final int save_non_transition_alpha = 0x7f0a0114;
	public static final int save_scale_type = 0x7f0a0115;
	public static final int screen = 0x7f0a0116;
	public static final int scroll = 0x7f0a0117;
	public static final int scrollIndicatorDown = 0x7f0a0118;
	public static final int scrollIndicatorUp = 0x7f0a0119;
	public static final int scrollView = 0x7f0a011a;
	public static final int scrollable = 0x7f0a011b;
	public static final int search_badge = 0x7f0a011c;
	public static final int search_bar = 0x7f0a011d;
	public static final int search_button = 0x7f0a011e;
	public static final int search_close_btn = 0x7f0a011f;
	public static final int search_edit_frame = 0x7f0a0120;
	public static final int search_go_btn = 0x7f0a0121;
	public static final int search_mag_icon = 0x7f0a0122;
	public static final int search_plate = 0x7f0a0123;
	public static final int search_src_text = 0x7f0a0124;
	public static final int search_voice_btn = 0x7f0a0125;
	public static final int seekbar = 0x7f0a0126;
	public static final int seekbar_value = 0x7f0a0127;
	public static final int select_dialog_listview = 0x7f0a0128;
	public static final int selected = 0x7f0a0129;
	public static final int settings_about = 0x7f0a012a;
	public static final int settings_notification = 0x7f0a012b;
	public static final int shadow_heart = 0x7f0a012c;
	public static final int shadow_share = 0x7f0a012d;
	public static final int share_actionBar_Title = 0x7f0a012e;
	/**
	 * share_content takes 0x7f0a012f from the static block, between share_actionBar_Title and
	 * share_quoteclose_side.
	 */
	public static final int share_content;
	public static final int share_quoteclose_side = 0x7f0a0130;
	public static final int share_quoteopen = 0x7f0a0131;
	public static final int share_quoteopen_side = 0x7f0a0132;
	public static final int shortcut = 0x7f0a0133;
	public static final int showCustom = 0x7f0a0134;
	public static final int showHome = 0x7f0a0135;
	public static final int showTitle = 0x7f0a0136;
	public static final int smallLabel = 0x7f0a0137;
	public static final int snackbar_action = 0x7f0a0138;
	public static final int snackbar_text = 0x7f0a0139;
	public static final int snap = 0x7f0a013a;
	public static final int snapMargins = 0x7f0a013b;
	public static final int spacer = 0x7f0a013c;
	public static final int spinner = 0x7f0a013d;
	public static final int split_action_bar = 0x7f0a013e;
	public static final int spread = 0x7f0a013f;
	public static final int spread_inside = 0x7f0a0140;
	public static final int src_atop = 0x7f0a0141;
	public static final int src_in = 0x7f0a0142;
	public static final int src_over = 0x7f0a0143;
	public static final int standard = 0x7f0a0144;
	public static final int start = 0x7f0a0145;
	/**
	 * start_muted_checkbox is set to 0x7f0a0146 in the static block, following start at
	 * 0x7f0a0145.
	 */
	public static final int start_muted_checkbox;
	public static final int status_bar_latest_event_content = 0x7f0a0147;
	public static final int stretch = 0x7f0a0148;
	public static final int submenuarrow = 0x7f0a0149;
	public static final int submit_area = 0x7f0a014a;
	public static final int subtitle_share = 0x7f0a014b;
	public static final int switchWidget = 0x7f0a014c;
	public static final int tabMode = 0x7f0a014d;
	public static final int tabs_Global = 0x7f0a014e;
	public static final int tabs_personal = 0x7f0a014f;
	public static final int tabs_share = 0x7f0a0150;
	public static final int tag_accessibility_actions = 0x7f0a0151;
	public static final int tag_accessibility_clickable_spans = 0x7f0a0152;
	public static final int tag_accessibility_heading = 0x7f0a0153;
	public static final int tag_accessibility_pane_title = 0x7f0a0154;
	public static final int tag_screen_reader_focusable = 0x7f0a0155;
	public static final int tag_transition_group = 0x7f0a0156;
	public static final int tag_unhandled_key_event_manager = 0x7f0a0157;
	public static final int tag_unhandled_key_listeners = 0x7f0a0158;
	/**
	 * text and text2 precede textCategories, and textView3 precedes text_Author, because digits
	 * and capitals sort below the underscore. The underscore in turn sorts below lower-case
	 * letters, so text_error comes after text_Undo.
	 */
	public static final int text = 0x7f0a0159;
	public static final int text2 = 0x7f0a015a;
	public static final int textCategories = 0x7f0a015b;
	public static final int textLanguage = 0x7f0a015c;
	public static final int textSpacerNoButtons = 0x7f0a015d;
	public static final int textSpacerNoTitle = 0x7f0a015e;
	public static final int textStart = 0x7f0a015f;
	public static final int textView2 = 0x7f0a0160;
	public static final int textView3 = 0x7f0a0161;
	/**
	 * Seven text_ names are blank finals: text_Author (0x7f0a0162), text_Author_Share
	 * (0x7f0a0165), text_Author_shareText (0x7f0a0166), text_Quote (0x7f0a016a), text_Quote_Share
	 * (0x7f0a016d), text_Quote_shareText (0x7f0a016e) and text_error_main (0x7f0a0171). Their
	 * values come only from the static block. Any static initializer placed above that block in
	 * this class would therefore still read 0 for them.
	 */
	public static final int text_Author;
	public static final int text_Author_Favorite = 0x7f0a0163;
	public static final int text_Author_Global = 0x7f0a0164;
	public static final int text_Author_Share;
	public static final int text_Author_shareText;
	public static final int text_Favorite_Shared = 0x7f0a0167;
	public static final int text_Global_Fav = 0x7f0a0168;
	public static final int text_Global_Shared = 0x7f0a0169;
	public static final int text_Quote;
	public static final int text_Quote_Favorite = 0x7f0a016b;
	public static final int text_Quote_Global = 0x7f0a016c;
	public static final int text_Quote_Share;
	public static final int text_Quote_shareText;
	public static final int text_Undo = 0x7f0a016f;
	public static final int text_error = 0x7f0a0170;
	public static final int text_error_main;
	public static final int text_input_password_toggle = 0x7f0a0172;
	public static final int text_position = 0x7f0a0173;
	public static final int textinput_counter = 0x7f0a0174;
	public static final int textinput_error = 0x7f0a0175;
	public static final int textinput_helper_text = 0x7f0a0176;
	public static final int time = 0x7f0a0177;
	public static final int title = 0x7f0a0178;
	public static final int titleDividerNoCustom = 0x7f0a0179;
	public static final int titleText = 0x7f0a017a;
	public static final int title_template = 0x7f0a017b;
	public static final int top = 0x7f0a017c;
	public static final int topPanel = 0x7f0a017d;
	public static final int touch_outside = 0x7f0a017e;
	public static final int transition_current_scene = 0x7f0a017f;
	public static final int transition_layout_save = 0x7f0a0180;
	public static final int transition_position = 0x7f0a0181;
	public static final int transition_scene_layoutid_cache = 0x7f0a0182;
	public static final int transition_transform = 0x7f0a0183;
	public static final int unchecked = 0x7f0a0184;
	public static final int uniform = 0x7f0a0185;
	public static final int unlabeled = 0x7f0a0186;
	public static final int up = 0x7f0a0187;
	public static final int useLogo = 0x7f0a0188;
	/**
	 * videostatus_text gets 0x7f0a0189 in the static block, between useLogo (0x7f0a0188) and
	 * viewPager (0x7f0a018a). The d of vid sorts before the e of vie, which puts it ahead of
	 * viewPager.
	 */
	public static final int videostatus_text;
	public static final int viewPager = 0x7f0a018a;
	public static final int view_offset_helper = 0x7f0a018b;
	public static final int view_pager_global = 0x7f0a018c;
	public static final int view_pager_personal = 0x7f0a018d;
	public static final int view_pager_share = 0x7f0a018e;
	public static final int visible = 0x7f0a018f;
	/**
	 * watermark_share, set to 0x7f0a0190 below, falls between visible and wide.
	 */
	public static final int watermark_share;
	public static final int wide = 0x7f0a0191;
	public static final int withText = 0x7f0a0192;
	public static final int wrap = 0x7f0a0193;
	public static final int wrap_content = 0x7f0a0194;
	public static final int wrongAuthor = 0x7f0a0195;
	/**
	 * wrongCategory is the last field declared and holds the highest value, 0x7f0a0196. That is
	 * 406 past the base 0x7f0a0000, matching its place as the 407th field. If the unbroken
	 * numbering is kept, a new name inserted anywhere before it shifts the value of every later
	 * field by one.
	 */
	public static final int wrongCategory = 0x7f0a0196;

	// These ids are assigned at class initialization, so they are not compile-time constants.
	static {
		// Each assignment here targets a field declared above without an initializer, 28 in all.
		// Every value equals the one its declared position calls for, so the table keeps one value
		// per field with no repeats. The order of these statements does not affect the result,
		// since none of them reads another field.
		action_filter = 0x7f0a0033;
		action_navigation = 0x7f0a003a;
		ad_frame = 0x7f0a0042;
		appbar_feed = 0x7f0a0050;
		button_Report = 0x7f0a0062;
		button_Save = 0x7f0a0063;
		button_Share = 0x7f0a0064;
		button_Star = 0x7f0a0067;
		button_shareText_background = 0x7f0a006c;
		button_shareText_textFormat = 0x7f0a006d;
		button_shareText_textSize = 0x7f0a006e;
		button_textAlign_shareText = 0x7f0a0071;
		drawer_layout = 0x7f0a0097;
		filter_reset = 0x7f0a00aa;
		quoteMark_feed = 0x7f0a00fe;
		refreshButton = 0x7f0a010c;
		refresh_button = 0x7f0a010f;
		share_content = 0x7f0a012f;
		start_muted_checkbox = 0x7f0a0146;
		// These assignments keep declaration order. text_Author_Share and text_Author_shareText
		// differ only in the case of their s, and their values 0x7f0a0165 and 0x7f0a0166 follow
		// that order because capital S precedes lower-case s.
		text_Author = 0x7f0a0162;
		text_Author_Share = 0x7f0a0165;
		text_Author_shareText = 0x7f0a0166;
		text_Quote = 0x7f0a016a;
		text_Quote_Share = 0x7f0a016d;
		text_Quote_shareText = 0x7f0a016e;
		text_error_main = 0x7f0a0171;
		videostatus_text = 0x7f0a0189;
		// Last assignment of the static block. Once the block finishes, no field of this class
		// still holds the default value 0.
		watermark_share = 0x7f0a0190;
	}
}
