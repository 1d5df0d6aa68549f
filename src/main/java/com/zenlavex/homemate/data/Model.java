/*
 * Model identifier strings for the device kinds the app knows, held as constants so that every
 * comparison uses one exact spelling.
 */
package com.zenlavex.homemate.data;

/**
 * Both S20 and S31 have two fields with different values, "WFG-1" and "SOC001", and "WFU-3" and
 * "S31", so the field chosen decides which model string matches.
 */
public class Model {

	/** Xiao E */
	public static final String XiaoE = "FD-12GKW";
	
	/** S20 */
	public static final String YD_S20 = "WFG-1";
	
	/** S31 */
	public static final String YD_S31 = "WFU-3";
	
	/** Socket */
	public static final String YD_SOCKET = "SOC002";
	
	/** E10 */
	public static final String COCO = "E10";
	
	/** 甲醛清除 */
	public static final String METHANAAOKL="SH10W";
	
	/** carbon monoxide, 一氧化碳 */
	public static final String CO="SC10W";
	
	/** S31 */
	public static final String S31 = "S31";	
    
	public static final String RF = "RFG";
	
	public static final String KEPLER = "KEP";

	public static final String HUB = "Hub";

	public static final String INDREN = "IND";

	public static final String IRD = "IRD";

	public static final String MAIRUN = "MR150";

	public static final String CMR = "CMR";

	public static final String CUE = "CUE";

	/**
	 * Under equals, "CLH" does not match "CLH002"; the two are separate models.
	 */
	public static final String CLH = "CLH";

	public static final String CLH002 = "CLH002";

	/** S20 */
	public static final String S20 = "SOC001";
	
	/** 高清Socket */
    public static final String HD_SOCKET = "SOC003";
    
    /** 高清Socket */
    public static final String QYY_SOCKET = "SOC004";
    
	public static final String ALLONE2 = "CT10";
	
	public static final String ACG = "ACG";

	public static final String VIHOME = "VIH";

	/**
	 * Compared with equals, "SOC" matches none of "SOC001" to "SOC004" above.
	 */
	public static final String SOC = "SOC";
	
    public static final String LIANGBA = "SW50";
}
