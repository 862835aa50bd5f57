/*
 * Supplies the control and gateway server endpoints, picking one of two fixed sets by the private
 * isOut switch. Each getter writes its choice into the matching public static field before
 * returning it, so those fields are only filled once their getter has run. The control server IP
 * and port can be overridden through the uu.ctrl.ip and uu.ctrl.port system properties.
 */
package com.jalvetra.uu.ctrlsvrauth;

public class CtrlConfig {
	public static boolean HEART_BEAT_FALG = true;

	public static String CONTROL_SERVER_IP;
	public static String GATEWAY_SERVER_IP;
	public static int CONTROL_SERVER_PORT;
	public static int GATEWAY_SERVER_PORT;

	private static boolean isOut = true;
	public static String getCtrlGateWayIP() {
		if(isOut){
			GATEWAY_SERVER_IP = "http://203.0.113.10" ;

 		}else{
 			 GATEWAY_SERVER_IP = "http://192.168.9.32" ;

 		}
		
		return GATEWAY_SERVER_IP;
	}
	public static int getCtrlGateWayPort() {
		if(isOut){
	 		GATEWAY_SERVER_PORT = 8803;
			 		}else{
			 			GATEWAY_SERVER_PORT = 3000;
			 		}
		return GATEWAY_SERVER_PORT;
	}
	public static String getCtrlIP(){
		if(isOut){
 
			CONTROL_SERVER_IP = "203.0.113.20";
			
		}else{
 			CONTROL_SERVER_IP = "192.168.9.60";
			 
		}
		// When the property is not set, getProperty returns the choice made above.
		CONTROL_SERVER_IP = System.getProperty("uu.ctrl.ip", CONTROL_SERVER_IP); // e.g. a local stand-in
		return CONTROL_SERVER_IP;
		
	}
	public static int getCtrlPort(){
		 if(isOut){
	 
	    	 CONTROL_SERVER_PORT = 9897;
			
		}else{
			CONTROL_SERVER_PORT = 9897;
		}
		// Integer.getInteger falls back to the value above when the property is missing or is not
		// a valid integer.
		CONTROL_SERVER_PORT = Integer.getInteger("uu.ctrl.port", CONTROL_SERVER_PORT);
		return CONTROL_SERVER_PORT;
	}
	
	public static boolean getIsOut() {
		return isOut;
	}
	public static void setIsOut(boolean isOut) {
		CtrlConfig.isOut = isOut;
		// Re-running the control getters refreshes CONTROL_SERVER_IP and CONTROL_SERVER_PORT for
		// the new switch. The gateway fields change only when their own getters are next called.
		getCtrlPort();
		getCtrlIP();
	}
		
}
