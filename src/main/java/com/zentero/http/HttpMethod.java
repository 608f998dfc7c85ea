/*
 * The request methods a caller can pick between.
 */
package com.zentero.http;

public enum HttpMethod {
    GET, POST
}
