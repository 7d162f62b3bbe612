/*
 * Tests the cloud sync of user lists by calling CloudMgrImpl's request builder and answer parser
 * directly, with answer playing the cloud's side. buildRequest writes one command line per list,
 * ending in CRLF, and adds the lists it covered to sent, which applyAnswer then matches against
 * the reply; sent is cleared before every new build. The tests follow a list from ADD through
 * CHECK and UPDATE to DEL, run a full sync over the network with a logged-in user, and check that
 * a refused reply leaves the list to be added again.
 */
package cn.zenrevik.mod.list;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.IListMgr.NameErrorType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** The user's lists on the my-lists page and their sync with the cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private ListMgrImpl mgr;

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
        mgr = (ListMgrImpl) ModMgr.getListMgr();
    }

    /** What the cloud answers: every command is accepted; a new list gets cloud id 500 + its local id. */
    private static String answer(String request) {
        StringBuilder sb = new StringBuilder();
        for (String line : request.split("\r\n")) {
            String tmpid = line.replaceAll(".*;tmpid=(\\d+);.*", "$1");
            String pid = line.replaceAll(".*;pid=(\\d+);.*", "$1");
            if ("0".equals(pid)) {
                pid = String.valueOf(500 + Long.parseLong(tmpid));
            }
            sb.append("tmpid=").append(tmpid).append(";pid=").append(pid).append(";ver=1;result=ok\r\n");
        }
        return sb.toString();
    }

    private static boolean stored(String name) {
        // Walks every stored list, including ones getList no longer returns, so a list waiting for
        // cloud deletion still counts.
        for (Iterator<MusicListInner> it = ListMgrImpl.iterateLists(); it.hasNext(); ) {
            if (it.next().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userListsAreShownAndSyncedWithTheCloud() {
        mgr.insertList("新歌单");
        // The local song has id 0 and only a file path; it is left out of the data field, which
        // lists 11,22.
        mgr.insertMusic("新歌单", Arrays.asList(music(11, "A", "x", ""), music(22, "B", "x", ""), music(0, "L", "x", "/a.mp3")));
        MusicListInner list = (MusicListInner) mgr.getList("新歌单");
        List<MusicList> shown = mgr.getMusicLists();
        assertTrue(shown.contains(list));
        // The temporary play list is not among the lists shown on the page.
        assertFalse(shown.contains(mgr.getList("list.temporary")));

        List<MusicListInner> sent = new ArrayList<>();
        // sent collects the lists this request covers; applyAnswer needs that same list to match
        // the reply lines.
        String request = CloudMgrImpl.buildRequest(sent);
        assertTrue(request, request.contains("name=新歌单;pid=0;ver=0;type=GENERAL;op=ADD;tmpid=" + list.getId() + ";data=11,22\r\n"));
        // The favourites list goes out as an UPDATE in the same request.
        assertTrue(request, request.contains("type=MYFAVORITE;op=UPDATE"));
        assertTrue(CloudMgrImpl.applyAnswer(sent, answer(request)));
        // The reply's pid becomes the cloud id: for local id 3, 500 + 3 = 503.
        assertEquals(500 + list.getId(), list.getCloudId());
        assertEquals(1, list.getVersion());

        // unchanged since: only checked, with its signature
        sent.clear();
        request = CloudMgrImpl.buildRequest(sent);
        assertTrue(request, request.contains("name=新歌单;pid=" + list.getCloudId() + ";ver=1;type=GENERAL;op=CHECK;tmpid="
                + list.getId() + ";data=;sig=" + list.computeChecksum() + "\r\n"));
        // changed: updated
        mgr.deleteMusic("新歌单", music(11, "A", "x", ""));
        sent.clear();
        // The data now holds only 22, the remaining song with a cloud id.
        assertTrue(CloudMgrImpl.buildRequest(sent).contains("op=UPDATE;tmpid=" + list.getId() + ";data=22\r\n"));

        // a deleted list leaves the page at once and the store once the cloud has deleted it too
        assertTrue(mgr.deleteList("新歌单"));
        assertNull(mgr.getList("新歌单"));
        // Deleting renames the stored list with a _fordelete suffix until the cloud confirms.
        assertTrue(stored("新歌单_fordelete"));
        // its name is free again
        assertEquals(NameErrorType.OK, mgr.insertList("新歌单"));
        assertNotNull(mgr.getList("新歌单"));
        sent.clear();
        request = CloudMgrImpl.buildRequest(sent);
        // The DEL line carries the old list's cloud id and version, though a new list now has its
        // name.
        assertTrue(request, request.contains("name=新歌单;pid=" + list.getCloudId() + ";ver=1;type=GENERAL;op=DEL;"));
        assertTrue(CloudMgrImpl.applyAnswer(sent, answer(request)));
        // Once the DEL is accepted, the renamed list is removed from the store.
        assertFalse(stored("新歌单_fordelete"));
    }

    @Test
    public void theSyncOnTheMyListsPageReachesTheCloudStandIn() throws Exception {
        server.MusicServer.start(0);
        UserInfo user = new UserInfo();
        user.setUid(520001);
        // A user with a uid is set for the sync and replaced by an empty UserInfo in finally, so
        // later tests run without one.
        ModMgr.getUserInfoMgr().setUserInfo(user);
        try {
            mgr.insertList("路上");
            mgr.insertMusic("路上", music(33, "C", "x", ""));
            MusicListInner list = (MusicListInner) mgr.getList("路上");
            // The reply arrives later, so the loop pumps the main looper for up to 15 s until it
            // has set the cloud id.
            assertTrue(CloudMgrImpl.getInstance().syncList(true));
            long end = System.currentTimeMillis() + 15000;
            while (list.getCloudId() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(list.getCloudId() > 0);
            assertEquals(1, list.getVersion());
        } finally {
            ModMgr.getUserInfoMgr().setUserInfo(new UserInfo());
            server.MusicServer.stop();
        }
    }

    @Test
    public void aRefusedCommandKeepsTheListForTheNextSync() {
        mgr.insertList("甲");
        List<MusicListInner> sent = new ArrayList<>();
        String request = CloudMgrImpl.buildRequest(sent);
        // Turning every result into fail makes applyAnswer report failure.
        assertFalse(CloudMgrImpl.applyAnswer(sent, answer(request).replace("result=ok", "result=fail")));
        assertEquals(0, ((MusicListInner) mgr.getList("甲")).getCloudId());
        sent.clear();
        // The list is sent again as a new ADD with pid 0, as on its first sync.
        assertTrue(CloudMgrImpl.buildRequest(sent).contains("name=甲;pid=0;ver=0;type=GENERAL;op=ADD"));
    }
}
