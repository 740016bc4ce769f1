/*
 * Wraps one Stats object under the key stats.
 */
package com.obveria.api;

public class StatsResponse {

    private Stats stats;

    public Stats getStats() {
        return stats;
    }
}
