/*
 * Shows the remember-me prompt after a light login: it styles the header, info text and two
 * buttons from the SdkConfig singleton and wires the yes and no handlers. The activity, bundle and
 * intent fields are shared with those handlers, which fill the bundle, attach it to the intent,
 * set it as the activity's result and finish the activity. onAttach must run before any click,
 * since every handler reads activity. The preferences fields are filled only by the no handler.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysabex.loginsdk.Layout;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;

public class RememberMeFragment extends BaseFragment {
    private LinearLayout headerTextLayout;
    private View rootView;
    private RelativeLayout headerLayout;
    private LinearLayout headerBackgroundLayout;
    private LoginSDKFontTextView headerTitle;
    private LoginSDKFontTextView infoText;
    private LoginSDKFontTextView yesButton;
    private LoginSDKFontTextView noButton;
    private ImageView headerCenterImage, headerLeftImage;
    /**
     * Saved in onAttach and used by the handlers for shared preferences, the application context
     * and the activity result.
     */
    Activity activity;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * One bundle and one intent per fragment; whichever handler runs writes the result into them.
     */
    Bundle bundle = new Bundle();
    Intent intent = new Intent();
    public RememberMeFragment() {
        super();
    }

    public static RememberMeFragment newInstance(){
        RememberMeFragment fragment = new RememberMeFragment();
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; rootView must be set here before initViews looks up its
        // children.
        rootView = inflater.inflate(Layout.login_sdk_remember_me_fragment, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        headerTextLayout = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
        headerTextLayout.setBackgroundColor(SdkConfig.getInstance().getPageBackgroundColor());

        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.lsdkRelativeLayoutHeader);
        headerLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderBackgroundColor());
        // Looks up the same view as headerTextLayout, so this color replaces the page background
        // color set above.
        headerBackgroundLayout = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
        headerBackgroundLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderTextBackgroundColor());

        headerTitle = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewHeader);
        // A non-null getHeaderTitle() replaces the default header, even if it is empty.
        if(SdkConfig.getInstance().getHeaderTitle() != null)
            headerTitle.setText(SdkConfig.getInstance().getHeaderTitle());
        else
            headerTitle.setText(getString(StringIds.lsdkRememberMeHeader));
        headerTitle.setTextColor(SdkConfig.getInstance().getHeaderTextColor());

        infoText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.rememberMeInformationText);
        String part1 = getString(StringIds.rememberMeInfoPart1);
        String part2 = getString(StringIds.rememberMeInfoPart2);
        // The result reads as part1, space, getMaskedMsisdn(), space, part2. A null msisdn shows
        // up as the text "null".
        infoText.setText(part1 + " " + SdkConfig.getInstance().getMaskedMsisdn() + " " + part2);
        infoText.setTextColor(SdkConfig.getInstance().getPageTextColor());

        yesButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.rememberMeYesButton);
        yesButton.setBackgroundDrawable(SdkConfig.getInstance().getButtonBackground());
        yesButton.setTextColor(SdkConfig.getInstance().getButtonTextColor());

        noButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.rememberMeNoButton);
        noButton.setBackgroundDrawable(SdkConfig.getInstance().getPressedBackground());
        noButton.setTextColor(SdkConfig.getInstance().getPressedTextColor());

        headerCenterImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderCenter);
        headerCenterImage.setImageResource(SdkConfig.getInstance().getLogoDrawable());

        headerLeftImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);
        // Hidden, so this screen offers no header back or close button.
        headerLeftImage.setVisibility(View.GONE);
        noButton.setOnClickListener(new RememberMeNoClickListener(this));
        yesButton.setOnClickListener(new RememberMeYesClickListener(this));
    }

    
}
