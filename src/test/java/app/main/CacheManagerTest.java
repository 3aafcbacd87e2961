/*
 * Loads the catalogue data file through CacheManager and checks it holds three entries. Each entry
 * has a profile with a name and email, and an avatar URL equal to the entry's checksum.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.model.EntryList;
import app.api.model.ProfileRecord;

/**
 * The catalogue data file as the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void loadRefillsTheOneListAndEachEntryHasAFullDetail() throws Exception {
        CacheManager cache = new CacheManager();
        List<EntryList.Entry> held = cache.getItems();
        cache.loadItems();
        // A second load returns the same list object getItems gave before loading, and the size of
        // three shows it was refilled, not appended to.
        assertSame(held, cache.loadItems());
        assertEquals(3, held.size());
        for (EntryList.Entry entry : held) {
            ProfileRecord detail = cache.getItem(entry.getId());
            assertNotNull(entry.getName(), detail.getName());
            assertNotNull(entry.getName(), detail.getEmail());
            assertEquals(entry.getChecksum(), detail.getAvatarUrl());
        }
    }
}
