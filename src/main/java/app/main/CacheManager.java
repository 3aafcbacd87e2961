package app.main;

import app.api.ApiStrings;
import app.api.model.EntryList;
import app.api.model.ProfileRecord;
import app.json.JsonArray;
import app.json.JsonDocument;
import app.json.JsonException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Holds the catalogue, read from the data file on the class path, and the entry the user opened.
 */
public class CacheManager {

    public static volatile CacheManager instance;

    /** Class path name of the catalogue: a JSON array of entry documents. */
    public String dataFile = "/catalogue.json";

    /** The one list of entries; the adapter holds it, so it is refilled in place. */
    public final List<EntryList.Entry> items = new ArrayList<>();

    /** The entry opened last, shown by the detail screen. */
    public EntryList.Entry entry;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the catalogue and refills the items with its entries; throws when the file can't be
     * read.
     */
    public List<EntryList.Entry> loadItems() throws IOException {
        List<EntryList.Entry> loaded = new EntryList(readData()).getEntries();
        synchronized (items) {
            items.clear();
            items.addAll(loaded);
        }
        return items;
    }

    public List<EntryList.Entry> getItems() {
        return items;
    }

    public void setListener(EntryList.Entry entry) {
        this.entry = entry;
    }

    public EntryList.Entry getEntry() {
        return entry;
    }

    /**
     * The detail of the entry with this id, read from its document; null for an unknown id.
     */
    public ProfileRecord getItem(String id) throws IOException, JsonException {
        JsonArray docs = new JsonArray(readData());
        for (int i = 0; i < docs.length(); ++i) {
            JsonDocument doc = (JsonDocument) docs.get(i);
            if (doc.getString(ApiStrings.get(62)).equals(id)) {
                return new ProfileRecord(doc.toString());
            }
        }
        return null;
    }

    public String readData() throws IOException {
        try (InputStream in = CacheManager.class.getResourceAsStream(dataFile)) {
            if (in == null) {
                throw new FileNotFoundException(dataFile);
            }
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
