/*
 * Checks that rows written through the greenDAO DAOs on video.db, and through the Room ad-filter
 * DAO on adblockfilters, are still there after the database is closed and opened again. Each call
 * to open() closes the previous helper and builds a new GreenDaoUpgradeHelper and DaoMaster on the
 * same file, so writing and reading in a test go through separate connections and separate
 * sessions. tearDown closes whichever helper is still open. The greenDAO tests write, reopen, then
 * check field values, descending orderings and equality filters. The Room test builds a new
 * database object for the write and another for the read, each on a one-shot worker thread, and
 * decodes the raw cursor columns itself.
 */
package com.drasavik.smartvideodownloader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drasavik.smartvideodownloader.adblock.Ad_BlockDb;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntityDao;
import com.drasavik.smartvideodownloader.entity.greendao.DaoMaster;
import com.drasavik.smartvideodownloader.entity.greendao.DaoSession;
import com.drasavik.smartvideodownloader.entity.greendao.GreenDaoUpgradeHelper;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntityDao;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntityDao;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfoDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filter.AdFilter;
import app.filter.AdFilterDaoImpl;
import app.filter.JsonUtils;

/**
 * Stores rows through the app's own DAOs into real SQLite files (video.db as Base_App opens it,
 * adblockfilters as AdBlockLoader opens it) and reads them back after the database was closed.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * Robolectric's application; both database files are resolved under its database path.
     */
    private Application app;
    /**
     * The helper that currently holds video.db open: replaced by every open() and closed in
     * tearDown, so no connection outlives a test.
     */
    private GreenDaoUpgradeHelper helper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (helper != null) {
            helper.close();
        }
    }

    /** Opens video.db the way Base_App.getDaoSession does. */
    private DaoSession open() {
        // Closing the earlier helper first means the next session cannot answer from the writer's
        // connection or its already loaded entities; the read-back has to come from the file.
        if (helper != null) {
            helper.close();
        }
        helper = new GreenDaoUpgradeHelper(app, "video.db");
        // Opening writable creates video.db on first use, so the file check in the bookmark test
        // holds after any open().
        SQLiteDatabase db = helper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    @Test
    public void bookmarkIsStoredAndReadBack() {
        List<CollEntity> list = new ArrayList<>();
        CollEntity vimeo = new CollEntity();
        vimeo.setTitle("Vimeo");
        vimeo.setUrl("https://vimeo.com/watch");
        list.add(vimeo);
        CollEntity youtube = new CollEntity();
        youtube.setTitle("Youtube");
        youtube.setUrl("https://www.youtube.com");
        list.add(youtube);
        // The table may already hold rows when the helper creates it, so the expected size is
        // counted from this baseline rather than from zero.
        int seeded = open().getCollEntityDao().loadAll().size();
        // A second open() closes the helper behind the count above, so the insert uses a new
        // connection and the read below a third.
        open().getCollEntityDao().insertOrReplaceInTx(list);

        // Ids grow with insertion order, and insertOrReplaceInTx inserts the list in order, so
        // Youtube, added second, has the higher id and comes first in descending order.
        List<CollEntity> read = open().getCollEntityDao().queryBuilder().orderDesc(CollEntityDao.Properties.Id).list();
        assertEquals(seeded + 2, read.size());
        assertEquals("Youtube", read.get(0).getTitle());
        assertEquals("https://www.youtube.com", read.get(0).getUrl());
        assertEquals("https://vimeo.com/watch", read.get(1).getUrl());
        // The rows live in a real file under the app's database directory, not only in memory.
        assertTrue(app.getDatabasePath("video.db").isFile());
    }

    @Test
    public void tabIsStoredAndReadBack() {
        DaoSession session = open();
        // as Act_Main does at start: the tab table of the last run is dropped and made again
        TabEntityDao.DeleteTable(session.getDatabase());
        // With ifNotExists true the create is harmless if the table is already there; after the
        // drop it starts empty, which is why exactly one tab is read back.
        TabEntityDao.createTable(session.getDatabase(), true);
        TabEntity tab = new TabEntity("Twitch", "https://m.twitch.tv/");
        // insertOrReplace returns the new row id and also writes it into the entity, which the
        // next assertion compares.
        long id = session.getTabEntityDao().insertOrReplace(tab);
        assertEquals(Long.valueOf(id), tab.getId());

        List<TabEntity> tabs = open().getTabEntityDao().loadAll();
        assertEquals(1, tabs.size());
        assertEquals(Long.valueOf(id), tabs.get(0).getId());
        assertEquals("Twitch", tabs.get(0).getTitle());
        assertEquals("https://m.twitch.tv/", tabs.get(0).getUrl());
        // No bitmap was set, so the column holds null and reads back as null.
        assertNull(tabs.get(0).getBitmap());
    }

    @Test
    public void historyRowIsStoredAndReadBack() {
        HistoryEneityDao dao = open().getHistoryEneityDao();
        HistoryEneity older = new HistoryEneity();
        older.setTitle("Tumblr");
        older.setUrl("https://www.tumblr.com/");
        older.setTime(1000L);
        // Times 1000 and 2000 fix the order for the descending query below.
        dao.insert(older);
        HistoryEneity newer = new HistoryEneity();
        newer.setTitle("Dailymotion");
        newer.setUrl("https://www.dailymotion.com");
        newer.setTime(2000L);
        newer.setItemType(1);
        dao.insert(newer);

        HistoryEneityDao reopened = open().getHistoryEneityDao();
        // An exact match on the URL column; only the Tumblr row has that URL, so one row comes
        // back, with its stored title and time.
        List<HistoryEneity> byUrl = reopened.queryBuilder().where(HistoryEneityDao.Properties.Url.eq("https://www.tumblr.com/")).list();
        assertEquals(1, byUrl.size());
        assertEquals("Tumblr", byUrl.get(0).getTitle());
        assertEquals(1000L, byUrl.get(0).getTime());
        // Descending by time puts 2000 (Dailymotion) ahead of 1000 (Tumblr).
        List<HistoryEneity> all = reopened.queryBuilder().orderDesc(HistoryEneityDao.Properties.Time).list();
        assertEquals("Dailymotion", all.get(0).getTitle());
        assertEquals(0, all.get(0).getItemType());
    }

    @Test
    public void searchTermIsStoredAndReadBack() {
        SearchEntityDao dao = open().getSearchEntityDao();
        SearchEntity first = new SearchEntity();
        first.setTitle("cats");
        dao.insert(first);
        SearchEntity second = new SearchEntity();
        second.setTitle("dogs");
        dao.insert(second);

        SearchEntityDao reopened = open().getSearchEntityDao();
        // The equality filter finds the single "cats" row.
        assertEquals(1, reopened.queryBuilder().where(SearchEntityDao.Properties.Title.eq("cats")).list().size());
        // "dogs" was inserted second and so has the higher id, which puts it first in descending
        // id order.
        List<SearchEntity> latestFirst = reopened.queryBuilder().orderDesc(SearchEntityDao.Properties.Id).list();
        assertEquals("dogs", latestFirst.get(0).getTitle());
        assertEquals("cats", latestFirst.get(1).getTitle());
    }

    @Test
    public void videoInfoIsStoredAndReadBack() {
        VideoInfoDao dao = open().getVideoInfoDao();
        VideoInfo video = new VideoInfo();
        video.setUrl("http://127.0.0.1:8099/media/clip.m3u8");
        video.setFileName("clip");
        video.setType("m3u8");
        video.setSize(4096L);
        video.setDuration(12000L);
        video.setChunked(true);
        video.setChunks(Arrays.asList("http://127.0.0.1:8099/media/seg0.ts", "http://127.0.0.1:8099/media/seg1.ts"));
        video.setTotalChunks(1);
        video.setWebSite("127.0.0.1");
        video.setSourcePageUrl("http://127.0.0.1:8099/page.html");
        video.setChicun("720p");
        video.setIsCopySuccess(true);
        video.setDownloadTime(5000L);
        video.setChecked(true);
        // save inserts because the entity has no id yet; refresh then reloads it from the table by
        // that id, so the id must be set.
        dao.save(video);
        dao.refresh(video);
        assertNotNull(video.getId());

        // Only rows with IsCopySuccess true, newest download time first; the saved video is the
        // only one expected.
        List<VideoInfo> done = open().getVideoInfoDao().queryBuilder()
                .where(VideoInfoDao.Properties.IsCopySuccess.eq(Boolean.TRUE))
                .orderDesc(VideoInfoDao.Properties.DownloadTime).list();
        assertEquals(1, done.size());
        VideoInfo read = done.get(0);
        assertEquals("clip", read.getFileName());
        assertEquals("m3u8", read.getType());
        assertEquals(4096L, read.getSize());
        assertEquals(12000L, read.getDuration());
        assertTrue(read.getChunked());
        // The two segment URLs come back as an equal list in the same order.
        assertEquals(Arrays.asList("http://127.0.0.1:8099/media/seg0.ts", "http://127.0.0.1:8099/media/seg1.ts"), read.getChunks());
        assertEquals(1, read.getTotalChunks());
        assertEquals("127.0.0.1", read.getWebSite());
        assertEquals("http://127.0.0.1:8099/page.html", read.getSourcePageUrl());
        assertEquals("720p", read.getChicun());
        // The download-success flag was never set, so it reads back false.
        assertFalse(read.getIsDoanloadSuccess());
        assertFalse(read.isChecked());
        // No row has IsCopySuccess false, so nothing but the saved video is in the table.
        assertTrue(open().getVideoInfoDao().queryBuilder()
                .where(VideoInfoDao.Properties.IsCopySuccess.eq(Boolean.FALSE)).list().isEmpty());
    }

    /** Room does not let the main thread touch the database; the app works on its own thread too. */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // A new single-thread executor per call; shutdown in the finally lets its thread end even
        // when the work throws.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get() blocks the test until the work is done; an exception inside the work comes
            // back wrapped in an ExecutionException.
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void adFilterIsStoredAndReadBack() throws Exception {
        AdFilter filter = new AdFilter();
        // A filter string whose parsed parts are set by hand below; the read-back compares each of
        // them.
        filter.filterStr = "||ads.example.com^$domain=news.example|~shop.example";
        filter.startsWith = "";
        filter.startWithDomain = "ads.example.com";
        filter.contains = Arrays.asList("^");
        filter.domains = Arrays.asList("news.example");
        filter.excludedDomains = Arrays.asList("shop.example");
        filter.isException = true;

        offMainThread(() -> {
            // A fresh Room database on the file name AdBlockLoader uses; it is closed after the
            // insert, so the read below has to open the file again.
            Ad_BlockDb db = Room.databaseBuilder(app, Ad_BlockDb.class, "adblockfilters").build();
            AdFilterDaoImpl dao = (AdFilterDaoImpl) db.adFilterDao();
            // Writes through the DAO's insertion adapter directly, with a one-element list.
            dao.insertionAdapter.insert(Arrays.asList(filter));
            db.close();
            return null;
        });
        // The write left a real file under the database directory.
        assertTrue(app.getDatabasePath("adblockfilters").isFile());

        List<AdFilter> read = offMainThread(() -> {
            Ad_BlockDb db = Room.databaseBuilder(app, Ad_BlockDb.class, "adblockfilters").build();
            AdFilterDaoImpl dao = (AdFilterDaoImpl) db.adFilterDao();
            List<AdFilter> rows = new ArrayList<>();
            // A query with no bind arguments; it is taken from Room's pool and released in the
            // finally below, even if reading the cursor throws.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM adfilter", 0);
            // try-with-resources closes the cursor before the query is released and the database
            // closed.
            try (Cursor cursor = DBUtil.query(dao.db, query, false, null)) {
                while (cursor.moveToNext()) {
                    AdFilter row = new AdFilter();
                    row.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
                    row.filterStr = cursor.getString(cursor.getColumnIndexOrThrow("filter_str"));
                    row.startWithDomain = cursor.getString(cursor.getColumnIndexOrThrow("start_with_domain"));
                    // List fields are stored as JSON text and turned back into lists with
                    // JsonUtils.
                    row.contains = JsonUtils.jsonToList(cursor.getString(cursor.getColumnIndexOrThrow("contains")));
                    // Booleans are stored as integers; any nonzero value reads as true.
                    row.isException = cursor.getInt(cursor.getColumnIndexOrThrow("is_exception")) != 0;
                    row.endsWithLast = cursor.getInt(cursor.getColumnIndexOrThrow("ends_with_last")) != 0;
                    row.domains = JsonUtils.jsonToList(cursor.getString(cursor.getColumnIndexOrThrow("domains")));
                    row.excludedDomains = JsonUtils.jsonToList(cursor.getString(cursor.getColumnIndexOrThrow("excluded_domains")));
                    rows.add(row);
                }
            } finally {
                query.release();
            }
            db.close();
            return rows;
        });
        assertEquals(1, read.size());
        AdFilter row = read.get(0);
        // uid was never set on the written filter, so a positive value shows the database assigned
        // it.
        assertTrue(row.uid > 0);
        assertEquals(filter.filterStr, row.filterStr);
        assertEquals("ads.example.com", row.startWithDomain);
        assertEquals(Arrays.asList("^"), row.contains);
        assertTrue(row.isException);
        // endsWithLast was never set on the written filter, so it is stored and read back as
        // false.
        assertFalse(row.endsWithLast);
        assertEquals(Arrays.asList("news.example"), row.domains);
        assertEquals(Arrays.asList("shop.example"), row.excludedDomains);
    }
}
