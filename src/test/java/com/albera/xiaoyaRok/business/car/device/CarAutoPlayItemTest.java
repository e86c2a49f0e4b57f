/*
 * Checks how CarAutoPlayFragment.Item maps a saved spoken phrase to a row index and a list title.
 * A known phrase gives its own item, an empty phrase gives NONE with an empty title, and an
 * unknown phrase gives the title "停用此功能".
 */
package com.albera.xiaoyaRok.business.car.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * "开车即听": the phrase saved in the device config picks the row shown selected and the title the
 * device list shows.
 */
public class CarAutoPlayItemTest {

    @Test
    public void phraseSelectsItsRowAndTitle() {
        assertEquals(CarAutoPlayFragment.Item.NEWS.ordinal(), CarAutoPlayFragment.Item.indexOfAsr("我想听新闻"));
        assertEquals("新闻", CarAutoPlayFragment.Item.titleOfAsr("我想听新闻"));
    }

    @Test
    public void offOrUnknownPhraseFallsBackToNone() {
        assertEquals(CarAutoPlayFragment.Item.NONE.ordinal(), CarAutoPlayFragment.Item.indexOfAsr(""));
        assertEquals("", CarAutoPlayFragment.Item.titleOfAsr(""));
        assertEquals("停用此功能", CarAutoPlayFragment.Item.titleOfAsr("我想听相声"));
    }
}
