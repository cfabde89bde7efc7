/*
 * Tests SearchController, which handles playback events: it searches other sources for the current
 * title, queues source, parse and flag changes, and posts its choices on RxBus. setUp builds a
 * MockWebServer that answers by path and registers four sources in both ApiConfig and
 * SiteRegistry. It points AppState at the home source and a "Title" video from the "current"
 * source, then starts a DetailActivity. Every bus event is recorded in events. Tests post
 * PlaybackEvents or run SearchCallback directly, then check events, pendingQueue, server requests,
 * toasts and started activities.
 */
package com.lorretec;

import static com.lorretec.BackupTest.await;
import static com.lorretec.BackupTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.FastSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * JUnit makes a new instance per test, so each test has its own server. The first server.url
     * call in source() starts it, and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<BusEvent> events = new ArrayList<>();
    private DetailActivity detail;
    private SearchController controller;

    @Before
    public void setUp() throws Exception {
        // Answers depend on the path. An XML search for Title returns two videos, "Title" and
        // "Other". A JSON search, or any /current path, returns "Title" and "Title 2". Any other
        // path drops the connection after the request, so the "failing" source always errors.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/xml?wd=Title")) {
                    return new MockResponse().setBody("<rss><list page=\"1\"><video><id>7</id><name>Title</name>"
                            + "<year></year><state></state></video><video><id>8</id><name>Other</name></video></list></rss>");
                }
                if (path.startsWith("/json?wd=Title") || path.startsWith("/current")) {
                    return new MockResponse().setBody("{\"list\":[{\"vod_name\":\"Title\"},{\"vod_name\":\"Title 2\"}]}");
                }
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        // Type 0 is given to the source that gets XML answers and type 1 to those that get JSON,
        // matching the dispatcher.
        SourceBean home = source("home", "/json", 1);
        // Both registries outlive a test, so they are emptied before the four sources are added;
        // SiteRegistry is keyed by each bean's key.
        ApiConfig.get().sourceBeanList.clear();
        ApiConfig.get().sourceBeanList.addAll(Arrays.asList(source("xml", "/xml", 0), source("failing", "/fail", 1), home, source("current", "/current", 1)));
        SiteRegistry.INSTANCE.siteMap().clear();
        for (SourceBean bean : ApiConfig.get().sourceBeanList) {
            SiteRegistry.INSTANCE.siteMap().put(bean.key, bean);
        }
        // The video being played belongs to "current", which is a different source from home.
        AppState.INSTANCE.reset(home, new VodInfo("Title", "current"));
        ActivityStack.activities.clear();
        detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        controller = new SearchController(detail);
        // The subscriber is a Kotlin function, so it must return Unit.INSTANCE.
        RxBus.Companion.get().subscribe(event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SourceBean source(String key, String path, int type) {
        // Each source's API URL is its own server path; for example, key "xml" becomes "xml site"
        // at the server's /xml.
        return new SourceBean(key, key + " site", server.url(path).toString(), type, true);
    }

    @Test
    public void emptyDataSearchesOtherSourcesAndSwitchesToTheFirstFound() throws Exception {
        // Both flags are set to 1 so the test can see the controller clear them to 0 once it has
        // switched sources.
        controller.getSiteState().getValue().setFreshDetail(1);
        controller.getPlayState().getValue().setStopPlayWhenReturn(1);
        // Code 1 with "emptyData" must show the search dialog and start searching the other
        // sources.
        controller.post(new PlaybackEvent(1, "emptyData", null));
        idle();
        assertTrue(controller.dialogHolder().getDialog().isShowing());
        // The searches run over the network off the main thread, so the test polls until a bus
        // event arrives.
        await(() -> !events.isEmpty());
        assertEquals(23, events.get(0).getCode());
        VodInfo found = (VodInfo) events.get(0).getData();
        assertEquals("Title", found.name);
        // Both xml and home list "Title", and either may answer first.
        assertTrue(found.sourceKey.equals("xml") || found.sourceKey.equals("home"));
        assertFalse(controller.getAutoSearching());
        assertFalse(controller.dialogHolder().getDialog().isShowing());
        assertEquals(0, controller.getSiteState().getValue().getFreshDetail());
        assertEquals(0, controller.getPlayState().getValue().getStopPlayWhenReturn());
        HashSet<String> searched = new HashSet<>();
        // This drains every recorded request; takeRequest gives null once none arrives within 100
        // ms.
        for (RecordedRequest request; (request = server.takeRequest(100, TimeUnit.MILLISECONDS)) != null; ) {
            searched.add(request.getPath());
        }
        // "/current?wd=Title" must be missing, so the playing source is skipped. "failing" must be
        // searched even though it drops the connection.
        assertEquals(new HashSet<>(Arrays.asList("/json?wd=Title", "/xml?wd=Title", "/fail?wd=Title")), searched);
    }

    @Test
    public void xmlAndJsonAnswersQueueTheSourcesThatHaveTheTitle() throws Exception {
        // run() starts the three searches. The test then polls until all three requests have
        // reached the server and two results are queued.
        new SearchCallback(Arrays.asList("xml", "failing", "home"), controller, "Title").run();
        await(() -> server.getRequestCount() >= 3 && controller.pendingQueue().size() == 2);
        HashSet<String> keys = new HashSet<>();
        for (ChangeResData change : controller.pendingQueue()) {
            assertEquals(ChangeResData.SITE_TYPE, change.getType());
            keys.add(((VodInfo) change.getData()).sourceKey);
        }
        // Only sources that return the title are queued, one entry each. The failing source adds
        // nothing, and the extra "Other" and "Title 2" items add no entries.
        assertEquals(new HashSet<>(Arrays.asList("xml", "home")), keys);
        // Queuing alone must post nothing on the bus.
        assertTrue(events.isEmpty());
    }

    @Test
    public void otherFailureOpensFastSearchAndFinishesDetail() {
        controller.pendingQueue().add(new ChangeResData(ChangeResData.SITE_TYPE, null));
        // A code 1 failure other than "emptyData" must show the toast, open FastSearchActivity
        // with the title, finish the detail screen and empty the queue.
        controller.post(new PlaybackEvent(1, "timeout", null));
        idle();
        assertEquals("视频播放失败,重新为你发起聚搜", ShadowToast.getTextOfLatestToast());
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(FastSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Title", search.getStringExtra("title"));
        assertTrue(detail.isFinishing());
        assertTrue(controller.pendingQueue().isEmpty());
    }

    @Test
    public void parseAndFlagChangesArePostedOnTheBus() {
        ChangeResData parse = new ChangeResData(ChangeResData.PARSE_TYPE, "parser");
        controller.pendingQueue().add(parse);
        // Code 2 events carry a change and a toast text. A parse change must post bus code 21 and
        // a flag change 22, in the order posted; the latest toast is the second text.
        controller.post(new PlaybackEvent(2, parse, "换解析"));
        controller.post(new PlaybackEvent(2, new ChangeResData(ChangeResData.FLAG_TYPE, "flag"), "换线路"));
        idle();
        assertEquals(Arrays.asList(21, 22), Arrays.asList(events.get(0).getCode(), events.get(1).getCode()));
        assertEquals(Arrays.asList("parser", "flag"), Arrays.asList(events.get(0).getData(), events.get(1).getData()));
        assertEquals("换线路", ShadowToast.getTextOfLatestToast());
        // The queued parse change must be removed once it has been posted.
        assertTrue(controller.pendingQueue().isEmpty());
    }
}
