/*
 * Holds one DAO per table for a single session, built from the configs that DaoMaster registered.
 * Each config is cloned, so this session gets its own identity scope, set by type.
 */
package com.qualerix.mobile.lib.database;

import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.database.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one database session (as greenDAO's generator writes it).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig cardInfoDaoConfig;

    private final UserDao userDao;
    private final CardInfoDao cardInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // DaoMaster must have registered UserDao; otherwise get returns null here.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        cardInfoDaoConfig = daoConfigMap.get(CardInfoDao.class).clone();
        cardInfoDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        cardInfoDao = new CardInfoDao(cardInfoDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete find the
        // right DAO.
        registerDao(User.class, userDao);
        registerDao(CardInfo.class, cardInfoDao);
    }

    public void clear() {
        // Empties the cached entities of both scopes, so later loads read from the database again.
        userDaoConfig.clearIdentityScope();
        cardInfoDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CardInfoDao getCardInfoDao() {
        return cardInfoDao;
    }
}
