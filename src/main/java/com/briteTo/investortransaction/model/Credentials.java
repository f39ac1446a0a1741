/*
 * Gson request body carrying a user id and a token under the JSON keys UserId and Token; both
 * fields can only be set here.
 */
package com.briteTo.investortransaction.model;

import com.google.gson.annotations.SerializedName;

public class Credentials
{
  @SerializedName("UserId")
  String userId;
  @SerializedName("Token")
  String token;
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
}
