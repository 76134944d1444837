/*
 * Declares an empty class with no fields or methods.
 */
package com.cmcc.inspace.bean;

public class UserInfo {
}
