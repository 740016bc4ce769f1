/*
 * Four public constant strings grouping the chat service's API key, auth key, app id and region.
 */
package com.obveria.share;

public class AppComechatConfig {
    public static final String API_KEY = "YOUR_COMETCHAT_API_KEY";
    public static final String AUTH_KEY = "YOUR_COMETCHAT_AUTH_KEY";
    public static final String APP_ID = "YOUR_COMETCHAT_APP_ID";
    public static final String REGION = "eu";
}
