package com.briteTo.database;

import android.content.Context;
import android.os.AsyncTask;

import com.briteTo.db.params.DbRequest;

/**
 * AsyncTask to be is be used to access the local database on background thread.
 */
public class AsyncDbTask extends AsyncTask<Void, Void, Void>
{
    /**
     * The context
     */
    private android.content.Context context = null;

    /**
     * Parameter passed in the background.
     */
    private DbRequest request = null;

    /**
     * Result of the asynchronous access.
     */
    private Object result;

    /**
     * Constructor.
     *
     * @param context
     * @param dbRequest
     */
    public AsyncDbTask(final android.content.Context context, final DbRequest dbRequest)
    {
        this.context = context;
        this.request = dbRequest;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // The Void return is always null. The real result is kept in the result field for
        // deliverResult.
        return runInBackground(params);
    }

    /**
     * This method contains your asynchronous code which will be executed in the background thread.
     * It has a simple convention, accept an array of inputs and return a specified type of results which will be passed to the following methods.
     *
     * @param params
     * @return
     */
    protected Void runInBackground(Void... params)
    {
        // Call database.
        result = DatabaseHelper.getInstance(context).performOperation(request);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        deliverResult(aVoid);
    }

    /**
     * Once background thread finishes execution, this method is called. The result produced by background method will be passed to this method.
     * Hence its very common to update UI thread here.
     *
     * @param aVoid
     */
    protected void deliverResult(Void aVoid)
    {
        super.onPostExecute(aVoid);

        // Check result and notify
        if ((request != null) && (request.getTable() != null))
        {
            request.getTable().onResult(result);
        }
    }
}
