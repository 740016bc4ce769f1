package com.obveria.api;

/**
 * A centre of the club network, as the club lists (partners, visitors) give it.
 */
public class Club {

    private int id;

    private String name;

    private String address;

    private String city;

    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }
}
