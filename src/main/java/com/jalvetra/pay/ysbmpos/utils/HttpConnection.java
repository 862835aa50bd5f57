/*
 * Runs blocking HTTP GET and POST requests through Apache HttpClient and returns the raw response
 * body as bytes. doHttpRequest picks GET or POST by a method code and, for POST codes 1 and 2,
 * adds fixed version fields to the caller's map. Each request builds a fresh client and sends the
 * stored cookie value if there is one. On a 200 response, the first non-empty Set-Cookie header
 * replaces that value, so the shared instance from getHttpConnection carries a session across
 * calls. Any status other than 200, and any empty or WML body, ends in HttpResponseException.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.text.TextUtils;

import com.example.theessenceof.http.MyLogger;

import com.jalvetra.pay.ysbmpos.parser.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
import org.apache.http.util.EntityUtils;

public class HttpConnection
{
    /**
     * Created on the first getHttpConnection call and shared by every caller afterwards, which
     * makes jessenid one session value for the whole process.
     */
    private static HttpConnection _httpInstance = null;
    /**
     * Holds the whole Set-Cookie header value from the last accepted 200 response and is sent back
     * as the Cookie header. It is public, so callers can also read or replace it directly.
     */
    public String jessenid;

    public String getJessenid()
    {
    	return jessenid;
    }
    public void setJessenid(String attr1)
    {
    	jessenid = attr1;
    }
    /**
     * Private, so instances come only from getHttpConnection.
     */
    private HttpConnection()
    {
    }
    /**
     * Builds a new client for every request: plain sockets on port 80, the default SSL factory on
     * 443, HTTP/1.1, a UTF-8 content charset, 45000 ms connect and read timeouts and a 512-byte
     * socket buffer.
     */
    private DefaultHttpClient getClient(){
        //设置https相关属性
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        SocketFactory factory = PlainSocketFactory
          .getSocketFactory();
        schemeRegistry
          .register(new Scheme("http", factory, 80));
        schemeRegistry.register(new Scheme("https", sf, 443));
        HttpParams params = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int connectionTimeout = 45000;
        int SocketTimeout = 45000;
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // With expect-continue, a POST sends its headers first and waits for the server's 100
        // response before sending the body.
        HttpProtocolParams.setUseExpectContinue(params, true);

        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, SocketTimeout);
        HttpConnectionParams.setSocketBufferSize(params, 512);

        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
          schemeRegistry);
        DefaultHttpClient client =  new DefaultHttpClient(ccm, params);
        // Zero retries, and no resending of requests already sent, so one failed attempt surfaces
        // to the caller as an exception.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,
          false));
        return client;
    }
    public static HttpConnection getHttpConnection()
    {
        // Later calls return the same object, so cookie state persists between requests.
        if (_httpInstance == null)
        {
            _httpInstance = new HttpConnection();
        }
        return _httpInstance;
    }

    /**
     * @param method
     *            分为get请求和post请求
     * @param httpUri
     *            访问地址
     * @param postPair
     *            请求参数
     * @return
     * @throws HttpResponseException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public byte[] doHttpRequest(int method, String httpUri,
            Map<String, String> postPair) throws HttpResponseException,
            ClientProtocolException, IOException
    {
        byte[] responseData = null;
        // Method 0 is a GET that ignores postPair; 1 adds version "2.3.0" and type "A"; 2 adds
        // version "A_1.0.0"; any other value posts the map as given.
        if (method == 0)
        {
        	// Only the GET branch logs its URL before sending.
        	JsonParser.log(httpUri);
            responseData = doGet(httpUri);
        }
        else
        {           
            // put writes into the caller's map and overwrites any existing version or type key, so
            // for codes 1 and 2 postPair must be non-null and mutable.
            if(1==method){
                postPair.put("version", "2.3.0");
                postPair.put("type", "A");
                responseData = doPost(httpUri, postPair);		                

            }else if(2 == method){
                postPair.put("version", "A_1.0.0");
                responseData = doPost(httpUri, postPair);
            }else{
                responseData = doPost(httpUri, postPair);
            }
      
        }
        return responseData;
    }

    /**
     * Appends each pair as &key=value without URL encoding, in map iteration order. A '?' is added
     * when url has none, and the leading '&' is dropped when url ends with '?' or '&'. For
     * example, "a" with {k=v} gives "a?k=v" and "a?x=1" gives "a?x=1&k=v". An empty url gives
     * "&k=v", and a null or empty map returns url unchanged.
     */
    public String getUrl(String url, Map<String, String> postPair)
    {
        String requestUrl = "";
        StringBuilder sb = new StringBuilder();
        if (postPair != null && postPair.size() > 0)
        {
            for (Iterator<Map.Entry<String, String>> iterator = postPair.entrySet()
                    .iterator(); iterator.hasNext();)
            {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append("&" + key + "=" + value);
            }
            if (TextUtils.isEmpty(url))
            {
                requestUrl = sb.toString();
            }
            else
            {
                if (!url.contains("?"))
                {
                    url += "?";
                }
                if (sb.length() > 0 && (url.endsWith("?") || url.endsWith("&")))
                {
                    sb.deleteCharAt(0);
                }
                requestUrl = url + sb.toString();
            }
        }
        else
        {
            requestUrl = url;
        }
        return requestUrl;
    }

	private byte[] doPost(String url, Map<String, String> postPair)
            throws ClientProtocolException, IOException, HttpResponseException
    {
        int responseCode = 0;
        getUrl(url, postPair);
        HttpPost _httpPost =  new HttpPost(url);
        // The body is form-encoded as UTF-8 from every map entry; a null or empty map is posted
        // with no entity.
        if (postPair != null && postPair.size() > 0)
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            try
            {
                for (String key : postPair.keySet())
                {
                    nameValuePairs.add(new BasicNameValuePair(key, postPair.get(key)));
                }
                _httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                logger.e(e);
            }
        }
        byte[] responseData = null;

		DefaultHttpClient client = getClient();
		// The stored Set-Cookie value goes out unchanged as Cookie, including any attributes after
		// its first ';'.
		if (!TextUtils.isEmpty(getJessenid())) {
			_httpPost.setHeader("Cookie", getJessenid());
		}
        try
        {
        HttpResponse response = client.execute(_httpPost);
        responseCode = response.getStatusLine().getStatusCode();
        logger.d("http post2 response code : " + responseCode);
        // Only 200 yields data. A 304 or any other code leaves responseData null, and the check
        // after finally turns that into an HttpResponseException carrying the status code.
        switch (responseCode)
        {
        case 200:
        	
            // A 200 with zero content length or a WML content type is rejected as 422 before the
            // cookie or body is read, so jessenid is left unchanged.
            if(!checkResponseEntity(response)){
            	       throw new HttpResponseException(422,
                       "the content of http response is error , unprocessable entity : wml or empty");
            };
            // A new non-empty Set-Cookie replaces the stored value; a 200 without one keeps the
            // old value.
            String sid=getSessionId(response);
            if (!TextUtils.isEmpty(sid)) {
            	setJessenid(sid);
			}
            // The body is read fully here because the connection manager is shut down in finally,
            // after which the stream can no longer be read.
            responseData = EntityUtils.toByteArray(response.getEntity());
            break;
        case 304:
            break;
        default:
            responseData = null;
            break;
            
        }//end of switch
        }
        finally
        {
        // Runs on success and on exception, shutting down this request's own connection manager,
        // since each call builds a separate client.
        if(client != null)
        {
            client.getConnectionManager().closeExpiredConnections();
            client.getConnectionManager().shutdown();
        }
        }
        // Also catches a 200 whose body turns out empty; for example, content length -1 (unknown)
        // passes checkResponseEntity, yields no bytes and throws with code 200.
        if(responseData==null||responseData.length==0){
        	throw new HttpResponseException(responseCode,
                    "the content of http response is error , unprocessable entity : wml or empty");
        }
        new String(responseData, "UTF-8");
        return responseData;
    }
	/**
	 * Follows the same flow as doPost without a body: it sends the cookie, applies the 200 checks,
	 * captures Set-Cookie and throws with the status code for any other result.
	 */
	private byte[] doGet(String url) throws  ClientProtocolException, IOException, HttpResponseException {
        byte[] responseData = null;
        int responseCode = 0;
		HttpGet _httpGet =  new HttpGet(url);
        DefaultHttpClient client = getClient();
		if (!TextUtils.isEmpty(getJessenid())) {
			_httpGet.setHeader("Cookie", getJessenid());
		}	
        try
        {
        HttpResponse response = client.execute(_httpGet);
        responseCode = response.getStatusLine().getStatusCode();
        switch (responseCode){
	     case 200:
	      		if (!checkResponseEntity(response)) {
	                   throw new HttpResponseException(422,
	                           "the content of http response is error , unprocessable entity : wml or empty");
	         	};
	         	String sid = getSessionId(response);
	         	if (!TextUtils.isEmpty(sid)) {
	              	setJessenid(sid);
	         	}
	        responseData = EntityUtils.toByteArray(response.getEntity());
	        break;
	     case 304:
            break;
	     default:
	  		responseData = null;
	  		break;
	
	  }
        }
        finally
        {
        if(client != null)
        {
            client.getConnectionManager().closeExpiredConnections();
            client.getConnectionManager().shutdown();
        }
        }
        if(responseData==null||responseData.length==0){
        	throw new HttpResponseException(responseCode,
                    "the content of http response is error , unprocessable entity : wml or empty");
        }
        new String(responseData, "UTF-8");
        return responseData;
	}

	/**
	 * Accepts a response whose entity length is not 0 (so -1, meaning unknown, passes) and whose
	 * content type is absent or does not contain "wml".
	 */
	private  boolean checkResponseEntity(HttpResponse response){
		if (response != null
				&& response.getEntity().getContentLength() != 0
				&& (response.getEntity().getContentType() == null || !response
						.getEntity().getContentType().getValue().contains("wml"))) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * Returns the first non-empty Set-Cookie value whole, or "" when there is none. getHeaders
	 * matches the name case-insensitively, and the equals check then also requires this exact
	 * spelling.
	 */
	private String getSessionId(HttpResponse response)
	{
		Header head[] = response.getHeaders("Set-Cookie");
    	for(Header h :head){
    		if(h.getName().equals("Set-Cookie")){
    			String value = h.getValue();
    			if(!TextUtils.isEmpty(value))
    			{
    				return (value);
    			}
    		}
    	}
		return "";
		
	}

    /**
     * Shared logger for POST status codes and encoding errors.
     */
    private static final MyLogger logger = MyLogger.getLogger();
}
