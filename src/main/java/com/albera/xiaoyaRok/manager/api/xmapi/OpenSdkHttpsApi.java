/*
 * Groups read-only GET endpoints. The nested Pay interface queries data-card traffic status, trade
 * records and change records by iccid and number. The outer methods fetch a user profile by uid
 * and the full star list. Pay paths are relative and extend the base URL's path, whereas the outer
 * paths start with a slash and resolve from the host root.
 */
package com.albera.xiaoyaRok.manager.api.xmapi;

import com.albera.xiaoyaRok.business.car.model.CarTrafficChangeRecord;
import com.albera.xiaoyaRok.business.car.model.CarTrafficManagement;
import com.albera.xiaoyaRok.business.car.model.CarTrafficTradeRecord;
import com.albera.xiaoyaRok.model.StarBellList;
import com.albera.xiaoyaRok.model.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 喜马拉雅sdk https接口
 *
 */
public interface OpenSdkHttpsApi {
    interface Pay {
        /**
         * 查询某设备绑定的流量卡信息
         *
         * @param iccid  iccid
         * @param number number
         */
        @GET("openapi-smart-device-pay-api/pay/traffic_management")
        Observable<CarTrafficManagement> getTrafficManagement(@Query("iccid") String iccid, @Query("number") String number);

        /**
         * Takes the same iccid and number pair as getTrafficManagement; the reply is decoded into
         * the CarTrafficTradeRecord.ListWrap holder.
         */
        @GET("openapi-smart-device-pay-api/pay/query_traffic_trade_records")
        Observable<CarTrafficTradeRecord.ListWrap> queryTrafficTradeRecords(@Query("iccid") String iccid, @Query("number") String number);

        @GET("openapi-smart-device-pay-api/pay/query_traffic_change_records")
        Observable<CarTrafficChangeRecord> queryTrafficChangeRecords(@Query("iccid") String iccid, @Query("number") String number);

    }

    /**
     * A null uid leaves the query parameter out of the URL.
     */
    @GET("/profile/user_info")
    Observable<UserInfo> getUserInfo(@Query("uid") String uid);

    // ---------------------- 星标列表 ----------------------------------
    @GET("/soundnote/get_all")
    Observable<List<StarBellList.StarBellBean>> getAllSoundNotes();
}
