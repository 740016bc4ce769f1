/*
 * Coach entry that CoachesDTOToUserMapper turns into a chat user, with its id as the uid.
 */
package com.obveria.api;

public class CoachDetails {

    private long id;

    private String nombre;

    private String apellidos;

    private String avatar;

    public long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getAvatar() {
        return avatar;
    }
}
