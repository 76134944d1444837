/*
 * Declares nothing, so an instance carries no values at all.
 */
package com.cmcc.inspace.http.requestbean;

public class ContentEntriesDetailBean {
}
