/*
 * Keeps coach data in one private SharedPreferences file named "coaches_store". Lists are turned
 * into JSON with Gson, using a TypeToken so the generic element type survives, and are parsed back
 * the same way on read; the last message id, date marker and welcome flag are stored as plain
 * values. Per-coach entries use a prefix plus the id as key, for example "coach_7" or
 * "last_id_chat_message_7". Every write uses apply(), which updates the in-memory values at once
 * and saves to disk in the background. Readers return null when nothing has been stored.
 */
package com.obveria.mycoach.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.ChatMsg;
import com.obveria.api.Coach;
import com.obveria.api.Rating;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.share.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCoachRepositoryImp implements MyCoachRepository {

    private final Context context;
    /**
     * Shared by all methods; each call reads or rewrites an entry here rather than caching data in
     * fields.
     */
    private SharedPreferences storeCoaches;

    public MyCoachRepositoryImp(Context context) {
        this.context = context;
        storeCoaches = context.getSharedPreferences("coaches_store",Context.MODE_PRIVATE);
    }

    @Override
    public void saveTrainers(List<Coach> trainers) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Coach>>(){}.getType();
        String json = gson.toJson(trainers,type);
        storeCoaches.edit().putString("trainers", json).apply();
    }

    @Override
    public List<Coach> getTrainers() {
        Gson gson = new Gson();
        // The TypeToken keeps List<Coach> as the target type; a raw List class would leave the
        // elements as Gson maps instead of Coach objects.
        Type type = new TypeToken<List<Coach>>(){}.getType();
        // With no saved entry the default "" makes Gson return null, so callers get null, not an
        // empty list.
        List<Coach> trainers = gson.fromJson(storeCoaches.getString("trainers",""), type);
        return trainers;
    }

    @Override
    public Coach getTrainerById(long id) {
        // Parses the whole stored list on each call, then returns the first trainer whose id
        // matches, or null if none matches or no list exists.
        List<Coach> coaches = getTrainers();
        if(coaches!=null){
            for(int i=0; i < coaches.size(); i++){
                if(coaches.get(i).getId()==id) return coaches.get(i);
            }
        }
        return null;
    }

    @Override
    public int getRantingTrainer(long id) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Rating>>(){}.getType();
        List<Rating> rating = gson.fromJson(storeCoaches.getString("ratings",""), type);
        // -1 marks "not found"; without a stored list or a match the method returns 0.
        int countIndex = -1;
        if(rating!=null){
            for(int i=0; i < rating.size(); i++){
                if(rating.get(i).getIdTrainer()==id) {
                    countIndex = i;
                    break;
                }
            }
        }
        int ftRating = 0;
        if(countIndex != -1) ftRating = rating.get(countIndex).getRating();
        return ftRating;
    }

    /**
     * Updates the first entry for the trainer, or appends a new one, creating the list when none
     * is stored; the whole "ratings" list is then written back. For example, stored [(3,4)] with
     * id 5 and rating 2 becomes [(3,4),(5,2)].
     */
    @Override
    public void setRantingTrainer(long id, int ranking) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Rating>>(){}.getType();
        int countIndex = -1;
        List<Rating> rating = gson.fromJson(storeCoaches.getString("ratings",""), type);
        if(rating!=null){
            for(int i=0; i < rating.size(); i++){
                if(rating.get(i).getIdTrainer()==id) {
                    countIndex = i;
                    break;
                }
            }
        }
        if(countIndex!=-1){
            rating.get(countIndex).setRating(ranking);
        }else {
            if(rating==null) {
                rating = new ArrayList<>();
            }
            rating.add(new Rating((int)id,ranking));
        }

        Gson gsonSet = new Gson();
        Type typeSet = new TypeToken<List<Rating>>(){}.getType();
        String json = gsonSet.toJson(rating,typeSet);
        storeCoaches.edit().putString("ratings", json).apply();
    }

    @Override
    public List<ChatMsg> getCoachMessages(long id) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ChatMsg>>(){}.getType();
        List<ChatMsg> trainers = gson.fromJson(storeCoaches.getString("coach_"+id,null), type);
        return trainers;
    }

    @Override
    public void setCoachMessages(long id, List<ChatMsg> messages) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ChatMsg>>(){}.getType();
        String json = gson.toJson(messages,type);
        storeCoaches.edit().putString("coach_"+id, json).apply();
    }

    @Override
    public void saveNextDateCoach(String id) {
        // The stored value comes from Utils.getLastDateWeek(); the argument only forms the key.
        storeCoaches.edit().putString("last_date_coach_"+id, Utils.getLastDateWeek()).apply();
    }

    @Override
    public String getLastDateCoach(String id) {
        return storeCoaches.getString("last_date_coach_"+id,null);
    }

    @Override
    public void saveLastIdChatMsg(long id, long idm) {
        storeCoaches.edit().putLong("last_id_chat_message_"+id, idm).apply();
    }

    @Override
    public long getLastIdChatMsg(long id) {
        // Returns 0 when no id has been saved for this coach.
        return storeCoaches.getLong("last_id_chat_message_"+id,0);
    }

    /**
     * Appends each incoming message whose ID is not yet in the saved history, then writes the
     * merged list. Saved IDs 1,2 plus incoming 2,3 give 1,2,3. The check re-reads the saved
     * history, which is not updated until the end, so two incoming messages with the same ID are
     * both added.
     */
    @Override
    public void setCoachLastMessage(long id, List<ChatMsg> messages) {
        List<ChatMsg> msgLocal = getCoachMessages(id);
        if(msgLocal==null) {
            msgLocal = new ArrayList<>();
        }
        for (ChatMsg msg : messages){
            if(!sarchMsgExist(id,msg.getID()))  msgLocal.add(msg);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<ChatMsg>>(){}.getType();
        String json = gson.toJson(msgLocal,type);
        storeCoaches.edit().putString("coach_"+id, json).apply();
    }

    /**
     * True when the saved history for the coach holds a message with this ID; false when there is
     * no history. Each call parses the full saved list.
     */
    private boolean sarchMsgExist(long id, long idmsg){
        List<ChatMsg> msg = getCoachMessages(id);
        if(msg==null) return false;
        for (ChatMsg msm : msg){
            if(msm.getID()==idmsg) return true;
        }
        return false;
    }

    @Override
    public void saveCoaches(List<User> coaches){
        Gson gson = new Gson();
        Type type = new TypeToken<List<User>>(){}.getType();
        String json = gson.toJson(coaches,type);
        storeCoaches.edit().putString("coaches", json).apply();
    }

    @Override
    public List<User> getCoaches(){
        Gson gson = new Gson();
        Type type = new TypeToken<List<User>>(){}.getType();
        List<User> data = gson.fromJson(storeCoaches.getString("coaches",null), type);
        return data;
    }

    @Override
    public void saveConversations(List<Conversation> conversations){
        Gson gson = new Gson();
        Type type = new TypeToken<List<Conversation>>(){}.getType();
        String json = gson.toJson(conversations,type);
        storeCoaches.edit().putString("coaches_conversations", json).apply();
    }

    @Override
    public List<Conversation> getConversations(){
        Gson gson = new Gson();
        Type type = new TypeToken<List<Conversation>>(){}.getType();
        List<Conversation> data = gson.fromJson(storeCoaches.getString("coaches_conversations",null), type);
        return data;
    }

    @Override
    public boolean isShowWelcome() {
        // Defaults to true, so the welcome stays on until false has been stored.
        return storeCoaches.getBoolean("welcome_coach",true);
    }

    @Override
    public void setShowWelcome(boolean welcome) {
        storeCoaches.edit().putBoolean("welcome_coach", welcome).apply();
    }
}
