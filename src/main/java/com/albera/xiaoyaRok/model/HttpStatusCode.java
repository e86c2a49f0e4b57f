/*
 * Declares an empty class with no fields or methods.
 */
package com.albera.xiaoyaRok.model;

public class HttpStatusCode {
}
