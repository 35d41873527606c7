// Stand-in for the Facebook SDK's GraphResponse (com.facebook.t): the app reads nothing from it.
package com.facebook;

public class t {
}
