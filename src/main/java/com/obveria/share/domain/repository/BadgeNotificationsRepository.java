/*
 * Stores a badge notification count as an int, with a getter, a setter and clean.
 */
package com.obveria.share.domain.repository;

public interface BadgeNotificationsRepository {

    int getBadgeNotification();

    void setBadgeNotification(int notification);

    void clean();
}
