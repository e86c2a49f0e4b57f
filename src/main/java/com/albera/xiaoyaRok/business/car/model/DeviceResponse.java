package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Device-cloud answer of the device-config query; the app reads none of its fields.
 */
@NotProguard
public class DeviceResponse {
}
