/*
 * Has no members, so a parsed badge notification exposes no data.
 */
package com.obveria.api;

public class BadgeNotification {
}
