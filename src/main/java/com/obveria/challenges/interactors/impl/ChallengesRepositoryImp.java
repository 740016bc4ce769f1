/*
 * Persists challenges, the chosen challenge mode and the ranking as Gson JSON strings in one
 * private SharedPreferences file, and rebuilds lists from that JSON on every read. Before any
 * save, getAllChallenges returns null and the filter methods return empty lists. Ranking reads
 * split the stored order into the first three entries and the entries after them, so the saved
 * order decides placement.
 */
package com.obveria.challenges.interactors.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.Challenge;
import com.obveria.api.Leaderboard;
import com.obveria.challenges.interactors.ChallengesRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChallengesRepositoryImp implements ChallengesRepository {

    private final Context context;
    private final SharedPreferences preferences;

    public ChallengesRepositoryImp(final Context context) {
        this.context = context;
        // Every key this class writes lives in this one file, which clean empties.
        this.preferences = context.getSharedPreferences("challenges_store", Context.MODE_PRIVATE);
    }

    @Override
    public void saveChallenges(List<Challenge> challenges) {
        // The TypeToken carries the generic element type, so Gson writes the list as Challenge
        // objects and reads it back the same way.
        String json = new Gson().toJson(challenges, new TypeToken<List<Challenge>>() {}.getType());
        preferences.edit().putString("challenges", json).apply();
    }

    @Override
    public void saveModeChallenge(String mode) {
        preferences.edit().putString("challenge_mode", mode).apply();
    }

    @Override
    public List<Challenge> filterMyChallenges() {
        List<Challenge> myChallenges = new ArrayList<>();

        List<Challenge> challenges = getAllChallenges();
        if(challenges != null){
            for(Challenge challenge : challenges){
                // Only enrolled challenges are kept; a null stored list gives an empty result, not
                // null.
                if(challenge.isEnrolled()){
                    myChallenges.add(challenge);
                }
            }
        }

        return myChallenges;
    }

    @Override
    public List<Challenge> getAllChallenges() {
        // Gson returns null when nothing was saved under the key, so callers must handle a null
        // list.
        return new Gson().fromJson(preferences.getString("challenges", null), new TypeToken<List<Challenge>>() {}.getType());
    }

    @Override
    public void saveRanking(List<Leaderboard> ranking) {
        String json = new Gson().toJson(ranking, new TypeToken<List<Leaderboard>>() {}.getType());
        preferences.edit().putString("ranking", json).apply();
    }

    private List<Leaderboard> getRanking() {
        return new Gson().fromJson(preferences.getString("ranking", null), new TypeToken<List<Leaderboard>>() {}.getType());
    }

    @Override
    public List<Leaderboard> filterRankingTop3() {
        List<Leaderboard> listRanking = new ArrayList<>();
        List<Leaderboard> ranking = getRanking();

        if (ranking != null) {
            try {
                if (!ranking.isEmpty()) {
                    // Reads exactly three indices. With fewer entries, get throws and the catch
                    // keeps what was already added; for example, two stored entries return both.
                    // Null entries are skipped.
                    for (int i = 0; i < 3; i++) {
                        Leaderboard leaderboard = ranking.get(i);
                        if (leaderboard != null) {
                            listRanking.add(leaderboard);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return listRanking;
    }

    @Override
    public List<Leaderboard> filterRankingTop10() {
        List<Leaderboard> listRanking = new ArrayList<>();
        List<Leaderboard> ranking = getRanking();

        if(ranking != null && !ranking.isEmpty()){
            for (int i = 0; i < ranking.size(); i++){
                Leaderboard leaderboard = ranking.get(i);
                // Skips indices 0 to 2, which filterRankingTop3 returns, and keeps every later
                // entry; for example, 12 stored entries give 9.
                if(i > 2){
                    listRanking.add(leaderboard);
                }
            }
        }

        return listRanking;
    }

    @Override
    public void clean() {
        // Removes each stored key in turn, covering challenges, mode and ranking.
        Map<String, ?> keys = preferences.getAll();
        for(Map.Entry<String, ?> entry : keys.entrySet())
            preferences.edit().remove(entry.getKey()).apply();
    }
}
