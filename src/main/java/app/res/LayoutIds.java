/*
 * Names the three billing layouts as constants, so screens refer to them through this class.
 */
package app.res;

import qgg.nb.charging.R;

/**
 * The layouts of the billing screens.
 */
public class LayoutIds {
    public static final int layoutPurchaseTip = R.layout.dialog_purchase_tip;
    public static final int layoutActivitySubscribe = R.layout.activity_subscribe;
    public static final int layoutDialogCancel = R.layout.dialog_cancel;
}
