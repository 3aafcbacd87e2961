package app.api.model;

import app.api.ApiStrings;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.BaseRequest;
import org.apache.commons.lang3.StringUtils;
import shared.logging.core.LoggerFactory;

/**
 * Request whose body carries session fields; blank strings are left out of the body.
 */
public class SessionRecord extends BaseRequest {

    public String token;
    public String nonce;
    public String deviceId;
    public String username;
    public int level;

    public SessionRecord() {
        super(ApiStrings.get(178), true);
    }

    @Override
    public String getBody() {
        JsonDocument json = new JsonDocument();

        try {
            if (!StringUtils.isBlank(getUsername())) {
                json.put(ApiStrings.get(15), getUsername());
            }
            if (!StringUtils.isBlank(getDeviceId())) {
                json.put(ApiStrings.get(17), getDeviceId());
            }
            if (!StringUtils.isBlank(getNonce())) {
                json.put(ApiStrings.get(18), getNonce());
            }

            // Level is always written, 0 when never set.
            json.putInt(ApiStrings.get(59), getLevel());

            // Token is written even when null or blank, unlike the guarded fields above.
            json.put(ApiStrings.get(62), getToken());
        } catch (JsonException e) {
            LoggerFactory.getLogger(ApiStrings.getDefault()).exception(e, "");
            // A failed put gives a null body instead of a partial document.
            return null;
        }
        return json.toString();
    }

    public String getToken() {
        return token;
    }

    public String getNonce() {
        return nonce;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUsername() {
        return username;
    }

    public int getLevel() {
        return level;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
