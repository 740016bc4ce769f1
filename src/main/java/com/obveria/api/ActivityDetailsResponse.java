/*
 * Declares no fields or methods, so responses carry nothing readable.
 */
package com.obveria.api;

public class ActivityDetailsResponse {
}
