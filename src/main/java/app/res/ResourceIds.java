/*
 * Collects the view ids of the billing tip dialog, the subscribe screen and the cancel dialog as
 * named constants. Each constant copies the matching generated R.id value, so screen code finds
 * its views through this one class. The fields are grouped by the screen that holds the views.
 */
package app.res;

import qgg.nb.charging.R;

/**
 * The view ids of the billing screens.
 */
public class ResourceIds {
    // tip dialog
    public static final int tipTitleText = R.id.tip_title_text;
    /**
     * Each constant only copies an R.id value, so renaming a view id in its layout means renaming
     * it here as well, or this class stops compiling.
     */
    public static final int tipMessageText = R.id.tip_message_text;
    public static final int tipCloseButton = R.id.tip_close_button;
    public static final int tipCancelSubscriptionButton = R.id.tip_cancel_subscription_button;

    // subscribe screen
    public static final int contentLayout = R.id.content_layout;
    public static final int loadingProgress = R.id.loading_progress;
    public static final int closeButton = R.id.close_button;
    public static final int headerText = R.id.header_text;
    public static final int subheaderText = R.id.subheader_text;
    public static final int planNameText = R.id.plan_name_text;
    public static final int planNameDetailText = R.id.plan_name_detail_text;
    public static final int statusText = R.id.status_text;
    public static final int trialEndDateText = R.id.trial_end_date_text;
    public static final int renewalDateText = R.id.renewal_date_text;
    public static final int descriptionText = R.id.description_text;
    public static final int featureText = R.id.feature_text;
    public static final int planFeatureText = R.id.plan_feature_text;
    public static final int noticeText = R.id.notice_text;
    public static final int keepButton = R.id.keep_button;
    public static final int cancelButton = R.id.cancel_button;
    public static final int cancelHintText = R.id.cancel_hint_text;
    public static final int footerText = R.id.footer_text;

    // cancel dialog
    public static final int confirmCancelButton = R.id.confirm_cancel_button;
    public static final int dismissDialogButton = R.id.dismiss_dialog_button;
    public static final int cancelDialogButtons = R.id.cancel_dialog_buttons;
    public static final int cancelDialogLoading = R.id.cancel_dialog_loading;
}
