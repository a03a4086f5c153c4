/*
 * Carries the rebuilt request back from the interceptor's handlers.
 */
package com.garvoza.client.lib.http;

import okhttp3.Request;

class RequestWrapper {

  Request request;
}
