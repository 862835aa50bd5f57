/*
 * Sends GET or POST requests through Apache HttpClient and returns the response body as bytes,
 * keeping one session cookie between calls. Callers get the shared instance from getHttpConnection
 * and call doHttpRequest, which passes the request to doGet or doPost. Each of those builds a new
 * client with getClient, attaches the stored cookie and executes the request. On a 200 response it
 * checks the entity with checkResponseEntity and captures any new cookie through getSessionId. The
 * client's connection manager is shut down once the response is handled or when execute fails.
 * Anything other than a non-empty 200 body ends in HttpResponseException.
 */
package com.example.theessenceof.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 主要实现http请求
 *
 */
public class HttpConnection {
	private static final MyLogger logger = MyLogger.getLogger();

	/**
	 * Sole instance, created lazily by getHttpConnection; it carries the session cookie, so every
	 * caller shares that cookie.
	 */
	private static HttpConnection _httpInstance;

	/**
	 * Raw value of the last non-empty Set-Cookie header taken from an accepted 200 response; while
	 * non-empty it is sent back unchanged as the Cookie header on each later GET or POST.
	 */
	public String jessenid;

	public String getJessenid() {
		return jessenid;
	}

	public void setJessenid(String jessenid) {
		this.jessenid = jessenid;
	}

	private HttpConnection() {

	}

