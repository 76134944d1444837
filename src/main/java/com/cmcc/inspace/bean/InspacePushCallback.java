/*
 * Empty class with no fields or methods.
 */
package com.cmcc.inspace.bean;

public class InspacePushCallback {
}
