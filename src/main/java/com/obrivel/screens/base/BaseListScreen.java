/*
 * Drives the load flow: reloadData clears widgets, shows a waiting message and runs loadData on a
 * background thread, then on the UI thread hides the message and either sets up widgets or shows
 * an error toast.
 */
package com.obrivel.screens.base;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obrivel.MobApplication;
import com.obrivel.jasmine.R;

import java.util.List;

/**
 * A screen that loads its entities off the UI thread, then sets up its widgets from them.
 */
public abstract class BaseListScreen<E, V extends View> extends BaseScreen<V>
{
    protected abstract boolean loadData();

    protected abstract void setupWidgets();

    protected abstract List<E> getEntities();

    protected abstract void clearWidgets();

    @Override
    protected void initializeScreenAfterCreatedView()
    {
        // Called from onCreate after the layout exists, so the first load starts as soon as the
        // screen is built.
        reloadData();
    }

    public void reloadData()
    {
        clearWidgets();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute()
            {
                MobApplication.Instance().ShowWaitingMessage(BaseListScreen.this);
            }

            @Override
            protected Boolean doInBackground(Void... a_params)
            {
                // Runs off the UI thread, so loadData must not touch views; widgets are only set
                // up in onPostExecute.
                return loadData();
            }

            @Override
            protected void onPostExecute(Boolean a_loaded)
            {
                MobApplication.Instance().HideWaitingMessage();
                if (a_loaded) {
                    setupWidgets();
                } else {
                    Toast.makeText(BaseListScreen.this, R.string.str_loaddataerror, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
