package app.api.model;

import app.api.ApiStrings;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.BaseRequest;
import f.f.a.f_2;
import p.a.a.b.b_2;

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
            if (!b_2.b(getOrderId())) {
                json.put(ApiStrings.get(202), getOrderId());
            }
            if (!b_2.b(getCustomer())) {
                json.put(ApiStrings.get(200), getCustomer());
            }
            if (!b_2.b(getAddress())) {
                json.put(ApiStrings.get(203), getAddress());
            }
            if (!b_2.b(getStatus())) {
                json.put(ApiStrings.get(204), getStatus());
            }
            if (!b_2.b(getNote())) {
                json.put(ApiStrings.get(208), getNote());
            }

            json.putInt(ApiStrings.get(214), getQuantity());
        } catch (JsonException e) {
            f_2.d(ApiStrings.getDefault()).d(e, "");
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
