package app.api.model;

import app.api.ApiStrings;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.BaseRequest;
import org.apache.commons.lang3.StringUtils;
import shared.logging.core.LoggerFactory;

public class OrderRecord extends BaseRequest {

    public String orderId;
    public String customer;
    public String address;
    public String status;
    public int quantity;
    public String note;

    public OrderRecord() {
        super(ApiStrings.get(175), true);
    }

    @Override
    public String getBody() {
        JsonDocument json = new JsonDocument();

        try {
            if (!StringUtils.isBlank(getOrderId())) {
                json.put(ApiStrings.get(202), getOrderId());
            }
            if (!StringUtils.isBlank(getCustomer())) {
                json.put(ApiStrings.get(200), getCustomer());
            }
            if (!StringUtils.isBlank(getAddress())) {
                json.put(ApiStrings.get(203), getAddress());
            }
            if (!StringUtils.isBlank(getStatus())) {
                json.put(ApiStrings.get(204), getStatus());
            }
            if (!StringUtils.isBlank(getNote())) {
                json.put(ApiStrings.get(208), getNote());
            }

            json.putInt(ApiStrings.get(214), getQuantity());
        } catch (JsonException e) {
            LoggerFactory.getLogger(ApiStrings.getDefault()).exception(e, "");
            return null;
        }
        return json.toString();
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getCustomer() {
        return customer;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
