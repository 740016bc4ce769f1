/*
 * Empty class; a parsed booking response keeps none of its fields.
 */
package com.obveria.api;

public class BookingResponse {
}
