/*
 * Names int identifiers for views as public static final fields, so callers can look up views by
 * name. Some fields get their number in the declaration, and the rest are blank finals filled in
 * once by the static initializer at the end of the class. The block comments group the fields for
 * login, normal login, password change and password-change captcha, followed by a long run of
 * initialized fields. Beyond these fixed values the class has no state and offers no methods.
 */
package com.sysabex.loginsdk;

/**
 * Final with only static members, so it is used purely by referring to ViewIds fields.
 */
public final class ViewIds {
	/* Login Related Items */

	public static final int buttonMobilsignLoginSignIn = 2131755504;
	/**
	 * Initialized inline, so it is a constant variable whose value javac copies into reading
	 * classes. Its 2131755502 is one below editTextMobilsignLoginTck's 2131755503, which in turn
	 * is one below the sign-in button's 2131755504.
	 */
	public static final int editTextMobilsignLoginMsisdn = 2131755502;
	public static final int editTextMobilsignLoginTck = 2131755503;
	public static final int imageViewCustomDialogSysabexIcon = 2131755493;
	public static final int linearLayoutBaseRememberMe = 2131755496;
	public static final int linearLayoutCustomDialogBase = 2131755491;

	public static final int linearLayoutLoginBaseForLeftMenuClick = 2131755506;
	public static final int linearLayoutMobilsignLoginBase = 2131755501;
	public static final int linearLayoutOpenMessageAdSoyad = 2131755505;
	public static final int dividerPass = 2131755466;
	public static final int relativeLayoutCustomDialog = 2131755492;
	public static final int relativeLayoutRememberMe = 2131755495;

	/**
	 * Blank final set to 2131755499 in the static block. The no button (2131755500) and
	 * rememberMeInformationText (2131755498) are set there too, while imageRememberMe between them
	 * gets 2131755497 inline.
	 */
	public static final int rememberMeYesButton;
	public static final int rememberMeNoButton;
	public static final int imageRememberMe = 2131755497;
	public static final int rememberMeInformationText;
	public static final int buttonCommonPopup;

	/**
	 * All four popup and dialog fields here are blank finals, so their numbers (2131755487 to
	 * 2131755489 and 2131755494) exist only in the static block.
	 */
	public static final int loginSdkCommonPopupType;
	public static final int loginSdkCommonPopupInfo;
	public static final int imageViewCommonPopupType;
	public static final int imageViewCustomDialogCircle;

	/** Login Buttons for Normal Login **/

	public static final int editTextNormalLoginPassword;
	/**
	 * The fields under this heading are all blank finals, so none can appear as a switch case
	 * label; code comparing a view id against them has to use ordinary equality tests.
	 */
	public static final int editTextNormalLoginMsisdn;
	public static final int buttonNormalLoginSignIn;
	public static final int buttonNormalLoginForgotUser;
	public static final int buttonForgotPassword;
	public static final int buttonTakePassword;
	public static final int buttonFreeText;

	/**
	 * The login captcha group takes 2131755456 to 2131755459 from the static block, one number per
	 * field.
	 */
	public static final int linearLloginPasswordCaptcha;
	public static final int editTextCaptcha;
	public static final int imageviewloginPasswordCaptcha;
	public static final int imageviewloginPasswordCaptchaRefresh;

	public static final int checkBoxNormalLoginRememberMe;
	public static final int checkBoxNormalLoginRememberMeHint;

	/**
	 * Unlike this constant (2131755450), linearLayoutBaseLogin on the next line is a blank final,
	 * assigned 2131755451 in the static block.
	 */
	public static final int relativeLayoutBaseLogin = 2131755450;
	public static final int linearLayoutBaseLogin;
	public static final int scrollViewLogin = 2131755452;
	public static final int linearLayoutNormalLoginBase = 2131755453;
	public static final int linearLayoutChangePass = 2131755436;
	public static final int scrollViewChangePass = 2131755435;
	public static final int relativeLayoutPasswordField = 2131755464;

	public static final int linearLayoutBaseChangePassword;

	/**
	 * Blank final, set to 2131755445 in the static block, while relativeLayoutChangePassword below
	 * is given 2131755432 inline.
	 */
	public static final int buttonChangePassword;
	public static final int relativeLayoutChangePassword = 2131755432;
	public static final int lsdkHeader = 2131755433;

	/** Password Change Fields **/

	public static final int editTextChangePassMsisdn;
	/**
	 * The old, new and repeated-new password fields receive 2131755438, 2131755439 and 2131755440
	 * in the static block, after the msisdn field's 2131755437.
	 */
	public static final int editTextChangePassOld;
	public static final int editTextChangePassNew;
	public static final int editTextChangePassNewRe;

	/** Password Change Captcha **/

