/*
 * Stores and pages the signed-in user's cards in the local database, and keeps a per-user
 * preference flag for the native novice card. Every database method calls DatabaseHolder.prepare()
 * before getSession(). It then checks the session, the card DAO and, where rows belong to a user,
 * the current user id, and stops with a warning at the first one missing. The flag methods use
 * RKStorageCenter preferences instead of the database.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.CardInfoDao;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;

import java.util.List;

final class CardStorageHelper {

  /**
   * Returns true only when a session, a DAO and a non-empty user id all exist and insert reports a
   * row id of zero or more. date must not be null, because the log line dereferences it before any
   * check.
   */
  static boolean saveCard(@NonNull String cardJson, Long date) {
    boolean res = false;
    Logger.d("Add the Card info to DB. cardJson: " + cardJson + "Date=" + date.toString());

    DatabaseHolder.prepare();
    DaoSession daoSession = DatabaseHolder.getSession();
    if (daoSession == null) {
      Logger.w("daoSession is null do nothing.");
    } else {
      CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
      if (cardInfoDao == null) {
        Logger.w("CardInfoDao is null do nothing.");
      } else {
        String masterId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(masterId)) {
          Logger.w("userId is null do nothing.");
        } else {
          // Each row is tagged with the current user id so that queryCardsByLastId can filter on
          // it later.
          long result = cardInfoDao.insert(new CardInfo(masterId, cardJson, date));
          if (result < 0) {
            Logger.w("Insert DB error.");
          } else {
            res = true;
          }
        }
      }
    }
    return res;
  }

  /**
   * Returns null when the session, DAO or user id is missing, and otherwise a list that may be
   * empty. To page backwards, pass the smallest id of the previous page: after a page that ended
   * at id 60, lastId 60 returns the cards below it.
   */
  static List<CardInfo> queryCardsByLastId(@IntRange(from = 0) long lastId) {
    Logger.d("Get Card data list. lastId: " + lastId);

    DatabaseHolder.prepare();
    DaoSession daoSession = DatabaseHolder.getSession();
    if (daoSession == null) {
      Logger.w("daoSession is null do nothing.");
      return null;
    }
    CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
    if (cardInfoDao == null) {
      Logger.w("CardInfoDao is null do nothing.");
      return null;
    }
    String masterId = RKAccountCenter.getInstance().getUserId();
    if (TextUtils.isEmpty(masterId)) {
      Logger.w("masterId is null do nothing.");
      return null;
    }

    // At most 25 rows with id below lastId, largest ids first.
    final List<CardInfo> cardList =
        cardInfoDao
            .queryBuilder()
            .orderDesc(CardInfoDao.Properties.Id)
            .limit(25)
            .where(
                CardInfoDao.Properties.Id.lt(lastId), CardInfoDao.Properties.MasterId.eq(masterId))
            .build()
            .list();

    return cardList;
  }

  static void deleteAllCards() {
    Logger.i("Start to delete all card.");
    DatabaseHolder.prepare();
    DaoSession daoSession = DatabaseHolder.getSession();
    if (daoSession == null) {
      Logger.w("daoSession is null do nothing.");
      return;
    }
    CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
    if (cardInfoDao == null) {
      Logger.w("CardInfoDao is null do nothing.");
      return;
    }
    // Removes every card row whatever user it belongs to, since no masterId filter is applied.
    cardInfoDao.deleteAll();
  }

  static boolean isUseNativeNoviceCard() {
    // The key is the user id plus "_NativeNovice", so each account keeps its own flag, and a key
    // that was never written reads as false.
    String key = RKAccountCenter.getInstance().getUserId() + "_NativeNovice";
    return RKStorageCenter.getInstance().getBoolean(key, false);
  }

  static boolean setUseNativeNoviceCard(boolean isShow) {
    String key = RKAccountCenter.getInstance().getUserId() + "_NativeNovice";
    // Returns the result of the boolean preference save and uses the same key as
    // isUseNativeNoviceCard.
    return RKStorageCenter.getInstance().save(key, isShow);
  }
}
