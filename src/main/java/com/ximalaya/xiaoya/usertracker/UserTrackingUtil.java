/*
 * Buffers tracking events in one shared instance and uploads them in batches. add appends to the
 * pending list and calls flush once the list holds ten events, or when the new event's timestamp
 * is ten minutes past the time the batch's first event arrived. flush moves everything pending
 * into an EventRecord, empties the buffer, and hands the record to JsonUtil. JsonUtil's callback
 * uploads the JSON through CommonRequestM when it is non-empty.
 */
package com.ximalaya.xiaoya.usertracker;

import com.ximalaya.xiaoya.EventRecord;
import com.ximalaya.xiaoya.model.BaseEvent;
import com.ximalaya.xiaoya.model.CommonEvent;
import com.ximalaya.xiaoya.request.CommonRequestM;
import com.ximalaya.xiaoya.utils.JsonUtil;
import com.ximalaya.xiaoya.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserTrackingUtil {

    public static UserTrackingUtil getInstance() {
        if (instance == null) {
            synchronized (UserTrackingUtil.class) {
                if (instance == null) {
                    instance = new UserTrackingUtil();
                }
            }
        }
        return instance;
    }

    public UserTrackingUtil() {
        pending = new ArrayList<>();
    }

    private static volatile UserTrackingUtil instance;

    private List<BaseEvent> pending;
    /**
     * Set only when an event enters an empty buffer, so it marks the start of the current batch
     * rather than the last upload.
     */
    private long lastFlushTime;


    public boolean add(CommonEvent event) {
        boolean willFlush = false;

        if (event != null) {
            if (pending.size() == 0) {
                // 当前缓冲区中的第一条，记录一下提交的时间，便于计算以后的event有没有超过10分钟没提交了
                lastFlushTime = System.currentTimeMillis();
            }

            pending.add(event);
            // Example, for a batch started at time 0: the tenth event flushes at once, and so does
            // any event whose ts is 600000 or later. The return value is true only when this call
            // flushed.
            if (pending.size() >= 10
                    || event.getTs() - lastFlushTime >= 10 * 60 * 1000) {
                flush();
                willFlush = true;
            }
        }
        return willFlush;
    }


    /**
     * 批量发送的时候，将积压的埋点统一发送
     */
    public void flush() {

        // An empty buffer sends nothing.
        if (pending.size() > 0) {

            // The batch is copied and pending is cleared before the asynchronous send, so events
            // added meanwhile start a new batch instead of joining this one.
            List<BaseEvent> data = new ArrayList<>();

            data.addAll(pending);
            pending.clear();

            EventRecord msg = new EventRecord();
            msg.events = data;

            JsonUtil.send(msg, new JsonUtil.IResult() {
                @Override
                public void onResult(String jsonStr) {
                    try {
                        if (!StringUtil.isEmpty(jsonStr)) {
                            CommonRequestM.upload(jsonStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

}
