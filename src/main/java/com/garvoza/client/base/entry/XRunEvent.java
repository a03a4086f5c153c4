/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.garvoza.client.base.entry;

public class XRunEvent {
}
