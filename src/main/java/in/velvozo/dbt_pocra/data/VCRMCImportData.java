/*
 * Holds one meeting's import record as six strings: meeting id, meeting date, GP code and three
 * further text values. Each is read and written through a plain getter and setter.
 */
package in.velvozo.dbt_pocra.data;

public class VCRMCImportData {
	private String applicationMeetingID;
	private String meetingDate;
	private String gpCode;
	/**
	 * These two field names begin with a capital letter, while their getters and setters follow
	 * the usual getX/setX form.
	 */
	private String FileMinuteOfMeeting;
	private String listOfBeneficiary;
	private String PhotographsOfMeeting;

	public String getApplicationMeetingID() {
		return applicationMeetingID;
	}

	public void setApplicationMeetingID(String applicationMeetingID) {
		this.applicationMeetingID = applicationMeetingID;
	}

	public String getMeetingDate() {
		return meetingDate;
	}

	public void setMeetingDate(String meetingDate) {
		this.meetingDate = meetingDate;
	}

	/**
	 * The accessor is spelled GPCode, although the field it reads is gpCode.
	 */
	public String getGPCode() {
		return gpCode;
	}

	public void setGPCode(String gpCode) {
		this.gpCode = gpCode;
	}

	public String getFileMinuteOfMeeting() {
		return FileMinuteOfMeeting;
	}

	public void setFileMinuteOfMeeting(String FileMinuteOfMeeting) {
		this.FileMinuteOfMeeting = FileMinuteOfMeeting;
	}

	public String getListOfBeneficiary() {
		return listOfBeneficiary;
	}

	public String getPhotographsOfMeeting() {
		return PhotographsOfMeeting;
	}

	/**
	 * The parameter differs from the field only in case, so this plain assignment still sets the
	 * field without needing this.
	 */
	public void setPhotographsOfMeeting(String photographsOfMeeting) {
		PhotographsOfMeeting = photographsOfMeeting;
	}

	public void setListOfBeneficiary(String listOfBeneficiary) {
		this.listOfBeneficiary = listOfBeneficiary;
	}

}
