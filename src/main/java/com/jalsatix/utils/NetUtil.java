/*
 * Reports whether the device has an active network that is marked available; having no active
 * network yields false.
 */
package com.jalsatix.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络判断类
 */

public class NetUtil {
    /**
     * 判断网络是否畅通
     */
    public static boolean isNetConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable():false;
    }
}
