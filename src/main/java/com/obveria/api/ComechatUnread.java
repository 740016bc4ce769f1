/*
 * Empty class; unread entries parsed into it keep no values.
 */
package com.obveria.api;

public class ComechatUnread {
}
