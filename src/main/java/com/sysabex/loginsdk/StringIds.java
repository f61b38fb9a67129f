/*
 * Names int identifiers for strings as public static final fields, so other code can refer to a
 * string by name instead of by number. Two kinds of field are mixed together: most get their
 * number in the declaration, while the rest are blank finals whose number is set once in the
 * static initializer. The class has no methods and no mutable state. Nothing needs calling before
 * use; the JVM initializes the class on the first read of a blank final.
 */
package com.sysabex.loginsdk;

/**
 * Declared final so no subclass can add or hide identifiers; every member is static, so callers
 * read the fields straight from the class.
 */
public final class StringIds {
	/**
	 * A static final int with a literal initializer is a constant variable, so javac copies
	 * 2131296546 into every class that reads logoutAlertPositive; after changing the number here,
	 * those classes must be recompiled or they keep the old value.
	 */
	public static final int logoutAlertPositive = 2131296546;
	public static final int status_bar_notification_info_overflow = 2131296321;
	public static final int lsdk_mail_hint = 2131296557;
	public static final int rememberMeNo = 2131296597;
	public static final int lsdkloginButtonSignIn = 2131296568;
	public static final int title_activity_login = 2131296701;
	public static final int tcell_account_name = 2131296698;
	public static final int login3LoginButtonOther = 2131296509;
	public static final int normalLoginText = 2131296584;
	public static final int logoutAlertNegative = 2131296545;
	public static final int prompt_email = 2131296588;
	public static final int login3LoginButton = 2131296508;
	public static final int mobilsignLoginText = 2131296579;
	public static final int app_name = 2131296422;
	public static final int rememberMeHeader = 2131296594;
	public static final int error_invalid_email = 2131296490;
	public static final int imageContentDesc = 2131296501;
	/**
	 * Blank final: with no initializer, its value (2131296559) comes from the static block below
	 * and is not a compile-time constant. It cannot serve as a switch case label, and reading it
	 * makes the JVM run StringIds initialization first.
	 */
	public static final int lsdk_mail_wrongmail_error;
	public static final int error_incorrect_password = 2131296489;

	public static final int lsdk_otp_gsm_hint = 2131296560;
	public static final int lsdk_mail_description;
	public static final int action_sign_in = 2131296406;
	public static final int lsdk_otp_gsm_next = 2131296561;

	public static final int error_field_required = 2131296488;
	/**
	 * This field and the next get their numbers only in the static block, which assigns fields in
	 * a different order than they are declared; that order does not matter because no assignment
	 * reads another field.
	 */
	public static final int lsdk_send_otp_title;
	public static final int lsdk_send_mail_title;
	public static final int auth_token_type = 2131296426;
	public static final int action_sign_in_short = 2131296407;
	public static final int prompt_password = 2131296589;
	public static final int login3gConnectionTypeChanged = 2131296510;
	public static final int login3gInvalidTwoDigis = 2131296511;
	public static final int login3gTooManyCall = 2131296512;
	public static final int rememberMeYes = 2131296599;
	public static final int loginMobilsigLoginNewPassword1 = 2131296524;
	public static final int rememberMeText = 2131296598;
	public static final int abc_action_mode_done = 2131296261;
	public static final int loginMobilsigLoginNewPassword2 = 2131296525;

	public static final int loginMobilsigLoginNewPassword3 = 2131296526;
	/**
	 * Set in the static block to 2131296596, one above the 2131296595 given to
	 * rememberMeInfoPart1.
	 */
	public static final int rememberMeInfoPart2;
	public static final int loginMobilSignDate = 2131296523;
	public static final int lsdkloginHeader;
	public static final int loginMobilSignClock = 2131296522;
	public static final int lsdkchangePasswordHeader;
	public static final int mobilSignHeaderWaiting = 2131296576;
	public static final int rememberMeInfoPart1;
	/**
	 * Declared before the static block and assigned there (2131296543); the name must match that
	 * assignment exactly, or the class fails to compile.
	 */
	public static final int loginpage_remeberme_hint_default;
	
