/*
 * Manages one shared SignalR hub connection for chat. getInstance keeps a single factory, and
 * createObjects builds the connection with auth headers, creates the "Chat" proxy, starts it and
 * settles a caller's future on connect or error. configConnectFuture is the usual entry point: it
 * reads the app id and token from shared preferences and runs createObjects. Once the future
 * succeeds it invokes Join on the hub and tells the HubConnectionListener on the UI thread. The
 * connection and proxy live in instance fields read back through the getters, so they stay null
 * until createObjects runs.
 */
package com.torvavio.nurserydaycare.ui.chatting.hub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.ui.chatting.utility.DialogManager;
import com.torvavio.nurserydaycare.ui.chatting.utility.SessionManager;
import com.torvavio.nurserydaycare.utils.Constants;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.InvalidStateException;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

public class HubConnectionFactory {
	private HubConnection        mConnection;
	private HubProxy             mChat;
	private static HubConnectionFactory mInstance = null;
	private Activity mActivity;

	protected HubConnectionFactory(Activity mActivity){
		this.mActivity = mActivity;
	}

	/**
	 * The activity passed on the first call is kept for the singleton's whole lifetime, and later
	 * calls ignore their argument.
	 */
	public static synchronized HubConnectionFactory getInstance(Activity mActivity){
		if (mInstance == null) {
			mInstance = new HubConnectionFactory(mActivity);
		}
		return mInstance;
	}

	public HubConnection getHubConnection() {
		return mConnection;
	}

	public HubProxy getChatHub() {
		return mChat;
	}

	public void createObjects(final String baseUrl,
	                          final SignalRFuture<Void> future,
	                          final String appId,
	                          final String token) {
		//Creating connection
		mConnection = new HubConnection(baseUrl);

		// Setting up the headers that log into the SignalR service
		Credentials credentials = new Credentials() {
			@Override
			public void prepareRequest(Request request) {
				request.addHeader("AppId", appId);
				// The token is trimmed here, so a null token fails when a request is prepared, not
				// when createObjects is called.
				request.addHeader("Authorization", token.trim());
				request.addHeader(Constants.KEY_APP_TYPE, mActivity.getString(R.string.app_type));
				request.addHeader("IsDev", RestClient.isDev + "");


			}
		};

		mConnection.setCredentials(credentials);
		try {
			mChat = mConnection.createHubProxy("Chat");
		} catch (InvalidStateException e) {
			Log.e("nursery", "Error getting creating proxy: " + e.toString());
			future.triggerError(e);
		}

		// start is called before the connected and error callbacks are attached; either way the
		// caller's future receives the outcome.
		SignalRFuture<Void> connectionFuture = mConnection.start();

		mConnection.connected(new Runnable() {
			@Override
			public void run() {
				// A null result completes the Void future, which fires the done action registered
				// in configConnectFuture.
				future.setResult(null);
			}
		});

		connectionFuture.onError(new ErrorCallback() {
			@Override
			public void onError(Throwable error) {
				Log.e("nursery", "connectionFuture error: " + error.toString());

				future.triggerError(error);
			}
		});

		mConnection.error(new ErrorCallback() {
			@Override
			public void onError(Throwable error) {
				Log.e("nursery", "Connection error: " + error.toString());
				// Errors that arrive after the future is settled, such as drops after connecting,
				// are only logged.
				if (!future.isDone()) {
					future.triggerError(error);
				}
			}
		});

	}

	public void disconnect() {
		// Clearing the proxy makes getChatHub return null until createObjects runs again.
		mChat = null;
		mConnection.stop();
	}

	public void configConnectFuture(final Activity activity,
	                                final SessionManager sessionManager,
	                                final HubConnectionListener hubListener) {

		final SignalRFuture<Void> connectFuture = new SignalRFuture<>();

		new DialogManager(activity);
		String appId = SharedPrefsUtils.getStringFromSharedPreferences(activity,
		                                                               "app_id",
		                                                               null);
		String token = SharedPrefsUtils.getFullToken(activity);
		// Uses mInstance rather than this; both are the same object when the factory came from
		// getInstance.
		mInstance.createObjects("https://chat-server.example", connectFuture, appId, token);

		connectFuture.onError(new ErrorCallback() {
			@Override
			public void onError(Throwable error) {
				Log.e("JABBR", "Error getting credentials: " + error.toString());
			}
		});

		// Both error callbacks run on failure: the first only logs, and this one shows a toast
		// with the login error text plus the message and passes the error's text to the listener
		// on the UI thread.
		connectFuture.onError(new ErrorCallback() {
			@Override
			public void onError(Throwable error) {
				activity.runOnUiThread(
						new Runnable() {

							public void run() {

								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new SessionManager(activity);
										SessionManager.setToast(activity,
										                        activity.getString(R.string.login_error) + error.getMessage());
										hubListener.onError(error.toString());
									}
								});

							}
						});
			}

		});

		connectFuture.done(new Action<Void>() {
			@Override
			public void run(Void obj) throws Exception {

				mInstance.getHubConnection();
				final HubProxy chat = mInstance.getChatHub();

				// Join is invoked only after the connection is up, and onJoinDone follows only
				// once the server completes it; a failed Join is not passed on to the listener
				// here.
				chat.invoke("Join").done(new Action<Void>() {

					@Override
					public void run(Void obj) throws Exception {

						activity.runOnUiThread(new Runnable() {

							@Override
							@SuppressLint("InlinedApi")
							public void run() {
								hubListener.onJoinDone(getHubConnection());
							}
						});
					}
				});
			}
		});
	}
}
