/*
 * User subtype whose constructor sets userType to 5.
 */
package com.cmcc.inspace.selrilin.contact;

public class TeamLeader extends User {
    public TeamLeader() {
        this.userType = 5;
    }
}
