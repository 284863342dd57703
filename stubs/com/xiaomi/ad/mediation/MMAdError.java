/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. An ad that could not load or show.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
