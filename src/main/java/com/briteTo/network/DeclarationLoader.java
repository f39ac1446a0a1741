package com.briteTo.network;

import android.content.Context;

import com.briteTo.transaction.api.ResultListener;

/**
 * Loads the declaration text an iSave investor accepts, kept on the server under
 * "ISaveDeclarationKey".
 */
public class DeclarationLoader {

    private static DeclarationLoader instance = null;

    private final Context context;

    private DeclarationLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeclarationLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DeclarationLoader(context);
        }
        return instance;
    }

    public void load(ResultListener listener) {
        DataRepository.getInstance(context).fetchMessage(listener, "ISaveDeclarationKey");
    }
}
