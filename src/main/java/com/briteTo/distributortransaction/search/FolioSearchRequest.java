/*
 * Gson request body that carries a user id, token, app type, folio number and PAN under the JSON
 * keys given in each SerializedName. Only the user id, token and PAN have setters in this class.
 */
package com.briteTo.distributortransaction.search;

import com.google.gson.annotations.SerializedName;

public class FolioSearchRequest {

	@SerializedName("Userid")
	private String userId;
	@SerializedName("Token")
	private String token;
	@SerializedName("AppType")
	private String appType;
	@SerializedName("folio_no")
	private String folioNo;
	@SerializedName("PanNo")
	private String panNo;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPanNo(String panNo) {
		this.panNo = panNo;
	}

}
