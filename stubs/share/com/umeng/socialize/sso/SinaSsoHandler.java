/*
 * Stand-in for the Umeng share SDK (not served by any registry; a sign-in/share service):
 * Sina sign-in is not rebuilt; the handler only marks that it was asked for.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler {
}
