package app.core.strategy.model;

/**
 * Which landing page the catalogue opens.
 */
public enum Strategy {
    DEFAULT,
    STRATEGY_1
}
