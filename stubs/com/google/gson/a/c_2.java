// Stand-in for Gson's @SerializedName (shortened name com.google.gson.a.c_2, value in a()). Only ReferralInfo
// carries it, and no Gson reads it: RequestProvider writes ReferralInfo with a plain Gson under its field names.
package com.google.gson.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c_2 {
    String a();
}
