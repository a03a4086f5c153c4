/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.garvoza.client.base.stub;

public class StubA {
}