	public static final int linearChangePasswordCaptcha;
	/**
	 * These captcha fields are set from 2131755441 to 2131755444 in the static block; a new field
	 * here needs a matching assignment there, or compilation fails.
	 */
	public static final int imageviewChangePasswordCaptcha;
	public static final int imageviewChangePasswordCaptchaRefresh;
	public static final int editTextChangePasswordCaptcha;

	public static final int layout_forgot_password = 2131755446;

	public static final int action_divider = 2131755568;

	/**
	 * button1 to button3 are blank finals, assigned the consecutive values 2131755447, 2131755448
	 * and 2131755449 in the static block.
	 */
	public static final int button1;
	public static final int button2;
	public static final int button3;
	public static final int action0 = 2131755564;
	/**
	 * The five header fields from here are blank finals, set in the static block to 2131755482
	 * through 2131755486.
	 */
	public static final int lsdkRelativeLayoutHeader;
	public static final int lsdkImageViewHeaderLeft;
	public static final int lsdkImageViewHeaderCenter;
	public static final int lsdkLinearLayoutHeaderTextBg;
	public static final int lsdkTextViewHeader;

	public static final int lsdkEditTextEmail;
	public static final int lsdkButtonRememberMe;
	public static final int lsdkButtonOtherMsisdn;
	public static final int lsdkTextViewMsisdn;
	public static final int lsdkDescription;
	public static final int lsdkTextViewTimer;
	public static final int lsdkLinearLayoutEditTexts;

	/**
	 * The four numbered edit-text fields get the consecutive values 2131755477 to 2131755480 from
	 * the static block, in the same order as their names.
	 */
	public static final int lsdkEditTextOtp1;
	public static final int lsdkEditTextOtp2;
	public static final int lsdkEditTextOtp3;
	public static final int lsdkEditTextOtp4;
	public static final int lsdkButtonReSend;
	public static final int textViewDescription;
	public static final int cancel_action = 2131755565;
	/**
	 * From cancel_action just above down to wrap_content, every field has its number in the
	 * declaration and is therefore a compile-time constant.
	 */
	public static final int radio = 2131755128;
	public static final int title_template = 2131755116;
	public static final int alertTitle = 2131755117;
	public static final int topPanel = 2131755115;
	public static final int buttonPanel = 2131755112;
	public static final int parentPanel = 2131755114;
	public static final int select_dialog_listview = 2131755148;
	public static final int text = 2131755574;
	public static final int status_bar_latest_event_content = 2131755566;
	public static final int normal = 2131755027;
	public static final int action_bar = 2131755134;
	public static final int action_bar_activity_content = 2131755008;
	public static final int action_bar_container = 2131755133;
	public static final int action_bar_root = 2131755129;
	public static final int action_context_bar = 2131755135;
	public static final int action_bar_subtitle = 2131755103;
	public static final int action_bar_title = 2131755102;
	public static final int action_mode_bar_stub = 2131755130;
	public static final int up = 2131755020;
	public static final int action_mode_bar = 2131755131;
	public static final int none = 2131755031;
	public static final int info = 2131755575;
	public static final int line1 = 2131755569;
	public static final int text2 = 2131755572;
	public static final int line3 = 2131755573;
	public static final int chronometer = 2131755571;
	public static final int time = 2131755570;
	public static final int progress_circular = 2131755017;
	public static final int split_action_bar = 2131755019;
	public static final int decor_content_parent = 2131755132;
	public static final int homeAsUp = 2131755030;
	public static final int useLogo = 2131755035;
	public static final int showHome = 2131755033;
	public static final int showTitle = 2131755034;
	public static final int progress_horizontal = 2131755018;
	public static final int title = 2131755111;
	public static final int end_padder = 2131755576;
	public static final int default_activity_button = 2131755108;
	public static final int image = 2131755107;
	public static final int expand_activities_button = 2131755106;
	public static final int activity_chooser_view_content = 2131755105;
	public static final int home = 2131755015;
	public static final int media_actions = 2131755567;
	public static final int action_bar_spinner = 2131755009;
	public static final int list_item = 2131755109;
	public static final int custom = 2131755124;
	public static final int showCustom = 2131755032;
	public static final int expanded_menu = 2131755125;
	public static final int checkbox = 2131755126;
	public static final int listMode = 2131755026;
	public static final int tabMode = 2131755028;
	public static final int icon = 2131755110;
	public static final int search_badge = 2131755138;
	public static final int search_bar = 2131755137;
	public static final int search_mag_icon = 2131755141;
	public static final int search_plate = 2131755142;
	public static final int search_button = 2131755139;
	public static final int search_close_btn = 2131755144;
	public static final int search_edit_frame = 2131755140;
	public static final int search_voice_btn = 2131755147;
	public static final int search_go_btn = 2131755146;
	public static final int search_src_text = 2131755143;
	public static final int submit_area = 2131755145;
	public static final int textSpacerNoButtons = 2131755121;
	public static final int edit_query = 2131755136;
	public static final int shortcut = 2131755127;
	public static final int screen = 2131755052;
	public static final int src_over = 2131755055;
	public static final int src_atop = 2131755053;
	public static final int src_in = 2131755054;
	public static final int multiply = 2131755051;
	public static final int middle = 2131755065;
	public static final int action_menu_divider = 2131755010;
	public static final int action_menu_presenter = 2131755011;
	public static final int action_mode_close_button = 2131755104;
	public static final int always = 2131755074;
	public static final int beginning = 2131755064;
	public static final int collapseActionView = 2131755075;
	public static final int contentPanel = 2131755118;
	public static final int customPanel = 2131755123;
	public static final int disableHome = 2131755029;
	public static final int end = 2131755023;
	public static final int ifRoom = 2131755076;
	public static final int never = 2131755077;
	public static final int scrollView = 2131755120;
	public static final int withText = 2131755078;
	public static final int wrap_content = 2131755041;
	/**
	 * The only blank final after the long constant run; its number 2131755245 comes from the
	 * static block, and removing either this declaration or that assignment stops the class from
	 * compiling.
	 */
	public static final int container;

