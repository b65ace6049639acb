/*
 * Fits a single entity into the list screen flow: the entity list holds just that one entity, and
 * nothing is cleared before reloading.
 */
package com.obrivel.screens.base;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * A screen that loads and shows one entity.
 */
public abstract class BaseDetailScreen<E> extends BaseListScreen<E, View>
{
    protected abstract E getEntity();

    @Override
    protected List<E> getEntities()
    {
        return Collections.singletonList(getEntity());
    }

    @Override
    protected void clearWidgets()
    {
    }
}
