/*
 * Holds the GPS and working-condition reading that OtherControlService.getGpsInfo maps its reply
 * into. Every field is a String, including the coordinates, times and warning flags, so callers
 * must parse them and handle null or non-numeric text themselves. There are no setters and no
 * constructor, so only reflection or deserialization can fill the fields, and app code sees them
 * as read-only.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 设备GPS工况 */
public class EXTGetMCUInforByVinReturnModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The property behind each getter starts with two capital letters, so bean introspection keeps
	 * the name unchanged and each property name matches its field name exactly.
	 */
	private String MCUFUELLEVEL;
	private String MCUWATERTEMP;
	private String SERVERTIME;
	private String THISHOURS;
	private String PLACE;
	private String LONGITUDE;
	private String LATITUDE;
	private String KEYON;
	private String MCURPM;
	private String MCUTOTALTIME;
	private String MCUOILPRESSWARNING;
	private String MCUWATERLEVELLOWWARNING;
	private String MCUCOOLANTTEMPWARNING;
	private String MCUVOLTAGELOWWARNING;
	private String MCUAIRFDTERWARNING;
	private String MCUOILWATERWARNING;

	public String getMCUFUELLEVEL() {
		return MCUFUELLEVEL;
	}

	public String getMCUWATERTEMP() {
		return MCUWATERTEMP;
	}

	public String getSERVERTIME() {
		return SERVERTIME;
	}

	public String getTHISHOURS() {
		return THISHOURS;
	}

	public String getPLACE() {
		return PLACE;
	}

	public String getLONGITUDE() {
		return LONGITUDE;
	}

	public String getLATITUDE() {
		return LATITUDE;
	}

	public String getKEYON() {
		return KEYON;
	}

	public String getMCURPM() {
		return MCURPM;
	}

	public String getMCUTOTALTIME() {
		return MCUTOTALTIME;
	}

	public String getMCUOILPRESSWARNING() {
		return MCUOILPRESSWARNING;
	}

	public String getMCUWATERLEVELLOWWARNING() {
		return MCUWATERLEVELLOWWARNING;
	}

	public String getMCUCOOLANTTEMPWARNING() {
		return MCUCOOLANTTEMPWARNING;
	}

	public String getMCUVOLTAGELOWWARNING() {
		return MCUVOLTAGELOWWARNING;
	}

	public String getMCUAIRFDTERWARNING() {
		return MCUAIRFDTERWARNING;
	}

	public String getMCUOILWATERWARNING() {
		return MCUOILWATERWARNING;
	}
}
