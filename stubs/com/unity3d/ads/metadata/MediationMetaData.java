/*
 * Stand-in for Unity Ads' MediationMetaData (com.unity3d.ads.metadata), which is not served: the ordinal
 * of an ad request, kept in the stand-in's metadata store on commit().
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MediationMetaData extends MetaData {

    public MediationMetaData(Context context) {
        super(context, "mediation");
    }

    public void setOrdinal(int ordinal) {
        set("ordinal", ordinal);
    }
}
