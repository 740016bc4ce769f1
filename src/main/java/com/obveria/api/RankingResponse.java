/*
 * Three rankings of the same shape, for the week, the month and all time.
 */
package com.obveria.api;

public class RankingResponse {

    private Ranking rankingWeek;

    private Ranking rankingMonth;

    private Ranking rankingTotal;

    public Ranking getRankingWeek() {
        return rankingWeek;
    }

    public Ranking getRankingMonth() {
        return rankingMonth;
    }

    public Ranking getRankingTotal() {
        return rankingTotal;
    }
}
