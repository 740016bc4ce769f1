/*
 * Holds the sign-up form values. Authentication saves it as Gson JSON and reads it back, and Gson
 * fills the fields directly, so setters are needed only by the code that builds it.
 */
package com.obveria.authentication;

/**
 * What the user typed at sign-up, reused for the first e-mail login.
 */
public class UserSession {

    private String name;
    private String surname;
    private String email;
    private String gender;
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * Email has no getter, but Gson still writes and reads the field, so it survives the round
     * trip through Authentication.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
