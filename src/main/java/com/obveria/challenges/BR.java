/*
 * Fixed integer ids from 0 to 7, one for each bindable name, with _all at 0.
 */
package com.obveria.challenges;

public class BR {
  public static final int _all = 0;

  public static final int ItemClicklistener = 1;

  public static final int call = 2;

  public static final int conversation = 3;

  public static final int conversationList = 4;

  public static final int group = 5;

  public static final int user = 6;

  public static final int userList = 7;
}
