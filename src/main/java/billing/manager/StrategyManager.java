/*
 * Reads the landing strategy and subscription link from ConfigManager once, when getInstance first
 * builds the shared instance; the getters then return those fixed values.
 */
package billing.manager;

import app.core.strategy.model.Strategy;

/**
 * The landing page strategy and the subscription link, from the start-up settings.
 */
public class StrategyManager {

    public static volatile StrategyManager instance;

    public Strategy strategy;
    public String link;

    public StrategyManager() {
        ConfigManager config = ConfigManager.getInstance();
        // STRATEGY_1 only when the setting equals that constant's name exactly; any other text, or
        // a missing setting, gives DEFAULT.
        strategy = Strategy.STRATEGY_1.name().equals(config.get("strategy")) ? Strategy.STRATEGY_1 : Strategy.DEFAULT;
        link = config.get("subscription.link");
    }

    public static StrategyManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public String getLink() {
        return link;
    }
}
