/*
 * Describes a Bluetooth device with a name, a MAC address and a flag for an earlier connection. It
 * also keeps a connection state that only exists at runtime and takes one of the three STATE_
 * constants.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.Objects;

@NotProguard
public class BlueToothBean {
    public static final int STATE_IDLE       = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED  = 2;

    /**
     * 蓝牙设备名称
     */
    private String name;
    /**
     * 蓝牙设备地址
     */
    private String mac;
    /**
     * 已连接过
     */
    private boolean isConnected = false;

    /**
     * Marked transient, so serializers that honor transient skip it; the field starts at
     * STATE_IDLE.
     */
    private transient int state = STATE_IDLE;


    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isConnected() {
        return isConnected;
    }


    /**
     * Two beans are equal when name and mac match, either of them possibly null. state and
     * isConnected play no part in the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlueToothBean that = (BlueToothBean) o;
        return Objects.equals(name,that.name) &&
                Objects.equals(mac,that.mac);
    }
}
