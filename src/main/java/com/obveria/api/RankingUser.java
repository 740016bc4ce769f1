/*
 * One ranked user with an id, name, club, photo, position and points, each settable through its
 * setter.
 */
package com.obveria.api;

public class RankingUser {

    private int userId;

    private String user;

    private String club;

    private String foto;

    private int position;

    private int points;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
