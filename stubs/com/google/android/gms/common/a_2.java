// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common.a_2): the
// stand-in client never fails to connect, so no result is ever made.
package com.google.android.gms.common;

public class a_2 {
}
