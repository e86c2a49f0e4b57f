package com.qualerix.mobile.lib.xbase.log

/**
 * Topics for LogCenter uploads; each constant's value is the topic string that uploadLog passes to
 * LogGroup.
 */
enum class LogTopic(var value: String) {
    DEFAULT(""),
    CHANNEL_MESSAGE("channelMessage"),
    DEVICE_LIST("deviceList"),
    DEVICE_STATUS("deviceStatus"),
    DEVICE_TYPE_ID_UNKNOWN("deviceTypeIdUnknown"),
    MQTT_DEVICE_STATUS("mqttDeviceStatus"),
    MQTT_CONNECT_FAILED("mqttConnectFailed"),
    NONSUPPORT_MQTT_STATUS("NonsupportMQTTStatus")
}
