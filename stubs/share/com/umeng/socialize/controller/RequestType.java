/*
 * Stand-in for the Umeng share SDK (not served by any registry; a sign-in/share service):
 * the kind of share service asked for.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
