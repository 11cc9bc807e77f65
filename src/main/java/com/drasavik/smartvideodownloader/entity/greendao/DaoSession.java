/*
 * Gives each of the five entities its own DAO, all bound to one database. The constructor copies
 * each registered DaoConfig from the master's map and gives the copy the requested identity scope.
 * It then builds the DAO on that copy and registers it by entity class, so generic session calls
 * on an entity reach the right DAO. The getters return these same DAO objects for the whole life
 * of the session.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session per DaoMaster.newSession(): holds one DAO per entity. With the Session identity
 * scope every row is one object for the whole session.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collEntityDaoConfig;
    private final DaoConfig historyEneityDaoConfig;
    private final DaoConfig searchEntityDaoConfig;
    private final DaoConfig tabEntityDaoConfig;
    private final DaoConfig videoInfoDaoConfig;

    private final CollEntityDao collEntityDao;
    private final HistoryEneityDao historyEneityDao;
    private final SearchEntityDao searchEntityDao;
    private final TabEntityDao tabEntityDao;
    private final VideoInfoDao videoInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the master's shared config untouched, so each session gets its own
        // identity scope and cached rows. A DAO class not registered in DaoMaster would make get
        // return null, and this line would fail.
        collEntityDaoConfig = daoConfigMap.get(CollEntityDao.class).clone();
        collEntityDaoConfig.initIdentityScope(type);

        historyEneityDaoConfig = daoConfigMap.get(HistoryEneityDao.class).clone();
        historyEneityDaoConfig.initIdentityScope(type);

        searchEntityDaoConfig = daoConfigMap.get(SearchEntityDao.class).clone();
        searchEntityDaoConfig.initIdentityScope(type);

        tabEntityDaoConfig = daoConfigMap.get(TabEntityDao.class).clone();
        tabEntityDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all five configs have their identity scopes, and each
        // DAO receives this session.
        collEntityDao = new CollEntityDao(collEntityDaoConfig, this);
        historyEneityDao = new HistoryEneityDao(historyEneityDaoConfig, this);
        searchEntityDao = new SearchEntityDao(searchEntityDaoConfig, this);
        tabEntityDao = new TabEntityDao(tabEntityDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);

        // registerDao maps an entity class to its DAO. AbstractDaoSession's generic insert,
        // update, delete and load use this map to find the right DAO.
        registerDao(CollEntity.class, collEntityDao);
        registerDao(HistoryEneity.class, historyEneityDao);
        registerDao(SearchEntity.class, searchEntityDao);
        registerDao(TabEntity.class, tabEntityDao);
        registerDao(VideoInfo.class, videoInfoDao);
    }

    public CollEntityDao getCollEntityDao() {
        return collEntityDao;
    }

    public HistoryEneityDao getHistoryEneityDao() {
        return historyEneityDao;
    }

    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }

    public TabEntityDao getTabEntityDao() {
        return tabEntityDao;
    }

    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }

}
