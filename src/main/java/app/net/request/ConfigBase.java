package app.net.request;

/**
 * A response read at construction: the constructor hands its input to configure.
 */
public abstract class ConfigBase {

    public ConfigBase(String input) {
        configure(input);
    }

    public abstract void configure(String input);

}
