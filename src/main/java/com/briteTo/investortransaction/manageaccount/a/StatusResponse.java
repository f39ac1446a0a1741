/*
 * Gson-mapped status reply: the numeric STATUSCODE is read into a double and STATUSMSG into a
 * string.
 */
package com.briteTo.investortransaction.manageaccount.a;

import com.google.gson.annotations.SerializedName;

public class StatusResponse{
	@SerializedName(value = "STATUSCODE")
	public double statusCode;
	@SerializedName(value = "STATUSMSG")
	public String statusMessage;
}
