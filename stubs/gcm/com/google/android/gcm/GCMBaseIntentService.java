package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service, which no package registry serves. Started
 * with a GCM intent, it hands the intent on: REGISTRATION with "registration_id" to onRegistered,
 * with "unregistered" to onUnregistered, with "error" to onError; RECEIVE to onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService
{
    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService()
    {
        super("GCMIntentService");
    }

    protected abstract String[] getSenderIds(Context a_context);

    protected abstract void onRegistered(Context a_context, String a_registrationId);

    protected abstract void onUnregistered(Context a_context, String a_registrationId);

    protected abstract void onError(Context a_context, String a_errorId);

    protected abstract void onMessage(Context a_context, Intent a_intent);

    @Override
    protected final void onHandleIntent(Intent a_intent)
    {
        if (ACTION_REGISTRATION.equals(a_intent.getAction())) {
            if (a_intent.getStringExtra("registration_id") != null) {
                onRegistered(this, a_intent.getStringExtra("registration_id"));
            } else if (a_intent.getStringExtra("unregistered") != null) {
                onUnregistered(this, a_intent.getStringExtra("unregistered"));
            } else {
                onError(this, a_intent.getStringExtra("error"));
            }
        } else if (ACTION_RECEIVE.equals(a_intent.getAction())) {
            // Every RECEIVE intent goes to onMessage in this stub, unlike the GCM library, which
            // hands deleted-messages notices to onDeletedMessages instead.
            onMessage(this, a_intent);
        }
    }
}
