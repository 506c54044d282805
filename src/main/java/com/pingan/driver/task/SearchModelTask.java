/*
 * Runs a listener-supplied search over a list on a background thread and hands the result to a
 * quick adapter on the main thread. The listener's doInBackground receives the stored data and the
 * first execute argument. Its onPostExecute then receives the adapter and the result.
 */
package com.pingan.driver.task;

import android.os.AsyncTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.ClientModel;

import java.util.List;

public class SearchModelTask<T extends ClientModel, A extends BaseQuickAdapter<T, BaseViewHolder>> extends AsyncTask<String, Void, List<T>> {

    /**
     * By default the search returns null and the post step replaces the adapter's data with the
     * result, so a subclass normally overrides doInBackground to do the filtering.
     */
    public static abstract class OnSearchModelDoInBackgroundListener<T extends ClientModel> {
        public List<T> doInBackground(List<T> data, String value) {
            return null;
        }

        public void onPostExecute(BaseQuickAdapter<T, BaseViewHolder> adapter, List<T> list) {
            adapter.setNewData(list);
        }
    }

    private List<T> mData;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private OnSearchModelDoInBackgroundListener<T> mOnSearchModelDoInBackgroundListener;

    public SearchModelTask(List<T> data, A adapter, OnSearchModelDoInBackgroundListener<T> listener) {
        mData = data;
        mAdapter = adapter;
        mOnSearchModelDoInBackgroundListener = listener;
    }

    @Override
    protected List<T> doInBackground(String... strings) {
        // With no execute arguments the search value is an empty string.
        String value = strings.length > 0 ? strings[0] : "";
        return mOnSearchModelDoInBackgroundListener.doInBackground(mData, value);
    }

    @Override
    protected void onPostExecute(List<T> list) {
        super.onPostExecute(list);
        if (mOnSearchModelDoInBackgroundListener != null) {
            mOnSearchModelDoInBackgroundListener.onPostExecute(mAdapter, list);
        }
    }
}
