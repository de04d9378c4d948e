/*
 * Holds one call-log entry: eleven text fields matching the calllog table columns, plus a contact
 * image Uri and a selection flag that are kept only in memory. DatabaseHandler fills it through
 * the setters when it reads rows. DBUtils reads it through the getters when it builds the values
 * to insert or update.
 */
package com.galvanix.call.sms.free.db;

import android.net.Uri;

import java.io.Serializable;

public class CallInfoAttributes implements Serializable
{

	private static final long serialVersionUID = 1L;
	/**
	 * DatabaseHandler's outgoing and incoming lists compare this value exactly with 'OutGoing' and
	 * 'InComing', so other spellings appear in neither list.
	 */
	private String TYPE;
	private String ID;
	private String NUMBER;
	private String NEW;
	private String DURATION;
	/**
	 * Kept as text, but DatabaseHandler reads the int DATE column as a long and turns it into
	 * decimal text, so a stored 1500 comes back as "1500".
	 */
	private String DATE;
	private String CACHED_NUMBER_TYPE;
	private String CACHED_NUMBER_LABEL;
	
	private String CACHED_NAME;	
	/**
	 * DBUtils never writes this, so it is not stored in the table; only the DatabaseHandler list
	 * methods that take a Context fill it, and they leave it null when the lookup fails.
	 */
	private Uri imageUri;
	/**
	 * getTop100CallList and getMatchingCallList never set NOTES or SUBJECT, so entries from those
	 * two reads keep them null.
	 */
	private String NOTES;
	private String SUBJECT;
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
	 * Kept only in memory, because DBUtils does not write it; each entry read from the database
	 * starts as false.
	 */
	private boolean isSelected;
	public Uri getImageUri() {
		return imageUri;
	}
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}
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
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
	
}
