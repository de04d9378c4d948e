/*
 * Holds the same eleven call-log text fields as CallInfoAttributes, but has no image Uri and no
 * selection flag. It has only plain getters and setters, with no logic. DBUtils and
 * DatabaseHandler work with CallInfoAttributes and not with this type.
 */
package com.galvanix.call.sms.free.db;

import java.io.Serializable;

public class CallInfoAttributesInfo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String SUBJECT;
	
	public String getSUBJECT() {
		return SUBJECT;
	}
	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}
	public String getNOTES() {
		return NOTES;
	}
	public void setNOTES(String nOTES) {
		NOTES = nOTES;
	}
	/**
	 * Declared below its accessors. Java lets methods use a field declared later in the class, so
	 * where the field sits changes nothing.
	 */
	private String NOTES;
	
	
	
	/**
	 * Each field here follows the same column set as DatabaseConstants, so a column added to the
	 * table needs a field and accessors here as well as in CallInfoAttributes.
	 */
	private String CACHED_NAME;	
	public String getCACHED_NAME() {
		return CACHED_NAME;
	}
	public void setCACHED_NAME(String cACHED_NAME) {
		CACHED_NAME = cACHED_NAME;
	}
	public String getCACHED_NUMBER_LABEL() {
		return CACHED_NUMBER_LABEL;
	}
	public void setCACHED_NUMBER_LABEL(String cACHED_NUMBER_LABEL) {
		CACHED_NUMBER_LABEL = cACHED_NUMBER_LABEL;
	}
	public String getCACHED_NUMBER_TYPE() {
		return CACHED_NUMBER_TYPE;
	}
	public void setCACHED_NUMBER_TYPE(String cACHED_NUMBER_TYPE) {
		CACHED_NUMBER_TYPE = cACHED_NUMBER_TYPE;
	}
	public String getDATE() {
		return DATE;
	}
	public void setDATE(String dATE) {
		DATE = dATE;
	}
	public String getDURATION() {
		return DURATION;
	}
	public void setDURATION(String dURATION) {
		DURATION = dURATION;
	}
	public String getNEW() {
		return NEW;
	}
	public void setNEW(String nEW) {
		NEW = nEW;
	}
	public String getNUMBER() {
		return NUMBER;
	}
	public void setNUMBER(String nUMBER) {
		NUMBER = nUMBER;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	/**
	 * These fields are declared after the methods that use them. The order has no effect on
	 * behaviour or on the serialized form.
	 */
	private String CACHED_NUMBER_LABEL;	
	private String CACHED_NUMBER_TYPE;
	private String DATE;
	private String DURATION;
	private String NEW;
	private String NUMBER;
	private String ID;
	private String TYPE;
	
	
}
