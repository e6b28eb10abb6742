/*
 * Android AsyncTask taking files as input, built with a Context and a content name kept in fields;
 * its background step returns null.
 */
package com.yixia.upload.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

@SuppressLint("NewApi")
public class ReportFeedbackAsyncTask extends AsyncTask<File, Void, Void> {
	private Context context;
	private String contentName;
	
	public ReportFeedbackAsyncTask(Context context,String contentName){
		this.context=context;
		this.contentName=contentName;
	}

	@Override
	protected Void doInBackground(File... files) {
		return null;
	}
}
