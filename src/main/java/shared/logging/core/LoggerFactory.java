package shared.logging.core;

/**
 * Hands out loggers by tag.
 */
public class LoggerFactory {

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
