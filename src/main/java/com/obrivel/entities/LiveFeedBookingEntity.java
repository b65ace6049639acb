/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.obrivel.entities;

import java.io.Serializable;

/**
 * The booking part of a live feed item. Nothing reads or writes it yet.
 */
public class LiveFeedBookingEntity implements Serializable
{
    private static final long serialVersionUID = -2793015587127655163L;
}
