/*
 * Tracks connectivity in static volatile fields that the is…/get… queries read. init registers one
 * shared receiver for connectivity-change broadcasts and takes a first snapshot synchronously.
 * Each broadcast then refreshes the snapshot on a pool thread through getNetworkInfo and tells app
 * observers the new availability and whether it flipped. Mobile connections are classified by
 * looking up their subtype in a table that gives a generation and an operator code. Helpers also
 * return the first non-loopback IPv4 address and the hardware address of its interface.
 */
package cn.zenrevik.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAppObserver;

import com.prisanor.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkStateUtil extends BroadcastReceiver {
    /**
     * Indexed by NetworkInfo subtype; each row is {type ID, operator ID}. The type ID also indexes
     * TYPE_NAME and the operator ID matches the OPERATOR_ constants. getNetworkInfo handles
     * subtypes at or beyond the table's 16 rows separately.
     */
    private static final int[][] NETWORK_TYPES = {new int[]{0, 0}, new int[]{1, 2}, new int[]{1, 1}, new int[]{2, 2}, new int[]{1, 3}, new int[]{2, 3}, new int[]{2, 3}, new int[]{0, 0}, new int[]{2, 2}, new int[]{0, 0}, new int[]{0, 0}, new int[]{0, 0}, new int[]{2, 3}, new int[]{3, 0}, new int[]{0, 0}, new int[]{0, 0}};
    /**
     * True only after registerReceiver succeeded, so release unregisters only what init
     * registered.
     */
    private static boolean attached = false;
    private static NetworkStateUtil instance = new NetworkStateUtil();
    /**
     * Volatile because getNetworkInfo writes these on a pool thread while callers read them on
     * other threads.
     */
    static volatile boolean isNetworkAvaliable = false;
    static volatile boolean isWifiAvaliable = false;
    private static volatile String networkTypeName = "UNKNOWN";
    private static volatile int networkTypeID = 0;
    private static volatile int networkOperatorID = 0;
    private static volatile String accessPointName = "None";

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_CUCC = 2;
    public static final int OPERATOR_CT = 3;

    private static final String[] TYPE_NAME = { "UNKNOWN", "2G", "3G", "4G" }; // 连接的网络类型

    public static void init()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try
        {
            // A failed registration is swallowed and leaves attached false. The state is still
            // read once below, so the queries have a value before any broadcast arrives.
            App.getInstance().getApplicationContext().registerReceiver(instance,
                    intentFilter);
            attached = true;
        }
        catch (Exception e)
        {
        }
        getNetworkInfo(App.getInstance().getApplicationContext());
    }

    public static void release()
    {
        if (attached)
        {
            try
            {
                App.getInstance().getApplicationContext().unregisterReceiver(instance);
            }
            catch (Exception ex)
            {
            }
            // Reset even if unregistering threw, so a later init registers again.
            attached = false;
        }
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // 网络连接变化后在后台线程刷新网络状态
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
            public void run() {
                // Read before the refresh so observers learn whether availability changed; for
                // example, false before and true after gives (true, true).
                final boolean before = isNetworkAvaliable;
                getNetworkInfo(context);
                // Observers (the play control restarts a song the network had stopped) hear the new state.
                final boolean now = isNetworkAvaliable;
                MessageManager.getInstance().sendNow(MessageID.OBSERVER_APP, new MessageManager.Caller<IAppObserver>() {
                    @Override
                    public void call() {
                        ob.IAppObserver_NetworkStateChanged(now, now != before);
                    }
                });
            }
        });
    }

    public static boolean isWifiOr3G() {
        return isWifi() || is3G();
    }

    public static boolean isWifiOr3GOr4G() {
        return isWifi() || is3GOr4G();
    }

    public static boolean is3GOr4G() {
        boolean is3G4G = getNetWorkType() == TYPE_3G || getNetWorkType() == TYPE_4G;
        return isAvaliable() && is3G4G;
    }

    public static boolean is3G() {
        return isAvaliable() && getNetWorkType() == TYPE_3G;
    }

    public static boolean is4G() {
        return isAvaliable() && getNetWorkType() == TYPE_4G;
    }

    public static boolean isWifi() {
        return isAvaliable() && isWifiAvaliable;
    }

    private static String byte2hex(byte[] b) { // 字节数组转冒号分隔的十六进制字符串
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        int i,j;
        for (i=0; i<b.length; i++){
            // Maps a signed byte into 0..255, so -1 becomes 255 and toHexString yields "ff"
            // instead of a sign-extended value.
            j = b[i]<0?b[i]+256:b[i];
            tmp = Integer.toHexString(j);
            // Pads single digits so every byte becomes two hex digits followed by a colon; {0x0A,
            // 0xFF} gives "0a:ff:".
            if(tmp.length() == 1)
            {
                sb.append("0");
            }
            sb.append(tmp);
            sb.append(":");
        }
        return String.valueOf(sb);
    }

    public static String getLocalMacAddressFromIp() {
        String strMacAddr = "";
        try {
            // 获取网卡，获取地址
            byte[] b = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIP())).getHardwareAddress();
            strMacAddr = byte2hex(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMacAddr;
    }

    public static String getLocalIP() {
        try {
            for (Enumeration<NetworkInterface> enNetI =
                         NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr =
                             netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first IPv4 non-loopback address in enumeration order and skips
                    // IPv6. It returns null when no such address exists or enumeration fails.
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    public static boolean isMobile() {
        // Any available non-Wi-Fi connection counts as mobile, including one that getNetworkInfo
        // names "UNKNOWN".
        return isAvaliable() && !isWifi();
    }

    public static boolean isAvaliable() {
        LogMgr.e("NetworkUtil ", "isAvaliable = " + isNetworkAvaliable);
        return isNetworkAvaliable;
    }

    public static boolean isOnlyWifiConnect() {
        // True only when connected over a non-Wi-Fi network with the stored
        // "audition_use_only_wifi_enable" flag set; offline or on Wi-Fi it is false.
        if (isNetworkAvaliable) {
            if (isWifiAvaliable) {
                return false;
            }

            boolean isOnLyWifi = ConfMgr.getBooleanValue("", "audition_use_only_wifi_enable", false);
            return isOnLyWifi;
        }
        return false;
    }

    public static int getNetWorkType() {
        return networkTypeID;
    }

    public static int getOperatorType() {
        return networkOperatorID;
    }

    public static String getNetworkTypeName()
    {
        return networkTypeName;
    }

    public static String getAccessPoint() {
        return accessPointName;
    }

    public static void getNetworkInfo(Context ctx) {
        // Both flags start as false for the query and are stored once at the end, so a missing or
        // failed lookup reads as offline. Type, operator and access point keep their previous values.
        boolean available = false;
        boolean wifi = false;

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            // Stored here at once, since the end of the method is not reached.
            isNetworkAvaliable = false;
            isWifiAvaliable = false;
            return;
        }

        NetworkInfo ni = null;
        try {
            // An exception from the lookup leaves ni null, which the check below treats as
            // offline.
            ni = cm.getActiveNetworkInfo();
        } catch (Exception e) {
        }

        if (ni != null && ni.isConnected()) {
            available = true;
            // The access point defaults to the connection's type name; for mobile with a listed
            // subtype, the extra info replaces it.
            accessPointName = ni.getTypeName();
            String tempNetworkTypeName;
            // 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. Wi-Fi sets only the name,
            // so networkTypeID and networkOperatorID keep their last mobile values.
            if (ni.getType() == 1) {
                wifi = true;
                tempNetworkTypeName = "WIFI";
            } else if (ni.getType() == 0) {
                int type = ni.getSubtype();
                if (type < NETWORK_TYPES.length) {
                    accessPointName = ni.getExtraInfo();
                    // Example: subtype 13 selects row {3, 0}, giving TYPE_4G, OPERATOR_UNKNOWN and
                    // the name "4G".
                    networkTypeID = NETWORK_TYPES[type][0];
                    networkOperatorID = NETWORK_TYPES[type][1];
                    tempNetworkTypeName = TYPE_NAME[networkTypeID];
                } else {
                    // An unlisted subtype is treated as 3G, and the operator ID stays as it was.
                    tempNetworkTypeName = "3G";
                    networkTypeID = TYPE_3G;
                }
            } else {
                tempNetworkTypeName = "UNKNOWN";
            }
            networkTypeName = tempNetworkTypeName;
        }
        isWifiAvaliable = wifi;
        isNetworkAvaliable = available;
    }
}
