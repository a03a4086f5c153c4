package com.garvoza.client.lib.http;

import a.z;

/**
 * Carrier for hookRequest. A null wrapper or a null request means the original is sent.
 */
class RequestWrapper {

  z request;
}
