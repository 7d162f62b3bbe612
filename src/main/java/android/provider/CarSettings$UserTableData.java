package android.provider;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Implementing BaseColumns supplies the standard _ID and _COUNT column name constants.
 */
public final class CarSettings$UserTableData implements BaseColumns {
    public static final Uri a = null;
    public static final Uri b = null;
    public static final Uri c = null;
    public static final UriMatcher d = null;

    public CarSettings$UserTableData() {
        throw new RuntimeException("Stub!");
    }
}