	static {
		// Assigns all 54 blank finals declared above, listed by name rather than in declaration
		// order. Java rejects the class if any blank final is assigned twice or never, so every
		// field added without an initializer needs a line here.
		button1 = 2131755447;
		button2 = 2131755448;
		button3 = 2131755449;
		buttonChangePassword = 2131755445;
		buttonCommonPopup = 2131755490;
		buttonForgotPassword = 2131755467;
		buttonFreeText = 2131755468;
		buttonNormalLoginForgotUser = 2131755463;
		buttonNormalLoginSignIn = 2131755462;
		buttonTakePassword = 2131755465;
		checkBoxNormalLoginRememberMe = 2131755460;
		checkBoxNormalLoginRememberMeHint = 2131755461;
		// Listed here by name, between the checkBox and editText entries, although container is
		// the last field declared.
		container = 2131755245;
		editTextCaptcha = 2131755459;
		editTextChangePassMsisdn = 2131755437;
		editTextChangePassNew = 2131755439;
		editTextChangePassNewRe = 2131755440;
		editTextChangePassOld = 2131755438;
		editTextChangePasswordCaptcha = 2131755444;
		editTextNormalLoginMsisdn = 2131755454;
		editTextNormalLoginPassword = 2131755455;
		imageViewCommonPopupType = 2131755487;
		imageViewCustomDialogCircle = 2131755494;
		imageviewChangePasswordCaptcha = 2131755442;
		imageviewChangePasswordCaptchaRefresh = 2131755443;
		imageviewloginPasswordCaptcha = 2131755457;
		imageviewloginPasswordCaptchaRefresh = 2131755458;
		linearChangePasswordCaptcha = 2131755441;
		linearLayoutBaseChangePassword = 2131755434;
		linearLayoutBaseLogin = 2131755451;
		linearLloginPasswordCaptcha = 2131755456;
		loginSdkCommonPopupInfo = 2131755489;
		loginSdkCommonPopupType = 2131755488;
		lsdkButtonOtherMsisdn = 2131755472;
		lsdkButtonReSend = 2131755481;
		lsdkButtonRememberMe = 2131755471;
		lsdkDescription = 2131755474;
		lsdkEditTextEmail = 2131755470;
		// The OTP edit-text assignments run in step with their numbers, so the fields and their
		// values ascend together from 2131755477.
		lsdkEditTextOtp1 = 2131755477;
		lsdkEditTextOtp2 = 2131755478;
		lsdkEditTextOtp3 = 2131755479;
		lsdkEditTextOtp4 = 2131755480;
		lsdkImageViewHeaderCenter = 2131755484;
		lsdkImageViewHeaderLeft = 2131755483;
		lsdkLinearLayoutEditTexts = 2131755476;
		lsdkLinearLayoutHeaderTextBg = 2131755485;
		lsdkRelativeLayoutHeader = 2131755482;
		lsdkTextViewHeader = 2131755486;
		lsdkTextViewMsisdn = 2131755473;
		lsdkTextViewTimer = 2131755475;
		rememberMeInformationText = 2131755498;
		rememberMeNoButton = 2131755500;
		rememberMeYesButton = 2131755499;
		// Last assignment; when it finishes, every blank final in ViewIds holds its value and
		// class initialization is complete.
		textViewDescription = 2131755469;
	}

}
