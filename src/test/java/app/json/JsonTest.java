package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Collections;

import org.junit.Test;

public class JsonTest {

    @Test
    public void readsLenientText() throws Exception {
        JsonDocument doc = new JsonDocument("\ufeff{ /* note */ 'a' => 0x1F, # line\n"
                + "b = 010; c: [1,, 'x'], d: null, e: TRUE, f: 1.5, g: bare // end\n}");
        assertEquals(31, doc.getInt("a"));
        assertEquals(8, doc.getInt("b"));
        JsonArray c = (JsonArray) doc.get("c");
        assertEquals(3, c.length());
        assertNull(c.get(1));
        assertSame(JsonObject.NULL, doc.get("d"));
        assertEquals(true, doc.get("e"));
        assertEquals(1.5, doc.get("f"));
        assertEquals("bare", doc.getString("g"));
        assertEquals("{\"a\":31,\"b\":8,\"c\":[1,null,\"x\"],\"d\":null,\"e\":true,\"f\":1.5,"
                + "\"g\":\"bare\"}", doc.toString());
    }

    @Test
    public void writesEscapedOrderedText() throws Exception {
        JsonDocument doc = new JsonDocument();
        doc.put("z", "q\"\\\n\u0001");
        doc.putLong("a", 1L << 40);
        doc.put("m", Collections.singletonMap("k", 2));
        doc.put("gone", "x");
        doc.put("gone", null);
        JsonArray array = new JsonArray();
        array.add(doc);
        array.add(null);
        String text = array.toString();
        assertEquals("[{\"z\":\"q\\\"\\\\\\n\\u0001\",\"a\":1099511627776,\"m\":{\"k\":2}},null]",
                text);
        JsonDocument back = (JsonDocument) new JsonArray(text).get(0);
        assertEquals("q\"\\\n\u0001", back.getString("z"));
        assertEquals(2, ((JsonDocument) back.get("m")).getInt("k"));
    }

    @Test
    public void failuresThrowJsonException() throws Exception {
        JsonDocument doc = new JsonDocument("{s: 'x', n: [2]}");
        assertEquals(2, ((JsonArray) doc.get("n")).getInt(0));
        assertThrows(JsonException.class, () -> doc.getString("missing"));
        assertThrows(JsonException.class, () -> doc.getInt("s"));
        assertThrows(JsonException.class, () -> doc.put(null, 1));
        assertThrows(JsonException.class, () -> new JsonDocument("[1]"));
        assertThrows(JsonException.class, () -> new JsonArray("{}"));
        for (String bad : new String[] {"{a: 1 /* open", "{a: 'open", "{1: 2}", "{a 1}",
                "{a: 1 b: 2}", "{a: [1 2]}", "{a: '\\u00zz'}"}) {
            assertThrows(bad, JsonException.class, () -> new JsonDocument(bad));
        }
    }

}
