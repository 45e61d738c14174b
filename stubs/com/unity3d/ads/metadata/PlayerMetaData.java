/*
 * Stand-in for Unity Ads' PlayerMetaData (com.unity3d.ads.metadata), which is not served: the player's
 * server id, kept in the stand-in's metadata store on commit().
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {

    public PlayerMetaData(Context context) {
        super(context, "player");
    }

    public void setServerId(String serverId) {
        set("server_id", serverId);
    }
}
