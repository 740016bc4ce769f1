/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.obveria.api;

public class Purchase {
}
