/*
 * Declares a response type with no members beyond those inherited from XimalayaResponse.
 */
package com.albera.xiaoyaRok.business.car.update;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

public class CheckVersionResult extends XimalayaResponse {}
