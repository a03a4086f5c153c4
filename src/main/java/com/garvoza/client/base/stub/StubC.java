/*
 * Declares an empty class that has no fields, methods or explicit constructors.
 */
package com.garvoza.client.base.stub;

public class StubC {
}
