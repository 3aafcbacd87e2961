package qgg.nb.charging.activity;

import qgg.nb.charging.R;

/**
 * The subscription offer of Strategy.STRATEGY_1: the same offer in its own layout.
 */
public class CoolLandingPage2 extends CoolLandingPage {

    @Override
    public int getLayoutId() {
        return R.layout.landing_page2;
    }
}
