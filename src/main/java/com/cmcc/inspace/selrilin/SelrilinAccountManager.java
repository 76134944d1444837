/*
 * Class with no behavior; it holds only a private static log-tag string.
 */
package com.cmcc.inspace.selrilin;

public class SelrilinAccountManager {
    private static String TAG = "SelrilinAccountManager";

}
