/*
 * Declared in level order: three group levels, then products.
 */
package com.obrivel.enums;

/**
 * The level a product catalogue list shows: one of its three group levels, or the products.
 */
public enum DisplayMode {
    FIRST_GROUP,
    SECOND_GROUP,
    THIRD_GROUP,
    SHOW_PRODUCTS
}
