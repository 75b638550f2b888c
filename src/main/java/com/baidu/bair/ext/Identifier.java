/*
 * Holds a client's identity values (soft id, version, language, supply id) and joins them into one
 * summary string at construction; no field can change afterwards, so getIdentifier always matches
 * the constructor arguments.
 */
package com.baidu.bair.ext;

public class Identifier {
	private String softId;
	private String identifier;
	private String softVersion;
	private String appLang;
	private String supplyId;
	
	public Identifier(String softId, String appVersion, String appLang, String supplyId) {
		this.softId = softId;
		// The appVersion argument is stored as softVersion, which getSoftVersion returns.
		this.softVersion = appVersion;
		this.appLang = appLang;
		this.supplyId = supplyId;
		this.identifier = "Identifier:{"  + "softid:" + softId + ",softversion:{" +
				appVersion + ",applang:" + appLang + ",supplyid:" + supplyId + "}" ;
	}
	
	public String getSoftId() {
		return softId;
	}
	
	public String getAppLang() {
		return appLang;
	}
	
	public String getIdentifier() {
		return identifier;
	}
	
	public String getSoftVersion() {
		return softVersion;
	}
	
	public String getSupplyId() {
		return supplyId;
	}
	
	
}
