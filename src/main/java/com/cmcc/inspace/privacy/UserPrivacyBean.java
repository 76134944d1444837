/*
 * Empty type used as UserPrivacyReq's request body type; it carries no fields.
 */
package com.cmcc.inspace.privacy;

public class UserPrivacyBean {
}
