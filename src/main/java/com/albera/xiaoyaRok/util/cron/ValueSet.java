/*
 * Mutable holder pairing an int value with its position.
 */
package com.albera.xiaoyaRok.util.cron;

class ValueSet {

    public int value;
    public int position;
}
