/*
 * Declares an empty class; instances carry no fields, methods or data.
 */
package com.albera.xiaoyaRok.module.content.model;

public class AlbumPayEvent {
}
