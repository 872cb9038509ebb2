/*
 * Enum listing eight HTTP request methods, from GET through TRACE.
 */
package org.springframework.web.bind.annotation;

public enum RequestMethod { GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE }
