/*
 * Runs HTTP requests in the background by wrapping each one in an AsyncExecutor worker: the
 * background step sends the request through the held client, the post-execute step hands the
 * result to the caller's handler, and abort forwards to the request. One execute variant delivers
 * the raw Response; the other parses it into a model type read from the handler's generic
 * superclass. Instances come only from the static factories.
 */
package com.velravik.video.sdk.http.async;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.android.async.AsyncExecutor;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.http.response.handler.HttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public class HttpAsyncExecutor extends AsyncExecutor{

	private VelravikHttpClient client;

	private HttpAsyncExecutor(VelravikHttpClient client, ExecutorService executorService) {
		super(executorService);
		this.client = client;
	}

	public static final HttpAsyncExecutor newInstance() {
		return newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
	}
	
	public static final HttpAsyncExecutor newInstance(VelravikHttpClient client) {
		return new HttpAsyncExecutor(client,null);
	}

	public static final HttpAsyncExecutor newInstance(VelravikHttpClient client, ExecutorService executorService) {
		return new HttpAsyncExecutor(client,executorService);
	}

	public FutureTask<Response> execute(final Request req, final HttpResponseHandler UIHandler) {
		FutureTask<Response> task = execute(new Worker<Response>() {

			@Override
			public Response doInBackground() {
				return client.execute(req);
			}

			@Override
			public void onPostExecute(Response response) {
				UIHandler.handleResponse(response);
			}

			@Override
			public void abort() {
				if (req != null) {
					req.abort();
				} 
			}
		});
		
		return task;
	}
	
	
	/**
	 * 异步操作返回Object。
	 */
	public <T> FutureTask<T> execute(final Request req, final HttpModelHandler<T> UIHandler){
		
		FutureTask<T> task = execute(new Worker<T>() {

			// Kept so onPostExecute can pass the raw response alongside the parsed model; it is
			// set in doInBackground.
			private Response res;
			
			@Override
			public T doInBackground() {
				res = client.execute(req);
				// The model type is the first type argument of the handler's direct superclass, so
				// the handler must be a subclass binding it, e.g. new HttpModelHandler<User>() {};
				// otherwise the ParameterizedType cast throws.
				Class runtimeClass = (Class) UIHandler.getClass();
				Type type = ((ParameterizedType)runtimeClass.getGenericSuperclass()).getActualTypeArguments()[0];				
				if(type instanceof Class){
					return res.getObject((Class<T>)type);
				}
				// For a type such as List<User>, only the raw List class is passed, so the element
				// type is lost.
				if(type instanceof ParameterizedType){
					return res.getObject((Class<T>)((ParameterizedType) type).getRawType());
				}
				// Any other Type kind, such as a type variable, yields a null result.
				return null;
			}

			@Override
			public void onPostExecute(T result) {
				UIHandler.handleModelData(result,res);
			}

			@Override
			public void abort() {
				if (req != null) {
					req.abort();
				} 
			}
		});
		
		return task;
	}

}
