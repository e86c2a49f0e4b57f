package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * A car registered on the device cloud; its fields are not read by the app.
 */
@NotProguard
public class CarInfo {
}
