/*
 * Holds one registration record as thirteen text fields, each read and written through a plain
 * getter and setter pair that stores or returns the value as given, with no check, trimming or
 * conversion.
 */
package in.velvozo.dbt_pocra.data;

/**
 * No constructor is declared, so the default no-argument one is used and every field stays null
 * until its setter is called.
 */
public class Registration {
	private String name;
	/**
	 * Kept as a String, never parsed here, so its format is whatever the caller passed to setDate.
	 */
	private String date;
	private String registrationNo;
	private String registrationId;
	/**
	 * Also a String: any sum or comparison of land areas must parse it first, and a null or
	 * non-numeric value reaches the caller unchanged.
	 */
	private String totalLand;
	private String status;
	private String category;
	private String gender;
	private String landStatus;
	private String farmerType;

	/**
	 * Like the fields above, these three are free text; nothing here limits them to a fixed set of
	 * values.
	 */
	private String registerUnder;
	private String registeredThrough;
	private String beneficiaryTypes;

	public String getRegistrationNo() {
		return registrationNo;
	}

	public void setRegistrationNo(String registrationNo) {
		this.registrationNo = registrationNo;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLandStatus() {
		return landStatus;
	}

	public void setLandStatus(String landStatus) {
		this.landStatus = landStatus;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getTotalLand() {
		return totalLand;
	}

	public void setTotalLand(String totalLand) {
		this.totalLand = totalLand;
	}

	public String getFarmerType() {
		return farmerType;
	}

	public void setFarmerType(String farmerType) {
		this.farmerType = farmerType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegisterUnder() {
		return registerUnder;
	}

	public void setRegisterUnder(String registerUnder) {
		this.registerUnder = registerUnder;
	}

	public String getRegisteredThrough() {
		return registeredThrough;
	}

	public void setRegisteredThrough(String registeredThrough) {
		this.registeredThrough = registeredThrough;
	}

	public String getBeneficiaryTypes() {
		return beneficiaryTypes;
	}

	public void setBeneficiaryTypes(String beneficiaryTypes) {
		this.beneficiaryTypes = beneficiaryTypes;
	}

}
