/*
 * Sends JSON HTTP calls through HttpURLConnection. request opens the connection and can add a
 * Basic header from buildBasicAuthorizationString and a token header. It then sets the JSON
 * headers and the caller's headers, writes a body for POST, PUT or PATCH, and reads the reply
 * through convertStreamToString into a RetornoRequest that holds the status and body. The
 * connection is disconnected in a finally block whatever the outcome. setBadge relies on
 * getLauncherClassName to find the launcher activity before it broadcasts a badge count.
 * gerarAlertDialog builds a one-button dialog.
 */
package br.gov.sp.prodesp.shared.io;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import br.gov.sp.prodesp.shared.Constantes;

public final class IOUtils {

	/**
	 * method must be in upper case, because HttpURLConnection.setRequestMethod accepts only exact
	 * names such as "POST". body must not be null for POST, PUT or PATCH, since its bytes are
	 * counted and written.
	 */
	public static RetornoRequest request(String urlString, String method, List<Header> requestPropertys,
										 String username, String password, String token, String body)
            throws SocketTimeoutException, IOException, Exception {

		RetornoRequest retornoRequest = new RetornoRequest();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

			// Basic authorization is added only when both username and password are given.
			if (username != null && password != null) {
				// add authentication request
				connection.setRequestProperty(Constantes.REQUEST_PROPERTY_AUTHORIZATION,
						buildBasicAuthorizationString(username, password));
			}

			// The token header does not depend on Basic authorization, so both can be sent on one
			// request.
			if (token != null) {
				// add authentication request
				connection.setRequestProperty(Constantes.REQUEST_PROPERTY_TOKEN, token);
			}

			connection.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
            connection.setReadTimeout(Constantes.READ_TIMEOUT);

            connection.setRequestMethod(method);
            connection.setRequestProperty(Constantes.WS_ACCEPT, Constantes.WS_APPLICATION_JSON);
            connection.setRequestProperty(Constantes.WS_CONTENT_TYPE, Constantes.WS_APPLICATION_JSON);

            // Caller headers are set last, so one with the same name replaces the Accept,
            // Content-Type or Authorization value set above.
            if (requestPropertys != null) {
                for (int i = 0; i < requestPropertys.size(); i++) {
                    connection.setRequestProperty(requestPropertys.get(i).getName(), requestPropertys.get(i).getValue());
                }
            }

            connection.setDoInput(true);

            if (method.equalsIgnoreCase(Constantes.REQUEST_METHOD_POST) ||
					method.equalsIgnoreCase(Constantes.REQUEST_METHOD_PUT) ||
					method.equalsIgnoreCase(Constantes.REQUEST_METHOD_PATCH)) {

				connection.setDoOutput(true);
				// Both getBytes and OutputStreamWriter use the platform default charset, so the
				// length matches the bytes written. For example, "ção" has 3 characters but 5
				// bytes in UTF-8.
				connection.setRequestProperty(Constantes.REQUEST_PROPERTY_CONTENT_LENGHT, String.valueOf(body.getBytes().length));
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
				outputStreamWriter.write(body);
				outputStreamWriter.flush();
				outputStreamWriter.close();

            }

            // For requests with a body, getOutputStream has already connected, so this call
            // matters only when no body was written.
            connection.connect();

			// Success codes 200, 201 and 202 have their body on the input stream.
			if ((connection.getResponseCode() == HttpURLConnection.HTTP_OK) ||
					(connection.getResponseCode() == HttpURLConnection.HTTP_CREATED) ||
					(connection.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED)) {

				retornoRequest.setStatusCode(connection.getResponseCode());
				retornoRequest.setResponse(convertStreamToString(connection.getInputStream()));
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				retornoRequest.setStatusCode(connection.getResponseCode());
				retornoRequest.setResponse(convertStreamToString(connection.getErrorStream()));
			} else if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				retornoRequest.setStatusCode(connection.getResponseCode());
				retornoRequest.setResponse(convertStreamToString(connection.getErrorStream()));
			} else if (connection.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
				retornoRequest.setStatusCode(connection.getResponseCode());
				retornoRequest.setResponse(convertStreamToString(connection.getErrorStream()));
			}
			 else {
				retornoRequest.setStatusCode(connection.getResponseCode());
				if (connection.getInputStream() != null)
					retornoRequest.setResponse(convertStreamToString(connection.getInputStream()));
				else
					retornoRequest.setResponse(convertStreamToString(connection.getErrorStream()));
			}

		}
		finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

		return retornoRequest;
	}

	/**
	 * Example: "user" and "pass" give "user:pass", which encodes to "Basic dXNlcjpwYXNz".
	 * Base64.NO_WRAP keeps the line break out of the header value.
	 */
	public static String buildBasicAuthorizationString(String username, String password) {
		String hashInput = username + ":" + password;
		return "Basic " + new String(Base64.encode(hashInput.getBytes(), Base64.NO_WRAP));
	}

	/**
	 * The stream is decoded as UTF-8 in 1024-character chunks and is closed even if reading fails.
	 * A null stream gives "".
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

	/**
	 * This is an instance method, so it needs an IOUtils object. The dialog cannot be dismissed
	 * with back or an outside tap, only with OK, and the caller must still show the returned
	 * builder.
	 */
	public AlertDialog.Builder gerarAlertDialog(String titulo, String mensagem, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titulo);
		builder.setMessage(mensagem)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The empty handler is enough, because pressing a button already
								// dismisses the dialog.
								return;
							}
						});
		return builder;
	}

	/**
	 * Nothing is sent when no launcher activity of this package is found. Whether a badge appears
	 * depends on the launcher handling this broadcast action.
	 */
	public static void setBadge(Context context, int count) {
		String launcherClassName = getLauncherClassName(context);
		if (launcherClassName == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcherClassName);
		context.sendBroadcast(intent);
	}

	public static String getLauncherClassName(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The method returns the first MAIN/LAUNCHER activity whose package equals this app's
		// package, compared without regard to case, or null if there is none.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

}
