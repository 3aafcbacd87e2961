package app.billing.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.DebugLog;
import app.main.CacheManager;
import app.api.model.EntryList;
import app.api.model.ProfileRecord;

import java.util.List;

public class BillingViewModel extends ViewModel {
    public MutableLiveData<Boolean> hasPurchase = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasProducts = new MutableLiveData<>();

    /**
     * Runs on a worker thread, so the result goes out with postValue. Any exception from the cache
     * reports false, so observers always get a value.
     */
    private void queryPurchase(String id) {
        try {
            ProfileRecord item = CacheManager.getInstance().getItem(id);
            hasPurchase.postValue(item!=null);
        } catch (Exception e) {
            DebugLog.logMessage(e.getMessage());
            hasPurchase.postValue(false);
        }
    }

    /**
     * A null list, an empty list and a thrown exception all report false.
     */
    private void queryProducts() {
        try {
            List<EntryList.Entry> items = CacheManager.getInstance().loadItems();
            if (items != null && !items.isEmpty()) {
                hasProducts.postValue(true);
            } else {
                hasProducts.postValue(false);
            }
        } catch (Exception e) {
            DebugLog.logMessage(e.getMessage());
            hasProducts.postValue(false);
        }
    }

    public MutableLiveData<Boolean> getHasPurchase() {
        return hasPurchase;
    }

    public MutableLiveData<Boolean> getHasProducts() {
        return hasProducts;
    }

    /**
     * Each call starts a new thread. Overlapping calls may post out of order, and the last post
     * wins.
     */
    public void checkPurchase(String id) {
        new Thread(() -> queryPurchase(id)).start();
    }

    public void checkProducts() {
        new Thread(() -> queryProducts()).start();
    }

    public void removeRecord(EntryList.Entry entry) {
        CacheManager.getInstance().setListener(entry);
    }

    public List<EntryList.Entry> getRecords() {
        return CacheManager.getInstance().getItems();
    }
}
