package cn.zenrevik.mod.flow;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

/** The mobile operator, for data-plan (flow) pages and ad requests. */
public class KwFlowUtils {
    private static final String[] UNICOM = {"46001", "46006", "46009"};

    /** Name of the mobile network's operator, "" without one. */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The SIM's phone number when it is a Unicom card and may be read, else "". */
    public static String getUnicomPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && Arrays.asList(UNICOM).contains(tm.getSimOperator())) {
                String number = tm.getLine1Number();
                return number == null ? "" : number;
            }
        } catch (SecurityException e) {
            // no permission to read the number
        }
        return "";
    }
}
