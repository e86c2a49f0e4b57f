/*
 * Checks the static helpers of SimpleDial that the contact sync uses. getConflictDailsByPinYin
 * builds warning groups from a phone book, sort orders those groups, and filterBySameId keeps one
 * dial per contact id and cleans its number. Each dial is built from an id, a name, a number and a
 * final int.
 */
package com.albera.xiaoyaRok.business.car.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The contact-sync warnings (BlueContractSyncFragment): names that sound alike are grouped, a
 * name the device cannot read is listed alone and sorted last, duplicates of one contact are
 * dropped and their numbers cleaned.
 */
public class SimpleDialTest {

    @Test
    public void groupsHomophonesAndListsSpecialNamesLast() {
        SimpleDial zhang = new SimpleDial(1, "张三", "1", 2);
        SimpleDial zhang2 = new SimpleDial(2, "章三", "2", 2);
        SimpleDial special = new SimpleDial(3, "李★", "3", 2);
        SimpleDial alone = new SimpleDial(4, "王五", "4", 2);

        // The input order is mixed. The two names that sound alike still come first as one group,
        // in the order zhang then zhang2. The unreadable name comes last in a group of its own. 王五
        // has no conflict and is left out.
        List<List<SimpleDial>> groups = SimpleDial.sort(
                SimpleDial.getConflictDailsByPinYin(Arrays.asList(special, zhang, alone, zhang2)));

        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(zhang, zhang2), groups.get(0));
        assertEquals(Arrays.asList(special), groups.get(1));
    }

    @Test
    public void aLongPhoneBookWithManySpecialNamesListsThemLastWithoutCrashing() {
        // 16 pairs of homophones and 16 names the device cannot read: enough warnings (32) for
        // the sort to merge runs, where two special names must compare as equal.
        String given = "一二三四五六七八九十春夏秋冬梅兰";
        List<SimpleDial> book = new ArrayList<>();
        List<List<SimpleDial>> specials = new ArrayList<>();
        for (int i = 0; i < given.length(); i++) {
            // Each round adds ids 3i, 3i+1 and 3i+2: two names with the same reading, plus one
            // containing a star. For i=0 these are 张一, 章一 and 李一★.
            book.add(new SimpleDial(3 * i, "张" + given.charAt(i), "1380000" + (3 * i), 2));
            book.add(new SimpleDial(3 * i + 1, "章" + given.charAt(i), "1380000" + (3 * i + 1), 2));
            SimpleDial special = new SimpleDial(3 * i + 2, "李" + given.charAt(i) + "★", "1380000" + (3 * i + 2), 2);
            book.add(special);
            specials.add(Arrays.asList(special));
        }

        List<List<SimpleDial>> groups = SimpleDial.sort(SimpleDial.getConflictDailsByPinYin(book));

        // 32 groups: the 16 homophone pairs first, then the 16 special names, each alone and in
        // the order they were added.
        assertEquals(32, groups.size());
        assertEquals(specials, groups.subList(16, 32));
    }

    @Test
    public void keepsOneDialPerContactWithCleanNumber() {
        SimpleDial first = new SimpleDial(7, "张三", "+86 138-0000-0000", 2);
        SimpleDial again = new SimpleDial(7, "张三", "010 1234", 1);

        // Both dials share id 7. Only the first object is kept, and its number loses the +86
        // prefix, the spaces and the dashes.
        List<SimpleDial> result = SimpleDial.filterBySameId(Arrays.asList(first, again));

        assertEquals(1, result.size());
        assertTrue(result.get(0) == first);
        assertEquals("13800000000", first.getNumber());
    }
}
