/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.albera.xiaoyaRok.business.car.util;

public class ContentSearchHistoryDao {
}
