/*
 * Gson model holding two string settings mapped to the JSON keys Allowfrdm2code and flag; it
 * exposes only setters.
 */
package com.briteTo.investortransaction.model;

import com.google.gson.annotations.SerializedName;

public class FlagSettings
{
  @SerializedName("Allowfrdm2code")
  private String allowFrdm2code;
  @SerializedName("flag")
  private String flag;
  
  public void setAllowFrdm2code(String allowFrdm2code)
  {
    this.allowFrdm2code = allowFrdm2code;
  }
  
  public void setFlag(String flag)
  {
    this.flag = flag;
  }
}
