/*
 * A list's type value 1 maps to BIG_IMAGE_CATALOG; any other value gives DEFAULT_CATALOG.
 */
package com.obrivel.enums;

/**
 * How a product catalogue list shows its products: plain rows or big image cells.
 */
public enum ProductCatologListType {
    DEFAULT_CATALOG,
    BIG_IMAGE_CATALOG
}
