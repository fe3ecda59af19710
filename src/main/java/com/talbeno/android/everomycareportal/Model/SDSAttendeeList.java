/*
 * Plain holder for one attendee's name, relationship and title, with a getter and setter for each;
 * it has no logic or checks, and each field stays null until it is set.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One attendee of a telehealth session (name, relationship to the individual, title).
 */
public class SDSAttendeeList {
    private String name;
    private String relationShip;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
