package com.tormedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.start.StartHarness;
import com.tormedex.templet.ChannelPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: the store tab shows the channel's sections from the server's page, pages on, and a book cell opens the book. */
@RunWith(RobolectricTestRunner.class)
public class StoreChannelTest {

    /**
     * Set by each test; tearDown closes it, which stops the open activities, the app's background
     * work and the server.
     */
    private StartHarness harness;

    @After
    public void tearDown() {
        // close runs even after a failed assertion, so background work left running cannot write
        // into the next test's content provider.
        harness.close();
    }

    /** Opens the main page's store tab and waits for its channel page to show; returns that page. */
    static ChannelPageFragment openStore(StartHarness harness) throws Exception {
        // Uses the project's own data folder, unchanged.
        return openStore(harness, StartHarness.dataDir());
    }

    static ChannelPageFragment openStore(StartHarness harness, java.io.File data) throws Exception {
        // openMain starts the server on this folder, launches from the icon and skips the guide,
        // leaving the main page in front.
        harness.openMain(data);
        Main2Activity main = (Main2Activity) harness.current();
        ((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        // The fragment, its channel and the adapter all appear later, so every link is
        // null-checked; each check short-circuits before the next one dereferences it.
        assertTrue("the store's channels come", harness.runUntil(() -> store(main) != null
                && store(main).getCurrentChannel() != null && store(main).getCurrentChannel().adapter != null
                && store(main).getCurrentChannel().adapter.getItemCount() > 0, 8000));
        return store(main).getCurrentChannel();
    }

    static MainStoreFragment store(Main2Activity main) {
        // Returns the first store fragment that has a view; null while none exists, which
        // openStore's wait treats as not yet ready.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainStoreFragment && f.getView() != null) {
                return (MainStoreFragment) f;
            }
        }
        return null;
    }

    @Test
    public void storeTabShowsSectionsPagesOnAndOpensBook() throws Exception {
        harness = new StartHarness(System.out);
        ChannelPageFragment page = openStore(harness);

        // channel 1 ("Boys", the store tab's channel): the xm0 title with its more link, its book row, a footer
        assertEquals("1", page.channelId);
        // screenTexts collects only visible, non-blank TextViews; the failure message prints the
        // whole list.
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().containsAll(
                java.util.Arrays.asList("Boys", "Girls", "Free", "Boys' picks", "Copper Roads")));
        assertNotNull("a next page is offered", page.nextPageUrl);

