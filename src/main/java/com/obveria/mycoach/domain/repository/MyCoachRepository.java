/*
 * Declares local storage for coach data: trainers and their ratings, per-coach chat histories with
 * a last message id, a date marker per key, chat-service users and conversations, and a welcome
 * flag.
 */
package com.obveria.mycoach.domain.repository;

import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.User;
import com.obveria.api.ChatMsg;
import com.obveria.api.Coach;

import java.util.List;

public interface MyCoachRepository {

    void saveTrainers(List<Coach> coaches);

    List<Coach> getTrainers();

    Coach getTrainerById(long id);

    int getRantingTrainer(long id);

    void setRantingTrainer(long id, int rating);

    List<ChatMsg> getCoachMessages(long id);

    void setCoachMessages(long id, List<ChatMsg> messages);

    void saveNextDateCoach(String key);

    String getLastDateCoach(String key);

    long getLastIdChatMsg(long id);

    void saveLastIdChatMsg(long id, long idm);

    /**
     * Merges into the stored history for the coach instead of replacing it as setCoachMessages
     * does.
     */
    void setCoachLastMessage(long id, List<ChatMsg> messages);

    void saveCoaches(List<User> coaches);

    List<User> getCoaches();

    void saveConversations(List<Conversation> conversations);

    List<Conversation> getConversations();

    boolean isShowWelcome();
    void setShowWelcome(boolean show);
}
