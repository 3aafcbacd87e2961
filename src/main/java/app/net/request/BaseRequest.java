package app.net.request;

/**
 * A request to the given path whose body the subclass writes as text.
 */
public abstract class BaseRequest {

    public final String path;
    public final boolean flag;

    public BaseRequest(String path, boolean flag) {
        this.path = path;
        this.flag = flag;
    }

    public abstract String getBody();

}
