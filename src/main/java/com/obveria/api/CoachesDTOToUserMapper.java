/*
 * Builds a new list of chat users, one for each coach, in input order.
 */
package com.obveria.api;

import com.cometchat.pro.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the club's coaches into chat users: a coach's chat uid is its id.
 */
public class CoachesDTOToUserMapper {

    public List<User> map(List<CoachDetails> coaches) {
        List<User> users = new ArrayList<>();
        // A null list yields an empty, modifiable list rather than null.
        if (coaches == null) {
            return users;
        }
        for (CoachDetails coach : coaches) {
            User user = new User();
            user.setUid(String.valueOf(coach.getId()));
            // The surname is appended only when it is non-empty: nombre "A" with apellidos ""
            // gives "A", and with apellidos "B" gives "A B".
            user.setName(coach.getApellidos() != null && !coach.getApellidos().isEmpty()
                    ? coach.getNombre() + " " + coach.getApellidos() : coach.getNombre());
            user.setAvatar(coach.getAvatar());
            // Every mapped user starts as "offline".
            user.setStatus("offline");
            users.add(user);
        }
        return users;
    }
}
