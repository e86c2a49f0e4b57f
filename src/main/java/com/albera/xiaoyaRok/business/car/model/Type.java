/*
 * Immutable holder of one type name, grouped under a Brand's type list.
 */
package com.albera.xiaoyaRok.business.car.model;

/**
 * A car type (model line) of a Brand.
 */
public class Type {
    private String name;

    public Type(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
