/*
 * Stand-in for the GeTui push SDK's command result message (see com.igexin.sdk.GTIntentService);
 * the app reads nothing from it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
