package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.detail.DetailScreens;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.BookDataStore;
import reader.core.ReaderSettings;
import reader.core.ReaderTheme;

/** J15 and J16: the reader's menu, tapped where its controls lie: the catalog jumps to a chapter, a bookmark is kept, settings persist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderMenuTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    private void openMenu(ReaderActivity reader) {
        View page = reader.findViewById(R.id.dzReaderLayout);
        ReadBookTest.tap(page, page.getWidth() / 2, page.getHeight() / 2);
        harness.run(400);
    }

    @Test
    public void catalogJumpsToChapterAndBookmarkIsKept() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openFromShelf(harness, ReadBookTest.longBookData(), "The Salt Road Almanac");
        // a mark on the first page shows as set, and a second tap removes it
        openMenu(reader);
        for (int i = 0; i < 2; i++) {
            ReadBookTest.tap(reader.findViewById(R.id.imageView_more));
            harness.run(300);
            assertEquals(i == 1, markToggle(reader).isChecked());
            ReadBookTest.tap(markToggle(reader));
            harness.run(300);
            assertEquals(1 - i, BookDataStore.loadBookMarks(reader, "11000021", 2).size());
        }
        // a tap in the page's middle closes the menu; the first chapter's second page
        openMenu(reader);
        View page = reader.findViewById(R.id.dzReaderLayout);
        String first = ReadBookTest.pageText(reader);
        ReadBookTest.tap(page, page.getWidth() - 10, page.getHeight() / 2);
        assertTrue(harness.runUntil(() -> ReadBookTest.pageText(reader).length() > 0 && !ReadBookTest.pageText(reader).equals(first), 5000));
        String second = ReadBookTest.pageText(reader);
        assertEquals("1100002101", reader.getDocument().chapterId);
        // the title's "more" popup: its bookmark toggle keeps the page as a bookmark
        openMenu(reader);
        ReadBookTest.tap(reader.findViewById(R.id.imageView_more));
        harness.run(300);
        ReadBookTest.tap(markToggle(reader));
        harness.run(300);
        assertEquals(1, BookDataStore.loadBookMarks(reader, "11000021", 2).size());

        // the menu, still up: its catalog lists the chapters; a tap on the third opens it in the reader
        ReadBookTest.tap(reader.findViewById(R.id.menu_chapter));
        assertTrue(harness.runUntilFront(ReaderCatelogActivity.class, 5000));
        ReaderCatelogActivity catalog = (ReaderCatelogActivity) harness.current();
        com.tormedex.view.SingCatalogView list = DetailScreens.find(catalog.getWindow().getDecorView(), com.tormedex.view.SingCatalogView.class);
        assertTrue(harness.runUntil(() -> list.recyclerView.getChildCount() == 3, 5000));
        assertTrue(harness.screenTexts().contains("Chapter 3 The Toll at Fennick Bridge"));
        list.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(harness.runUntil(() -> harness.current() instanceof ReaderActivity
                && ReadBookTest.pageText((ReaderActivity) harness.current()).startsWith("At Fennick Bridge"), 8000));

        // the catalog's bookmarks tab lists the first chapter's bookmark; a tap opens its page
        ReaderActivity third = (ReaderActivity) harness.current();
        openMenu(third);
        ReadBookTest.tap(third.findViewById(R.id.menu_chapter));
        assertTrue(harness.runUntilFront(ReaderCatelogActivity.class, 5000));
        ReaderCatelogActivity marks = (ReaderCatelogActivity) harness.current();
        ReadBookTest.clickText(marks, "书签");
        android.widget.ListView markList = findList(marks.getWindow().getDecorView());
        assertEquals(1, markList.getAdapter().getCount());
        String where = "Chapter 1 The Weighing House\n" + app.common.DateUtils.formatTime(
                BookDataStore.loadBookMarks(marks, "11000021", 2).get(0).time, "yyyy-MM-dd HH:mm:ss");
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains(where), 3000));
        markList.performItemClick(null, 0, 0);
        assertTrue(harness.runUntil(() -> harness.current() instanceof ReaderActivity
                && ReadBookTest.pageText((ReaderActivity) harness.current()).equals(second), 8000));
    }

    @Test
    public void fontSizeAndColourThemePersist() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openFromShelf(harness, ReadBookTest.longBookData(), "The Salt Road Almanac");
        ReaderSettings settings = ReaderSettings.getInstance(reader);
        int opening = pageColour(reader);
        int size = settings.getFontNewSize(reader);
        int chars = ReadBookTest.pageText(reader).length();
        openMenu(reader);
        ReadBookTest.tap(reader.findViewById(R.id.menu_font));
        harness.run(300);
        java.util.ArrayList<View> plus = new java.util.ArrayList<>();
        reader.getWindow().getDecorView().findViewsWithText(plus, "A+", View.FIND_VIEWS_WITH_TEXT);
        ReadBookTest.tap(plus.get(0));
        harness.run(300);
        assertTrue(settings.getFontNewSize(reader) > size);
        // the open chapter is laid out again in the larger size: its first page holds less text
        assertTrue(harness.runUntil(() -> ReadBookTest.pageText(reader).length() > 0 && ReadBookTest.pageText(reader).length() < chars, 3000));
        // the menu, still up: settings
        ReadBookTest.tap(reader.findViewById(R.id.menu_setting));
        harness.run(300);
        // each colour button names the colour it gives (灰白 5, 豆绿 6, 米黄 7, 浅粉 8, 默认 1, the yellow)
        int[] buttons = {R.id.textView_colorStyle0, R.id.textView_colorStyle1, R.id.textView_colorStyle3, R.id.textView_colorStyle4, R.id.textView_colorStyle2};
        String[] words = {"灰白", "豆绿", "浅粉", "默认", "米黄"};
        int[] themes = {5, 6, 8, 1, 7};
        for (int i = 0; i < buttons.length; i++) {
            android.widget.TextView button = reader.findViewById(buttons[i]);
            ReadBookTest.tap(button);
            harness.run(300);
            assertEquals(words[i], button.getText().toString());
            assertEquals("the " + words[i] + " button is theme " + themes[i], themes[i], settings.getColorStyle());
            // the frame (the disabled state) is on the button just touched; 默认 brings back the opening colour
            assertFalse(words[i] + " is framed", button.isEnabled());
            if (themes[i] == 1) {
                assertEquals("默认 gives the colour the page opened in", opening, pageColour(reader));
            }
            // the page takes the colour the chapter-end ad block gives the same style
            com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig ad = new com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig();
            ad.readerColorStyle = themes[i];
            assertEquals(words[i], ad.getBackgroundColor(), ReaderTheme.create(reader, themes[i]).bgColor);
        }
        // closed by the page and opened again on the settings panel: its bottom bar is back on the window
        openMenu(reader);
        openMenu(reader);
        int[] bar = new int[2];
        reader.findViewById(R.id.menu_night_mode).getLocationInWindow(bar);
        assertTrue(bar[1] + reader.findViewById(R.id.menu_night_mode).getHeight() <= reader.getWindow().getDecorView().getHeight());
        // turn mode: slide; the reading view turns its pages with the slide animation from now on
        ReadBookTest.tap(reader.findViewById(R.id.textView_anim2));
        harness.run(200);
        assertEquals(2, settings.getAnimStyle());
        com.tormedex.reader.widget.DzReaderLayout page = reader.findViewById(R.id.dzReaderLayout);
        assertTrue(page.animView.getPageAnim() instanceof anim.SlideAnim);
        // orientation: landscape
        ReadBookTest.tap(reader.findViewById(R.id.menu_orientation));
        harness.run(300);
        assertTrue(settings.isLandscapeMode());
        // kept in the reader's preferences, where the next opening reads them
        android.content.SharedPreferences prefs = reader.getSharedPreferences("dz-reader", 0);
        assertEquals(7, prefs.getInt("reader_color_style", -1));
        assertTrue(prefs.getInt("reader_font_new_size", -1) > size);
        // auto read: the menu opened again shows the settings panel as it was left
        openMenu(reader);
        ReadBookTest.tap(reader.findViewById(R.id.menu_autoRead));
        harness.run(300);
        assertTrue(reader.getPresenter().isAutoReadMode());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void fontSizeIsLaidOutAtTheScreenDensity() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openFromShelf(harness, ReadBookTest.longBookData(), "The Salt Road Almanac");
        // a density of 1.5 gives each dp of the stored size 1.5 pixels
        int size = ReaderSettings.getInstance(reader).getFontNewSize(reader);
        assertEquals((int) (size * 1.5f + 0.5f), css.CssCache.getInstance().getTextSizeCalculator().baseSize);
    }

    /** The colour the reader last painted its current page with (the page bitmap's drawing record). */
    private static int pageColour(ReaderActivity reader) {
        com.tormedex.reader.widget.DzReaderLayout page = reader.findViewById(R.id.dzReaderLayout);
        String drawn = org.robolectric.Shadows.shadowOf(page.getRenderManager().getCurrent().getBitmap()).getDescription();
        return Integer.parseInt(drawn.substring(drawn.lastIndexOf("draw color ") + 11).split("[^-0-9]")[0]);
    }

    private static android.widget.ToggleButton markToggle(ReaderActivity reader) {
        return ((com.tormedex.view.reader.ReaderNewTitle) reader.findViewById(R.id.readerTitleView)).markToggle;
    }

    static android.widget.ListView findList(View view) {
        return DetailScreens.find(view, android.widget.ListView.class);
    }
}
