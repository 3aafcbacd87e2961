package app.api.model;

import app.api.ApiStrings;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.BaseRequest;
import org.apache.commons.lang3.StringUtils;
import shared.logging.core.LoggerFactory;

/**
 * Request whose body carries device fields; blank strings are left out.
 */
public class DeviceRecord extends BaseRequest {

    public String model;
    public String osVersion;
    public String serialNumber;
    public int batteryLevel;

    public DeviceRecord() {
        super(ApiStrings.get(177), true);
    }

    @Override
    public String getBody() {
        JsonDocument json = new JsonDocument();

        try {
            if (!StringUtils.isBlank(getModel())) {
                json.put(ApiStrings.get(15), getModel());
            }
            if (!StringUtils.isBlank(getOsVersion())) {
                json.put(ApiStrings.get(17), getOsVersion());
            }
            if (!StringUtils.isBlank(getSerialNumber())) {
                json.put(ApiStrings.get(18), getSerialNumber());
            }

            // Battery level is always written, 0 when never set.
            json.putInt(ApiStrings.get(59), getBatteryLevel());
        } catch (JsonException e) {
            LoggerFactory.getLogger(ApiStrings.getDefault()).exception(e, "");
            // A failed put gives a null body instead of a partial document.
            return null;
        }
        return json.toString();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

}
