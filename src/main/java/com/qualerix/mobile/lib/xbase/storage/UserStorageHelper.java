/*
 * Keeps the signed-in user as a single row in the user table, and reads or clears it. saveUser
 * wipes the table before inserting, so getUser and clearUserCredentials, which both take the first
 * row of an unfiltered query, see that one user. Each method calls DatabaseHolder.prepare() before
 * getSession() and only logs a warning when the session or DAO is missing. Users that fail
 * User.isInValid are rejected before any database access. The country phone-code data comes from a
 * bundled asset rather than the database.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.UserDao;
import com.qualerix.mobile.lib.database.entity.User;

import java.util.List;

final class UserStorageHelper {
  /**
   * Bundled asset that holds the country and phone-code data, returned as raw text.
   */
  private static final String countryFileName = "country.json";

  /**
   * The class has only static methods, and the private constructor stops instantiation.
   */
  private UserStorageHelper() {}

  static boolean saveUser(@NonNull User user) {
    // Becomes true once the insert call has been made. It stays false for an invalid user or a
    // missing session or DAO.
    boolean result = false;
    if (user.isInValid()) {
      Logger.w("insertUser2DB phoneNum or pwd is empty do nothing");
    } else {
      Logger.d(
          "insertUser2DB UserName: "
              + user.getUserName()
              + " ,UserId: "
              + user.getUserId()
              + " ,ExpiresIn: "
              + user.getExpiresIn());

      DatabaseHolder.prepare();
      DaoSession daoSession = DatabaseHolder.getSession();
      if (daoSession == null) {
        Logger.w("insertUser2DB daoSession ==null do nothing");
      } else {
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
          Logger.w("insertUser2DB userDao ==null do nothing");
        } else {
          // Deleting first keeps the table at one row, so later first-row reads find this user.
          userDao.deleteAll();
          userDao.insert(user);
          result = true;
        }
      }
    }
    return result;
  }

  static boolean updateUser(@NonNull User user) {
    // Unlike saveUser, this does not clear the table. update changes the existing row that matches
    // the user's key, so the user should already be stored.
    boolean result = false;
    if (user.isInValid()) {
      Logger.w("insertUser2DB phoneNum or pwd is empty do nothing");
    } else {
      Logger.d(
          "insertUser2DB UserName: "
              + user.getUserName()
              + " ,UserId: "
              + user.getUserId()
              + " ,ExpiresIn: "
              + user.getExpiresIn());

      DatabaseHolder.prepare();
      DaoSession daoSession = DatabaseHolder.getSession();
      if (daoSession == null) {
        Logger.w("insertUser2DB daoSession ==null do nothing");
      } else {
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
          Logger.w("insertUser2DB userDao ==null do nothing");
        } else {
          userDao.update(user);
          result = true;
        }
      }
    }
    return result;
  }

  static void deleteAllUsers() {
    Logger.d("Start to clear user DB.");
    DatabaseHolder.prepare();
    DaoSession daoSession = DatabaseHolder.getSession();
    if (daoSession == null) {
      Logger.w("insertUser2DB daoSession ==null do nothing");
    } else {
      UserDao userDao = daoSession.getUserDao();
      if (userDao == null) {
        Logger.w("insertUser2DB userDao ==null do nothing");
      } else {
        userDao.deleteAll();
      }
    }
  }

  static User getUser() {
    User curUser = null;
    DatabaseHolder.prepare();
    DaoSession daoSession = DatabaseHolder.getSession();
    if (daoSession == null) {
      Logger.w("AccountHelper getUserName daoSession == null do nothing");
    } else {
      UserDao userDao = daoSession.getUserDao();
      if (userDao == null) {
        Logger.w("AccountHelper getUserName  userDao == null do nothing");
      } else {
        List<User> userList = userDao.queryBuilder().build().list();
        if (null == userList || userList.isEmpty() || null == userList.get(0)) {
          Logger.w("AccountHelper userList is empty ");
        } else {
          curUser = userList.get(0);
          Logger.d(
              "AccountHelper userName: "
                  + curUser.getUserName()
                  + " ,userId: "
                  + curUser.getUserId());
        }
      }
    }

    return curUser;
  }

  /**
   * True only when a stored user was found and updated.
   */
  static boolean clearUserCredentials() {
    boolean result = false;
    Logger.i("clearUserInfo is called ");
    DatabaseHolder.prepare();
    DaoSession daoSession = DatabaseHolder.getSession();
    if (daoSession == null) {
      Logger.w("clearUserPwd daoSession ==null do nothing");
    } else {
      UserDao userDao = daoSession.getUserDao();
      if (userDao == null) {
        Logger.w("clearUserPwd userDao ==null do nothing");
      } else {
        List<User> userList = userDao.queryBuilder().build().list();
        if (CollectionUtils.isEmpty(userList) || null == userList.get(0)) {
          Logger.w("The user is empty.");
        } else {
          // The row is kept, so the user name and id remain after sign-out. The password and
          // tokens become empty and the expiry becomes 0, which the log line below then shows.
          User user = userList.get(0);
          user.setPassWord("");
          user.setAccessToken("");
          user.setRefreshToken("");
          user.setExpiresIn(0L);
          userDao.update(user);
          Logger.d(
              "clear pwd is success userName: "
                  + user.getUserName()
                  + " ,userId: "
                  + user.getUserId()
                  + " , userPwd:"
                  + user.getPassWord());
          result = true;
        }
      }
    }
    return result;
  }

  static String getCountryPhoneCode() {
    // Reads the asset only, with no private-file override as in FileStorageHelper.loadConfig, and
    // a missing asset yields an empty string.
    return FileStorageHelper.readAssetFile(countryFileName);
  }
}
