/*
 * An empty type: parsing a response into it keeps no values.
 */
package com.obveria.api;

public class AllActivitiesResponse {
}
