/*
 * Sends GET requests and JSON POST requests to paths appended to Config.NetConfig.REQUEST_URL,
 * then hands the body to an IHttpRequestCallback as text, or hands it a fixed failure message.
 * Each call builds its own response handler, which adds itself to running when created and removes
 * itself in onFinish. When a dialog title is given, the handler shows a LoadingDialog from onStart
 * to onFinish. If the user closes that dialog, cancelled is set, and a later success or failure
 * reaches no callback.
 */
package com.gartedor.bean;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gartedor.entity.Config;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.interfaces.IOperatorCallback;
import com.gartedor.utils.PubFunction;
import com.gartedor.utils.StringUtils;
import com.gartedor.views.LoadingDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HttpRequestService {

	private AsyncHttpClient asyncHttpClient;
	/**
	 * AsyncHttpClient keeps a handler only weakly once its request thread has ended, so an answer
	 * still waiting for the main thread could be lost to the garbage collector. Each handler stays
	 * here until it has finished.
	 */
	private Set<AsyncHttpResponseHandler> running = new HashSet<AsyncHttpResponseHandler>();

	/**
	 * The client field is always null at this point, so every instance gets its own client; the
	 * timeout is in milliseconds, 30 seconds here.
	 */
	public HttpRequestService() {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(30000);
		}
	}

	/**
	 * Requests REQUEST_URL + url without a body; requestCallback may be null, and then only the
	 * dialog and the logging happen.
	 */
	public void doGetRequestData(final Context context, final String dialogTitle, String url, final IHttpRequestCallback requestCallback) {
		System.out.println(Config.NetConfig.REQUEST_URL + url);
		asyncHttpClient.get(Config.NetConfig.REQUEST_URL + url, new AsyncHttpResponseHandler() {

			private LoadingDialog loadingDialog;
			// Set when the user closes the loading dialog: the answer that comes after it is dropped.
			private boolean cancelled;

			{
				running.add(this);
			}

			@Override
			public void onStart() {
				super.onStart();
				doCreateDialog(dialogTitle);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// The body is decoded with the platform default charset; an exception from
					// decoding or from the callback is only printed, so the caller then gets
					// neither onSuccess nor onFail.
					if (requestCallback != null && !cancelled) {
						String result = new String(responseBody);
						System.out.println("==========" + result);
						requestCallback.onSuccess(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if (requestCallback != null && !cancelled) {
					// Neither the status code nor the error is passed on: every failure gives the
					// caller the same message.
					requestCallback.onFail("网络或服务器异常,请稍后再试!");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				running.remove(this);
				doCloseDialog();
			}

			private void doCreateDialog(String dialogTitle) {
				// With a null or empty title no dialog is shown, so the user has no way to cancel
				// such a request.
				if (!StringUtils.isEmpty(dialogTitle)) {
					loadingDialog = new LoadingDialog(context);
					loadingDialog.setLoadingNotice(dialogTitle);
					loadingDialog.setOperatorCallback(new IOperatorCallback() {

						@Override
						public void doOperatorCallback(Object... params) {
							// onFinish is called at once to drop the handler from running and
							// close the dialog; the request itself keeps going and its answer is
							// ignored.
							cancelled = true;
							onFinish();
							Toast.makeText(context, "请求已被取消", Toast.LENGTH_SHORT).show();
						}
					});
					loadingDialog.show();
				}
			}

			private void doCloseDialog() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.cancel();
					loadingDialog = null;
				}
			}
		});
	}

	/**
	 * Serialises params to JSON with PubFunction.toJSONString and sends it as a UTF-8
	 * application/json body; the reply is handled the same way as in the GET handler.
	 */
	public void doPostRequestData(final Context context, final String dialogTitle, String url, HashMap<String, Object> params, final IHttpRequestCallback requestCallback) {
		try {
			System.out.println(Config.NetConfig.REQUEST_URL + url);
			System.out.println(PubFunction.toJSONString(params));
			// The entity is built before the handler, so if building it throws, no handler joins
			// running and the catch below reports the exception.
			asyncHttpClient.post(context, Config.NetConfig.REQUEST_URL + url, new StringEntity(PubFunction.toJSONString(params),"utf-8"), "application/json", new AsyncHttpResponseHandler() {

				private LoadingDialog loadingDialog;
				// Set when the user closes the loading dialog: the answer that comes after it is dropped.
				private boolean cancelled;

				{
					running.add(this);
				}

				@Override
				public void onStart() {
					super.onStart();
					doCreateDialog(dialogTitle);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						if (requestCallback != null && !cancelled) {
							String result = new String(responseBody);
							System.out.println("==========" + result);
							requestCallback.onSuccess(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					if (requestCallback != null && !cancelled) {
						System.out.println(error.getLocalizedMessage() + "====" + error.getMessage());
						requestCallback.onFail("网络或服务器异常,请稍后再试!");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					running.remove(this);
					doCloseDialog();
				}

				private void doCreateDialog(String dialogTitle) {
					if (!StringUtils.isEmpty(dialogTitle)) {
						loadingDialog = new LoadingDialog(context);
						loadingDialog.setLoadingNotice(dialogTitle);
						loadingDialog.setOperatorCallback(new IOperatorCallback() {

							@Override
							public void doOperatorCallback(Object... params) {
								cancelled = true;
								onFinish();
								Toast.makeText(context, "请求已被取消", Toast.LENGTH_SHORT).show();
							}
						});
						loadingDialog.show();
					}
				}

				private void doCloseDialog() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.cancel();
						loadingDialog = null;
					}
				}
			});

		} catch (Exception e) {
			// This message comes from the exception, not from the fixed text used for network
			// failures.
			if (requestCallback != null) {
				requestCallback.onFail(e.getMessage());
			}
		}
	}

}
