// Stand-in for Play services' ConnectionResult (not served): only the status that MainActivity
// compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
