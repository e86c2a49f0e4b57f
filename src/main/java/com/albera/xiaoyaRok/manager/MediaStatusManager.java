/*
 * Holds the latest playback status as a lazily created singleton. On creation it subscribes to the
 * device's playing-info stream from XmlySDKManager. Each complete emission is turned into a
 * MediaStatusBean and passed to updateStatus. updateStatus stores the bean, resets position and
 * calls every registered listener. Callers read the bean and store a position through the getters
 * and setPosition.
 */
package com.albera.xiaoyaRok.manager;

import com.albera.xiaoyaRok.model.MediaStatusBean;
import com.albera.xiaoyaRok.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaStatusManager {
    public static final String logTag = MediaStatusManager.class.getSimpleName();

    private MediaStatusBean statusBean;
    private int position = -1;
    private List<IMediaStatusChangeListener> listeners;

    public interface IMediaStatusChangeListener {
        void onStatusChanged();
    }

    private static class SingletonHolder {
        private static final MediaStatusManager instance = new MediaStatusManager();
    }

    private MediaStatusManager() {
        listeners = new ArrayList<>();
        // The subscription starts the first time getInstance is called, and its disposable is not
        // kept.
        subscribePlayState();
    }

    public static MediaStatusManager getInstance() {
        return SingletonHolder.instance;
    }

    public void updateStatus(MediaStatusBean statusBean) {
        this.statusBean = statusBean;
        // Every new status clears the stored position to -1, so a position set earlier through
        // setPosition applies only to the status it was set for.
        position = -1;
        if (listeners != null && listeners.size() > 0) {
            // Listeners are called in the order they were added; adding or removing a listener
            // inside onStatusChanged would change the list while it is being iterated.
            for (IMediaStatusChangeListener listener : listeners) {
                listener.onStatusChanged();
            }
        }
    }

    public void subscribePlayState() {
        XmlySDKManager.getInstanceForDevice().getPlayingInfo()
                .subscribe((media) -> {
                    if (media != null && media.getData() != null && media.getData().getControlInfo() != null && media.getData().getItem() != null) {
                        MediaStatusBean mediaStatusBean = new MediaStatusBean();
                        mediaStatusBean.setId(media.getData().getItem().getId());
                        // Maps the SDK state to the bean's state string, for example "PAUSED"
                        // becomes "state_paused"; any other value leaves the state unset, but the
                        // bean is still published with its id.
                        switch (media.getData().getControlInfo().getState()) {
                            case "PLAYING":
                                mediaStatusBean.setState("state_playing");
                                break;
                            case "PAUSED":
                                mediaStatusBean.setState("state_paused");
                                break;
                            case "STOPPED":
                                mediaStatusBean.setState("state_stoped");
                                break;

                            default:
                                break;
                        }
                        updateStatus(mediaStatusBean);
                    } else {
                        // An incomplete emission is only logged: the previous status stays in
                        // place and listeners are not called.
                        LogUtil.error(logTag, "getPlayState error!");
                    }
                });
    }

    public void addListener(IMediaStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IMediaStatusChangeListener listener) {
        listeners.remove(listener);
    }

    public MediaStatusBean getStatusBean() {
        return this.statusBean;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