	static{
		
		// Assigns each of the 27 blank finals declared in this class. Java rejects the class if a
		// blank final is left unassigned or assigned twice, so a new field without an initializer
		// needs a line here. Several targets, such as changePassInvalidCaptcha, are declared
		// further down; assigning by simple name is a forward reference Java permits.
		changePassInvalidCaptcha = 2131296436;
		changePassInvalidUserName = 2131296438;
		changePassServiceOnFailure = 2131296443;
		changePassServiceOnSuccess = 2131296444;
		changePassword_Success = 2131296446;
		changePassword_newPassword = 2131296449;
		changePassword_passwordMatch = 2131296454;
		loginCaptchaRequired = 2131296514;
		loginInvalidCaptcha = 2131296519;
		loginInvalidCredentials = 2131296520;
		loginPasswordExpired = 2131296540;
		loginServiceOnFailure = 2131296542;
		loginpage_remeberme_hint_default = 2131296543;
		lsdkLoginCheckPass = 2131296547;
		lsdkLoginCheckUsername = 2131296548;
		lsdkRememberMeHeader = 2131296549;
		lsdk_font_sysabex_satura_demi = 2131296553;
		lsdk_font_sysabex_satura_medium = 2131296554;
		lsdk_mail_description = 2131296556;
		lsdk_mail_wrongmail_error = 2131296559;
		lsdk_otp_gsm_title = 2131296562;
		lsdk_send_mail_title = 2131296565;
		lsdk_send_otp_title = 2131296566;
		lsdkchangePasswordHeader = 2131296567;
		lsdkloginHeader = 2131296570;
		rememberMeInfoPart1 = 2131296595;
		rememberMeInfoPart2 = 2131296596;
	}
	
	
	
	/**
	 * The abc_ fields in this run all have initializers, so they are constant variables usable as
	 * switch case labels, unlike the blank finals mixed in further down.
	 */
	public static final int abc_action_bar_home_description = 2131296256;

	public static final int abc_action_bar_home_description_format = 2131296257;

	public static final int abc_action_bar_home_subtitle_description_format = 2131296258;

	public static final int abc_action_bar_up_description = 2131296259;

	public static final int abc_action_menu_overflow_description = 2131296260;

	public static final int abc_activity_chooser_view_see_all = 2131296262;

	public static final int abc_activitychooserview_choose_application = 2131296263;

	public static final int abc_search_hint = 2131296266;

	public static final int abc_searchview_description_clear = 2131296267;

	public static final int abc_searchview_description_query = 2131296268;

	public static final int abc_searchview_description_search = 2131296269;

	public static final int abc_searchview_description_submit = 2131296270;

	public static final int abc_searchview_description_voice = 2131296271;

	public static final int abc_shareactionprovider_share_with = 2131296272;

	public static final int abc_shareactionprovider_share_with_application = 2131296273;

