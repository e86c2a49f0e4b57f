/*
 * Gson-filled answer holding a count of accepted contacts and a list of refused ones, each refused
 * entry carrying SimpleDial's fields.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Result of a contact upload: how many contacts the device took and the ones it refused.
 */
@NotProguard
public class BlueContractModel {
    private int successSize;
    /**
     * Null when the answer has no such key.
     */
    private List<Person> failPersons;

    public int getSuccessSize() {
        return successSize;
    }

    public List<Person> getFailPersons() {
        return failPersons;
    }

    /**
     * A refused contact, in the fields it was uploaded with.
     */
    @NotProguard
    public static class Person extends SimpleDial {
    }
}