        // pages on: the next page lists the catalogue's other books
        int before = page.adapter.getItemCount();
        // Asks for the page named by nextPageUrl; the wait below needs both more items and
        // loadingMore cleared, so it does not pass halfway through the load.
        page.loadNextPage();
        assertTrue(harness.runUntil(() -> page.adapter.getItemCount() > before && !page.loadingMore, 8000));
        // Only attached rows are laid out and searched, so the list scrolls to the end and the
        // main thread runs 200 ms before the texts are read.
        page.recyclerView.scrollToPosition(page.adapter.getItemCount() - 1);
        harness.run(200);
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().contains("Paper Lanterns"));
        // the last page has no footer: nothing further is asked for
        assertEquals(null, page.nextPageUrl);
        assertEquals(com.tormedex.view.PageView.PageState.NoMore, page.adapter.getPageState());

        // a book cell opens the book
        page.recyclerView.scrollToPosition(0);
        // Scrolling back and running again lays out the first rows, where the cell for Copper
        // Roads is.
        harness.run(200);
        View cell = cellShowing(page.recyclerView, "Copper Roads");
        assertNotNull(cell);
        cell.performClick();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        // The detail page is opened with the tapped book's id as its "bookId" extra.
        assertEquals("11000002", harness.current().getIntent().getStringExtra("bookId"));
    }

    @Test
    public void storeAsFirstTabShowsShelfNotices() throws Exception {
        harness = new StartHarness(System.out);
        // the server puts the store first: the main page opens on it, and it shows the shelf's notice
        java.io.File data = StartHarness.copyOfData();
        com.google.gson.JsonArray list = StartHarness.readData(data, "tabs.json").getAsJsonArray();
        // Swaps the first two tabs: set(1, x) returns the old element at 1. With [A, B], set(1, A)
        // returns B and leaves [A, A], then set(0, B) gives [B, A].
        list.set(0, list.set(1, list.get(0)));
        StartHarness.writeData(data, "tabs.json", list);
        harness.openMain(data);
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts()
                .contains("Notice : A new letter arrives in The Orchard Letters every week"), 8000));
    }

    @Test
    public void rankLinkOpensTheRankItNames() throws Exception {
        harness = new StartHarness(System.out);
        // a section of channel 1 links (action 8) to the rank "New", second-level "Recently updated"
        java.io.File data = StartHarness.copyOfData();
        // Replaces the first section of the first channel with a title section whose more link
        // carries action "8" and page "2_21".
        com.google.gson.JsonArray list = StartHarness.readData(data, "channels.json").getAsJsonArray();
        list.get(0).getAsJsonObject().getAsJsonArray("sections").set(0, com.google.gson.JsonParser.parseString(
                "{\"template\": \"xm0\", \"viewType\": 17, \"title\": \"Ranks\", \"more\": \"8\", \"page\": \"2_21\"}"));
        StartHarness.writeData(data, "channels.json", list);
        ChannelPageFragment page = openStore(harness, data);
        com.tormedex.view.store.XmTitleView title = null;
        // Takes the first title view among the attached rows of the channel page.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            if (page.recyclerView.getChildAt(i) instanceof com.tormedex.view.store.XmTitleView) {
                title = (com.tormedex.view.store.XmTitleView) page.recyclerView.getChildAt(i);
                break;
            }
        }
        title.moreView.performClick();
        assertTrue(harness.runUntilFront(com.tormedex.activity.RankTopActivity.class, 8000));
        android.support.v4.view.ViewPager pager = harness.current().findViewById(R.id.viewpager);
        // The rank page counts as opened on the named rank when the pager stands at position 1 and
        // that page's fragment has second-level id "21".
        assertTrue(harness.runUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1
                && "21".equals(((com.tormedex.fragment.RankTopDetailFragmentStyle6) ((com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter)
                pager.getAdapter()).getPage(1)).secondId), 10000));
    }

    @Test
    public void bookShowAndClickSendTheirOwnItemEvents() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain();
        // a store book (content type 3) shown (action 1), then tapped (action 2)
        app.analytics2.EventTracker2.reportAdDispatch("nsc", "1", "1", "Boys", "0", "c1", "Boys' picks", "0", "11000002", "Copper Roads", "0", "3", "0");
        app.analytics2.EventTracker2.reportAdDispatch("nsc", "2", "1", "Boys", "0", "c1", "Boys' picks", "0", "11000002", "Copper Roads", "0", "3", "0");
        // For an event name, lists the "action" property of each recorded SensorsData event whose
        // column_id is "c1".
        java.util.function.Function<String, java.util.List<String>> actions = name -> com.sensorsdata.analytics.android.sdk.SensorsDataAPI
                .sharedInstance().getEvents(name).stream().filter(e -> "c1".equals(e.properties.optString("column_id")))
                .map(e -> e.properties.optString("action")).collect(java.util.stream.Collectors.toList());
        // Waits until two matching events are recorded in all, then checks that each name holds
        // only its own action.
        assertTrue(harness.runUntil(() -> actions.apply("itemShow").size() + actions.apply("itemClick").size() == 2, 8000));
        assertEquals(java.util.Arrays.asList("1"), actions.apply("itemShow"));
        assertEquals(java.util.Arrays.asList("2"), actions.apply("itemClick"));
    }

    @Test
    public void rankTempletWithSeveralRanksReportsTheRowsPlaceInItsRank() throws Exception {
        harness = new StartHarness(System.out);
        ChannelPageFragment page = openStore(harness);
        // a rank templet (phb, viewType 26) holding two ranks: its rows are the first rank's books
        com.tormedex.bean.Store.TempletInfo ranks = new com.tormedex.bean.Store.TempletInfo().parseJSON(new org.json.JSONObject(
                "{\"id\": \"r1\", \"title\": \"Ranks\", \"template\": \"phb\", \"viewType\": 26, \"items\": ["
                + "{\"id\": \"hot\", \"title\": \"Hot\", \"items\": [" + book("11000001", "The Lighthouse Ledger") + ", " + book("11000002", "Copper Roads") + "]},"
                + "{\"id\": \"new\", \"title\": \"New\", \"items\": [" + book("11000003", "Paper Lanterns") + "]}]}"));
        page.showTemplets(java.util.Collections.singletonList(ranks), true);
        harness.run(200);
        com.tormedex.view.store.PhbView block = null;
        // No break: when several rank blocks are attached, the last one found is used.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            if (page.recyclerView.getChildAt(i) instanceof com.tormedex.view.store.PhbView) {
                block = (com.tormedex.view.store.PhbView) page.recyclerView.getChildAt(i);
            }
        }
        // Copper Roads is the second book of rank "hot", so its row sits at place 1 counting from
        // 0.
        View second = cellShowing(block.recyclerView, "Copper Roads");
        assertNotNull(second);
        second.performClick();
        harness.run(200);
        // the tap reports the row's place in the rank it is shown from
        java.util.List<String> clicked = new java.util.ArrayList<>();
        // Iterates a copy of the statistics events and keeps the content_pos of each tap (action
        // "2") reported for templet "r1".
        for (java.util.Map<String, String> event : new java.util.ArrayList<>(app.analytics2.StatisticsManager.getInstance().events)) {
            if ("r1".equals(event.get("column_id")) && "2".equals(event.get("action"))) {
                clicked.add(event.get("content_pos"));
            }
        }
        // One tap, at place 1: The Lighthouse Ledger is 0 and Copper Roads is 1 within "hot".
        assertEquals(java.util.Arrays.asList("1"), clicked);
    }

    static String book(String id, String title) {
        // The id and title go into the JSON unescaped, so they must not contain quotes; the
        // action's data_id repeats the book id.
        return "{\"id\": \"" + id + "\", \"title\": \"" + title + "\", \"type\": \"0\", \"action\": {\"type\": \"3\", \"data_id\": \"" + id + "\"}}";
    }

    /** The clickable list row that shows the text. */
    static View cellShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.hasOnClickListeners() && shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the given one exactly; unlike
     * screenTexts it does not check visibility.
     */
    static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void marginSectionPutsItsStartSpaceAndGapsAfterTheFirstItem() {
        // The harness is built only so that the shared tearDown has something to close.
        harness = new StartHarness(System.out);
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        VirtualLayoutManager manager = new VirtualLayoutManager(context);
        list.setLayoutManager(manager);
        DelegateAdapter sections = new DelegateAdapter(manager);
        // The argument 10 is the gap between items, and the top margin of 30 comes before the
        // first item only.
        final layout2.MarginLayoutHelper section = new layout2.MarginLayoutHelper(10);
        section.setMargin(0, 30, 0, 0);
        sections.addAdapter(new DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return section;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each item is 100 high, so the three items fit within the 640 laid out below.
                item.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.setAdapter(sections);
        // Measuring and laying out by hand at 360 by 640 places every item without an activity.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        // the section's top margin before the first item, then 10 between items
        assertEquals(30, manager.findViewByPosition(0).getTop());
        assertEquals(140, manager.findViewByPosition(1).getTop());
        assertEquals(250, manager.findViewByPosition(2).getTop());
    }
}