	public static final int abc_toolbar_collapse_description = 2131296274;
	/**
	 * From here on, blank-final and initialized fields are interleaved, so whether a name is a
	 * compile-time constant must be checked at its own declaration.
	 */
	public static final int account_type = 2131296404;
	public static final int allowedCharactersPhoneEdit = 2131296418;
	public static final int allowedCharactersPhoneEditCC = 2131296419;
	public static final int changePassAccountLocked = 2131296434;
	public static final int changePassCaptchaRequired = 2131296435;
	/**
	 * Blank final, assigned 2131296436 in the static block; that value falls between its
	 * initialized neighbours changePassCaptchaRequired (2131296435) and
	 * changePassInvalidCredentials (2131296437).
	 */
	public static final int changePassInvalidCaptcha;
	public static final int changePassInvalidCredentials = 2131296437;
	public static final int changePassInvalidUserName;
	public static final int changePassMsisdnHint = 2131296439;
	public static final int changePassNewPassAgainHint = 2131296440;
	public static final int changePassNewPassHint = 2131296441;
	public static final int changePassOldPassHint = 2131296442;
	public static final int changePassServiceOnFailure;
	public static final int changePassServiceOnSuccess;
	public static final int changePasswordChange = 2131296445;
	public static final int changePassword_Success;
	public static final int changePassword_invalidChars = 2131296447;
	public static final int changePassword_msisdn = 2131296448;
	public static final int changePassword_newPassword;
	public static final int changePassword_newPasswordEmpty = 2131296450;
	public static final int changePassword_nonturkcellSubscriber = 2131296451;
	public static final int changePassword_oldNewMatch = 2131296452;
	public static final int changePassword_oldPasswordEmpty = 2131296453;
	public static final int changePassword_passwordMatch;
	public static final int changePassword_phoneInfo = 2131296455;
	public static final int changePassword_quit = 2131296456;
	public static final int changePassword_sameChars = 2131296457;
	public static final int changePassword_seqChars = 2131296458;
	public static final int changePassword_sysabexSubscriber = 2131296459;
	public static final int commonPopupHeaderApproval = 2131296463;
	public static final int commonPopupHeaderCaution = 2131296464;
	public static final int commonPopupHeaderError = 2131296465;
	public static final int commonPopupHeaderInfo = 2131296466;
	public static final int commonPopupHeaderPositive = 2131296467;
	public static final int commonpopupbuttonnegative = 2131296468;
	public static final int commonpopupbuttonok = 2131296469;
	public static final int commonpopupbuttonpositive = 2131296470;
	public static final int error_invalid_password = 2131296491;
	public static final int loginAccountLocked = 2131296513;
	/**
	 * In this run, loginCaptchaRequired, loginInvalidCaptcha, loginInvalidCredentials,
	 * loginPasswordExpired and loginServiceOnFailure are blank finals. Other classes read them
	 * from StringIds at run time instead of having the numbers copied in.
	 */
	public static final int loginCaptchaRequired;
	public static final int loginErrorGsmEmpty = 2131296515;
	public static final int loginErrorTcId = 2131296516;
	public static final int loginErrorSysabexSifre = 2131296517;
	public static final int loginErrorTwoDigit = 2131296518;
	public static final int loginInvalidCaptcha;
	public static final int loginInvalidCredentials;
	public static final int loginInvalidUsername = 2131296521;
	public static final int loginNormalLoginCapthchaHint = 2131296527;
	public static final int loginNormalLoginChangePass = 2131296528;
	public static final int loginNormalLoginCheckboxHint = 2131296529;
	public static final int loginNormalLoginForgotPass = 2131296530;
	public static final int loginNormalLoginForgotUser = 2131296531;
	public static final int loginNormalLoginMsisdnHint = 2131296532;
	public static final int loginNormalLoginNewPassword1 = 2131296533;
	public static final int loginNormalLoginNewPassword2 = 2131296534;
	public static final int loginNormalLoginNewPassword3 = 2131296535;
	public static final int loginNormalLoginPasswordHint = 2131296536;
	public static final int loginNormalLoginSignIn = 2131296537;
	public static final int loginNormalLoginTakePass = 2131296538;
	public static final int loginNormalLoginTckHint = 2131296539;
	public static final int loginPasswordExpired;
	public static final int loginRemindMe = 2131296541;
	public static final int loginServiceOnFailure;
	public static final int logoutAlertBody = 2131296544;

	public static final int lsdkLoginCheckPass;
	public static final int lsdkLoginCheckUsername;
	public static final int lsdkRememberMeHeader;
	public static final int lsdk_font_ldf_comics_bold = 2131296550;
	public static final int lsdk_font_ldf_comicsi = 2131296551;
	public static final int lsdk_font_sysabex_satura_bold = 2131296552;
	/**
	 * The demi and medium fields are blank finals (2131296553 and 2131296554). They sit between
	 * the bold (2131296552) and regular (2131296555) fields, which are constants.
	 */
	public static final int lsdk_font_sysabex_satura_demi;
	public static final int lsdk_font_sysabex_satura_medium;
	public static final int lsdk_font_sysabex_satura_regular = 2131296555;
	public static final int lsdk_mail_remmeberme = 2131296558;
	public static final int lsdk_otp_gsm_title;
	public static final int lsdk_otp_othergsm = 2131296563;
	public static final int lsdk_retry_text = 2131296564;
	public static final int lsdkloginButtonSignOut = 2131296569;
	public static final int lsdkloginTypePasswordGSM = 2131296571;
	public static final int lsdkloginTypePasswordPass = 2131296572;
	public static final int mobilSignHeaderComplete = 2131296575;
	public static final int mobilSignInfoComplete = 2131296577;
	/**
	 * Last field; the class declares no constructor, methods or mutable state, so its whole
	 * contract is these names and numbers.
	 */
	public static final int mobilSignInfoWaiting = 2131296578;

}
