/*
 * Formats a distance in meters as a one-decimal label in 米 or 公里.
 */
package com.albera.xiaoyaRok.util;

import java.text.DecimalFormat;

public class UnitUtil {


	/**
	 * 根据单位返回转换后的数据长度
	 */
	public static String formatDistance(float distanceInMeters){
		// Above 1000, 1500 becomes "1.5公里"; exactly 1000 stays "1000.0米". Zero is "0米", and 12.34
		// becomes "12.3米".
		DecimalFormat df = new DecimalFormat( "0.0");
		String txt="";
		if (distanceInMeters>1000){
			txt=df.format(distanceInMeters/1000)+"公里";
		}
		else if(distanceInMeters==0){
			txt="0"+"米";
		}
		else{
			txt=df.format(distanceInMeters)+"米";
		}
		return txt;
	}

}
