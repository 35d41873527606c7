// Stand-in for Google Play services' Api (com.google.android.gms.common.api.a_2): a key naming an API.
package com.google.android.gms.common.api;

public class a_2 {
}
