/*
 * Builds network events and posts them through the routed IXdcsPost service. The create methods
 * fill a props map with type httpdns_request and the given request details; sendHttpDnsEvent posts
 * a prepared list. sendNormalRequestEvent builds and posts a single normal_request event. Posting
 * needs the service to be registered, DnsConfig.g to be true and the service's getItemSettingValue
 * to return true; otherwise the events are dropped.
 */
package com.albera.xiaoyaRok.util;

import com.sina.util.dnscache.dnsp.DnsConfig;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XDCSEventUtil {
    /**
     * events is read for its size before anything else, so it must not be null. All events are
     * wrapped in one record and posted together.
     */
    public static void sendHttpDnsEvent(List<XdcsEvent> events){
        LogUtil.d("XDCSEventUtil","sendHttpDnsEvent : "+events.size());
        IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (iXdcsPost == null) {
            return;
        }
        if (DnsConfig.g){
            if (iXdcsPost.getItemSettingValue()){
                XdcsRecord xdcsRecord = XdcsRecord.createXdcsRecord(events);
                iXdcsPost.postError(xdcsRecord);
            }
        }
    }
    /**
     * The event timestamp is the creation time, separate from the requestTs string stored in
     * props. The type is "NETWORKINFO" with sub-type httpdns_request.
     */
    public static XdcsEvent createHttpDnsEvent(String requestUrl,String requestResult,String requestSeq,String requestHost,String ua,String requestTs,String errorInfo){
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String,String> props = new HashMap<>();
        props.put("type","httpdns_request");
        props.put("request_url", requestUrl);
        props.put("request_result", requestResult);
        props.put("request_seq",requestSeq);
        props.put("request_host",requestHost);
        props.put("ua",ua);
        props.put("request_ts",requestTs);
        props.put("error_info",errorInfo);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        LogUtil.d("XDCSEventUtil","createXdcsEvent "+xdcsEvent);
        return xdcsEvent;
    }

    /**
     * Builds the same props as createHttpDnsEvent plus request_ip.
     */
    public static XdcsEvent createHttpDnsEventWithIp(String requestUrl,String requestResult,String requestSeq,String requestHost,String ua,String requestTs,String errorInfo,String requestIp){
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String,String> props = new HashMap<>();
        props.put("type","httpdns_request");
        props.put("request_url", requestUrl);
        props.put("request_result", requestResult);
        props.put("request_seq",requestSeq);
        props.put("request_host",requestHost);
        props.put("ua",ua);
        props.put("request_ts",requestTs);
        props.put("error_info",errorInfo);
        props.put("request_ip",requestIp);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        LogUtil.d("XDCSEventUtil","createXdcsEvent "+xdcsEvent);
        return xdcsEvent;
    }

    /**
     * Builds a one-element list and checks the same three posting conditions as sendHttpDnsEvent.
     * The event is built and logged even when it is then dropped.
     */
    public static void sendNormalRequestEvent(String requestUrl,String ua,String requestTs,String errorInfo){

        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String,String> props = new HashMap<>();
        props.put("type", "normal_request");
        props.put("request_url", requestUrl);
        props.put("ua",ua);
        props.put("request_ts",requestTs);
        props.put("error_info",errorInfo);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        List<XdcsEvent> events = new ArrayList<>();
        events.add(xdcsEvent);
        LogUtil.d("XDCSEventUtil","sendNormalRequestEvent "+xdcsEvent);
        IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (iXdcsPost == null) {
            return;
        }
        if (DnsConfig.g){
            if (iXdcsPost.getItemSettingValue()){
                XdcsRecord xdcsRecord = XdcsRecord.createXdcsRecord(events);
                iXdcsPost.postError(xdcsRecord);
            }
        }
    }
}
