/*
 * Identifiers that the workout and finish screens pass to StartAppSDK.init and VunglePub.init.
 */
package com.mellavo.sevenminuteworkout;

public class Constants {
	public final static String STARTAPP_DEVELOPER_ID = "YOUR_STARTAPP_DEVELOPER_ID";
	public final static String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
	public final static String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";

}
