/*
 * Holds the context and optional result listener shared by the retriever tasks; subclasses do the
 * AsyncTask work.
 */
package com.meldavio.airport.airport;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseRetrieverTask extends AsyncTask {
	
	protected ResultListener listener;

	protected Context context;

	protected BaseRetrieverTask(Context context, ResultListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}
	
	

}
