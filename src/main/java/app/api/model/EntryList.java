package app.api.model;

import app.api.ApiStrings;
import app.json.JsonArray;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.ConfigBase;
import shared.logging.core.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array of entry documents and appends them to the list.
 */
public class EntryList extends ConfigBase {

    public List<Entry> entries;

    public EntryList(String input) {
        super(input);
    }

    @Override
    public void configure(String input) {
        // Appends to any list from an earlier call instead of replacing it.
        if (entries == null) {
            entries = new ArrayList<Entry>();
        }
        try {
            JsonArray docs = new JsonArray(input);
            for (int i = 0; i < docs.length(); ++i) {
                // Every element must be a JsonDocument, or the cast throws ClassCastException,
                // which the catch below does not take.
                JsonDocument json = (JsonDocument) docs.get(i);
                EntryList.Entry entry = new EntryList.Entry();

                EntryList.Entry.setId(entry, json.getString(ApiStrings.get(62)));
                EntryList.Entry.setName(entry, json.getString(ApiStrings.get(63)));
                EntryList.Entry.setPath(entry, json.getString(ApiStrings.get(64)));
                EntryList.Entry.setType(entry, json.getString(ApiStrings.get(65)));
                EntryList.Entry.setSize(entry, json.getInt(ApiStrings.get(66)));
                EntryList.Entry.setChecksum(entry, json.getString(ApiStrings.get(67)));

                // An entry is added only after all its fields are read, so a failing element and
                // those after it are dropped while earlier ones stay.
                entries.add(entry);
            }
        } catch (JsonException e) {
            LoggerFactory.getLogger(ApiStrings.getDefault()).exception(e, "");
        }
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * One entry of the list; the static setters return the value they store.
     */
    public static class Entry {

        public String name;
        public String path;
        public String type;
        public int size;
        public String id;
        public String checksum;

        public static String setName(EntryList.Entry ref, String name) {
            ref.name = name;
            return name;
        }

        public static String setPath(EntryList.Entry ref, String path) {
            ref.path = path;
            return path;
        }

        public static String setType(EntryList.Entry ref, String type) {
            ref.type = type;
            return type;
        }

        public static int setSize(EntryList.Entry ref, int size) {
            ref.size = size;
            return size;
        }

        public static String setId(EntryList.Entry ref, String id) {
            ref.id = id;
            return id;
        }

        public static String setChecksum(EntryList.Entry ref, String checksum) {
            ref.checksum = checksum;
            return checksum;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPath() {
            return path;
        }

        public String getChecksum() {
            return checksum;
        }

    }

}
