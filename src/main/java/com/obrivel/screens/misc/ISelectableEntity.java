package com.obrivel.screens.misc;

/**
 * Marks an entity that a list lets the user select.
 */
public interface ISelectableEntity
{
}
