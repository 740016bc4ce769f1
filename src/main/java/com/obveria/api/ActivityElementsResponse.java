/*
 * Holds no fields; any response body maps onto an empty instance.
 */
package com.obveria.api;

public class ActivityElementsResponse {
}
