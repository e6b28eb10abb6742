package com.sina.sinavideo.sdk.utils;

/**
 * The SDK's background task: the platform one under the name its callers import.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
