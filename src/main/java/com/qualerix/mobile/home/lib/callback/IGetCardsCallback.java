/*
 * Outcome of a card query: the page as a list with its hasMore flag, or an error code and message.
 */
package com.qualerix.mobile.home.lib.callback;

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;

import java.util.List;

/**
 * A page of stored conversation cards; hasMore tells whether older cards remain.
 */
public interface IGetCardsCallback {

    void onGetCardsSucceed(List<CardMsgBean> cards, boolean hasMore);

    void onGetCardsFailed(String errorCode, String errorMsg);
}