	/**
	 * Builds a fresh client with its own thread-safe connection pool for every request, and the
	 * caller shuts that pool down afterwards, so clients are never reused. Plain http defaults to
	 * port 80 and https to 443.
	 */
	private DefaultHttpClient getClient() {

		SSLSocketFactory ssl = SSLSocketFactory.getSocketFactory();
		ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));
		schemeRegistry.register(new Scheme("https", ssl, 443));

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// With expect-continue on, a POST carrying a body first sends an Expect: 100-continue
		// header and waits for the server before sending the form.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// Both connecting and waiting for data give up after 45000 ms, that is 45 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 45000);
		// 设置 socket 超时时间
		HttpConnectionParams.setSoTimeout(params, 45000);
		HttpConnectionParams.setSocketBufferSize(params, 512);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(ccm, params);
		// Retries a failed request up to 3 times, but not once the request has been fully sent
		// (second argument false).
		HttpRequestRetryHandler requestRetryHandler = new DefaultHttpRequestRetryHandler(
				3, false);

		client.setHttpRequestRetryHandler(requestRetryHandler);

		return client;
	}

	/**
	 * Lazy creation without locking: the first call creates the instance and later calls return
	 * the same one.
	 */
	public static HttpConnection getHttpConnection() {
		if (_httpInstance == null) {
			_httpInstance = new HttpConnection();
		}
		return _httpInstance;
	}

	/**
	 * 统一http请求.
	 * @param method 请求方式 0：GET   1:POST
	 * @param httpUri URL
	 * @param postPair 参数map
	 */
	public byte[] doHttpRequest(int method, String httpUri,
			Map<String, String> postPair) throws HttpResponseException,
			ClientProtocolException, IOException {

		byte[] responseBody = null;

		// Only 0 selects GET, and postPair is ignored for it; any other value, such as 1, sends a
		// POST.
		if (method == 0) {
			responseBody = doGet(httpUri);
		} else {
			responseBody = doPost(httpUri, postPair);
		}
		return responseBody;
	}

	private byte[] doPost(String url, Map<String, String> postPair)
			throws ClientProtocolException, IOException, HttpResponseException {
		HttpPost _httpPost = new HttpPost(url);

		// A null or empty map sends the POST with no body; otherwise pairs are added in the map's
		// iteration order.
		if (postPair != null && postPair.size() > 0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			try {
				for (String key : postPair.keySet()) {
					nameValuePairs.add(new BasicNameValuePair(key, postPair
							.get(key)));
				}
				_httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 encoding fails, the error is only logged and the POST goes out without
				// a body.
				logger.e(e);
			}
		}
		DefaultHttpClient client = this.getClient();

		if (!TextUtils.isEmpty(this.getJessenid())) {

			_httpPost.setHeader("Cookie", this.getJessenid());
		}
		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(_httpPost);
		} catch (IOException e) {
			// A transport failure skips the clean-up further down, so the pool is shut down here
			// before rethrowing.
			client.getConnectionManager().shutdown();
			throw e;
		}

		int statusCode = httpResponse.getStatusLine().getStatusCode();

		logger.d("http post2 response code : " + statusCode);

		byte[] responseBody = null;

		// Only 200 can yield a body. For 304 or any other status responseBody stays null, so the
		// check after clean-up throws HttpResponseException with that status (a 404 in gives a 404
		// out).
		switch (statusCode) {
		case HttpStatus.SC_OK:
			// 判断非wml类型

			if (this.checkResponseEntity(httpResponse)) {

				// 获取sessid
				String sid = this.getSessionId(httpResponse);

				// The stored cookie is replaced only when the response carries a non-empty
				// Set-Cookie; otherwise the previous one is kept.
				if (!TextUtils.isEmpty(sid)) {
					this.setJessenid(sid);
				}

				responseBody = EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				// The entity was rejected (zero length or a wml content type). The throw skips the
				// clean-up below, so the pool is closed here, and the status reported is 422
				// rather than the real 200.
				client.getConnectionManager().shutdown();
				throw new HttpResponseException(422,"the content of http response is error , unprocessable entity : wml or empty");

			}
			break;
		case HttpStatus.SC_NOT_MODIFIED:
			break;
		default:
			responseBody = null;
			break;
		}

		// 关闭连接，
		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}

		// Also rejects a 200 whose body reads back as zero bytes, for example when the length was
		// unknown (-1) and so passed checkResponseEntity.
		if (responseBody == null || responseBody.length == 0) {
			throw new HttpResponseException(statusCode,"the content of http response is error , unprocessable entity : wml or empty");
		}
		String result = new String(responseBody, HTTP.UTF_8);
		return responseBody;
	}

	/**
	 * Same flow as doPost without a body: attach the cookie, switch on the status, update the
	 * cookie on 200, shut the pool down, and throw for anything but a non-empty 200 body.
	 */
	private byte[] doGet(String url) throws ClientProtocolException,
			IOException, HttpResponseException {
		HttpGet _httpGet = new HttpGet(url);

		DefaultHttpClient client = this.getClient();

		if (!TextUtils.isEmpty(this.getJessenid())) {

			_httpGet.setHeader("Cookie", this.getJessenid());
		}

		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(_httpGet);
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			throw e;
		}

		int statusCode = httpResponse.getStatusLine().getStatusCode();
		byte[] responseBody = null;

		switch (statusCode) {
		case HttpStatus.SC_OK:
			// 判断非wml类型
			if (this.checkResponseEntity(httpResponse)) {

				String sid = this.getSessionId(httpResponse);
				if (!TextUtils.isEmpty(sid)) {
					this.setJessenid(sid);
				}
				responseBody = EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				client.getConnectionManager().shutdown();
				throw new HttpResponseException(
						422,
						"the content of http response is error , unprocessable entity : wml or empty");
			}
			break;
		case HttpStatus.SC_NOT_MODIFIED:
			break;
		default:
			responseBody = null;
			break;
		}

		// 关闭连接，
		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}

		if (responseBody == null || responseBody.length == 0) {
			throw new HttpResponseException(
					statusCode,
					"the content of http response is error , unprocessable entity : wml or empty");
		}
		String result = new String(responseBody, HTTP.UTF_8);
		return responseBody;

	}

	/**
	 * Passes when the content length is not 0 (an unknown length of -1 passes) and the content
	 * type is absent or does not contain "wml"; text/vnd.wap.wml fails, application/json passes.
	 */
	private boolean checkResponseEntity(HttpResponse response) {
		if (response == null || response.getEntity().getContentLength() == 0)
			return false;
		// 判断非wml类型
		return (response.getEntity().getContentType() == null ? true
				: !response.getEntity().getContentType().getValue()
						.contains("wml"));
	}

	/**
	 * Returns the whole value, attributes included, of the first non-empty Set-Cookie header, or
	 * "" when there is none, which callers treat as no new session. Only one cookie is kept even
	 * if several are set.
	 */
	private String getSessionId(HttpResponse resp) {
		Header[] headers = resp.getHeaders("Set-Cookie");
		String loginHeader = "";

		int size = headers.length;
		for (int i = 0; i < size; i++) {
			if (headers[i].getName().equals("Set-Cookie")) {
				String value = headers[i].getValue();
				if (!TextUtils.isEmpty(value)) {
					loginHeader = value;
					break;
				}
			}
		}
		return loginHeader;

	}

}
