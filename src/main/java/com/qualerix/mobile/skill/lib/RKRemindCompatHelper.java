/*
 * Routes reminder list and delete requests to the cloud reminder helper or the channel reminder
 * helper, using the same cloud alarm support check as alarms. Both paths pass null callbacks.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;

public class RKRemindCompatHelper {

    private static volatile RKRemindCompatHelper instance = null;

    private RKRemindCompatHelper() {

    }

    public static RKRemindCompatHelper getInstance() {
        if (instance == null) {
            synchronized (RKRemindCompatHelper.class) {
                if (instance == null) {
                    instance = new RKRemindCompatHelper();

                }
            }
        }

        return instance;
    }

    //日程列表查询
    public void queryRemindList(String qualerixId){
        if(CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(qualerixId)){
            RemindCloudHelper.getInstance().getRemindList(qualerixId,null);
        }else{
            // The channel helper's list and delete methods are called on the class itself, and
            // getInstance is called first each time.
            RemindChannelHelper.getInstance();
            RemindChannelHelper.requestRemindList(qualerixId,null);
        }
    }

    //日程删除
    public void deleteRemind(String qualerixId,AlarmContentBean remindContentBean){
        if(CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(qualerixId)){
            // The cloud path sends only the reminder's alarm id, while the channel path sends the
            // whole bean.
            RemindCloudHelper.getInstance().deleteRemind(qualerixId,remindContentBean.getAlarmId(),null);
        }else{
            RemindChannelHelper.getInstance();
            RemindChannelHelper.deleteRemind(qualerixId,remindContentBean,null);
        }
    }



}
