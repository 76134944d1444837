/*
 * Declares a class with no fields, constructors or methods.
 */
package com.cmcc.inspace.selrilin;

public class SelrilinMessageManager {
}
