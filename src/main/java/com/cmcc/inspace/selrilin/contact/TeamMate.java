/*
 * User subtype whose constructor sets userType to 6.
 */
package com.cmcc.inspace.selrilin.contact;

public class TeamMate extends User {
    public TeamMate() {
        this.userType = 6;
    }
}
