/*
 * Builds model records from lenient JSON keyed by g4_ markers and from setters, then checks where
 * parsing stops and what bodies contain. Parsing keeps entries up to the first incomplete one and
 * fills record fields in a fixed order until a key is missing. DeviceRecord and OrderRecord bodies
 * omit blank strings.
 */
package app.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keys are the markers that ApiStrings answers ("g4_" + id). */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * %s is the id, reused by each %1$s, and %d is the size: ("a", 10) gives id a, name "Name a",
     * path p/a, type video, size 10, checksum ca.
     */
    private static final String ENTRY = "{g4_62: '%s', g4_63: 'Name %1$s', g4_64: 'p/%1$s', "
            + "g4_65: 'video', g4_66: %d, g4_67: 'c%1$s'}";

    @Test
    public void entryListKeepsEntriesUpToTheFirstIncompleteOne() {
        EntryList list = new EntryList("[" + String.format(ENTRY, "a", 10) + ","
                + String.format(ENTRY, "b", 20) + "]");
        assertEquals(2, list.getEntries().size());
        EntryList.Entry b = list.getEntries().get(1);
        assertEquals(Arrays.asList("b", "Name b", "p/b", "video", 20, "cb"),
                Arrays.asList(b.id, b.name, b.path, b.type, b.size, b.checksum));

        // The middle entry has only an id, so parsing stops there and the complete third entry is
        // lost too.
        list = new EntryList("[" + String.format(ENTRY, "a", 1) + ", {g4_62: 'x'}, "
                + String.format(ENTRY, "c", 3) + "]");
        assertEquals(1, list.getEntries().size());
        assertEquals("a", list.getEntries().get(0).id);
    }

    @Test
    public void profileRecordFillsFieldsUntilAKeyIsMissing() {
        String keys = "{g4_62: 1, g4_63: 2, g4_68: 3, g4_69: 4, g4_70: 'Ann', g4_71: 6, g4_72: 7";
        ProfileRecord full = new ProfileRecord(keys + ", g4_73: 'a@b', g4_67: 'u'}");
        assertEquals(Arrays.asList("Ann", "a@b", "u"),
                Arrays.asList(full.name, full.email, full.avatarUrl));

        // Without g4_73 the email is null, and so is the avatar even though g4_67 is present,
        // because filling stops at the first missing key.
        ProfileRecord partial = new ProfileRecord(keys + ", g4_67: 'u'}");
        assertEquals("Ann", partial.name);
        assertNull(partial.email);
        assertNull(partial.avatarUrl);
    }

    @Test
    public void statusRecordFillsFieldsUntilAKeyIsMissing() {
        StatusRecord full = new StatusRecord("{g4_206: 'T', g4_215: 'L', g4_211: 5, "
                + "g4_210: [3, 4], g4_216: 'M'}");
        assertEquals(Arrays.asList("T", "L", 5, Arrays.asList(3, 4), "M"),
                Arrays.asList(full.title, full.label, full.count, full.codes, full.message));

        // g4_211 is missing, so the fields after it stay unset: codes and message are null though
        // g4_210 is present, while title and label are filled.
        StatusRecord partial = new StatusRecord("{g4_206: 'T', g4_215: 'L', g4_210: [3]}");
        assertEquals("L", partial.label);
        assertNull(partial.codes);
        assertNull(partial.message);
    }

    @Test
    public void bodiesLeaveBlankFieldsOut() {
        DeviceRecord device = new DeviceRecord();
        device.setModel("m\"1");
        device.setOsVersion(" ");
        // The quote is escaped, the blank OS version is left out, and g4_59 is written as 0 though
        // never set.
        assertEquals("{\"g4_15\":\"m\\\"1\",\"g4_59\":0}", device.getBody());

        OrderRecord order = new OrderRecord();
        order.setOrderId("o");
        order.setCustomer("");
        order.setNote("n");
        order.setQuantity(2);
        assertEquals("{\"g4_202\":\"o\",\"g4_208\":\"n\",\"g4_214\":2}", order.getBody());

        SessionRecord session = new SessionRecord();
        session.setUsername("u");
        session.setLevel(3);
        assertEquals("{\"g4_15\":\"u\",\"g4_59\":3}", session.getBody());
        // A session still writes a token set to empty, while an unset token is left out.
        session.setToken("");
        assertEquals("{\"g4_15\":\"u\",\"g4_59\":3,\"g4_62\":\"\"}", session.getBody());
    }

}
