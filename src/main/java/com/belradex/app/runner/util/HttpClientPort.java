/*
 * Runs blocking HTTP requests with Apache HttpClient and returns the body as a String or an
 * InputStream. Each call builds its own DefaultHttpClient with a 10-second connect timeout and a
 * 20-second read timeout, so no connection state is shared between calls. The GET variants build
 * the query string themselves, while POST sends the parameters as a UTF-8 form body. The instance
 * methods return null for any status other than 200. The static fetch returns the body whatever
 * the status and turns any failure into null.
 */
package com.belradex.app.runner.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpClientPort {

  

	/**
	 * 通过POST方式请求URL返回String类型参数.
	 * 
	 * @param url
	 *            发送请求的URL
	 * @param params
	 *            请求的参数集，
	 * @return String result 返回网络请求字符串
	 * @throws ClientProtocolException
	 *             客户端协议异常
	 * @throws IOException
	 *             传输失败抛出的IO异常
	 */
	public String getStringFromURLPost(String url, List<NameValuePair> params)
			throws ClientProtocolException, IOException {
		// 实例化网络请求的HTTpPOST对象
		HttpPost httpRequest = new HttpPost(url);
		// 判断是否有请求参数
		if (params != null) {
			// Values are form-encoded here as UTF-8, unlike the GET methods, which append names
			// and values to the URL exactly as given.
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			// 添加请求参数
			httpRequest.setEntity(httpentity);
		}
		// 实例化客户端
		HttpClient httpclient = new DefaultHttpClient();
		// 请求超时
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				10000);
		// 读取超时
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				20000);
		// 执行请求返回数据
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// Stays null for any non-200 reply, so callers must check for null as well as catch the
		// declared exceptions.
		String result = null;
		// 判断回发送成功
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(httpResponse.getEntity());
		}
		return result;
	}

	/**
	 * 通过Get方式请求URL返回String类型参数.
	 * 
	 * @param url
	 *            发送请求的URL
	 * @param params
	 *            请求的参数集，会以name=value的形式拼接在url后
	 * @return String result 返回网络请求字符串
	 * @throws ClientProtocolException
	 *             客户端协议异常
	 * @throws IOException
	 *             传输失败抛出的IO异常
	 */
  public String getStringFromURLGet(String url, List<NameValuePair> params) throws ClientProtocolException,
      IOException {
    StringBuffer s_params = new StringBuffer();
    // Trace: [(a,1),(b,2)] builds "a=1&b=2&", the substring drops the trailing ampersand, and the
    // request goes to url?a=1&b=2. Nothing is encoded here, so callers encode values first, and a
    // null value is appended as the text null.
    if (params != null && !params.isEmpty()) {
      for (NameValuePair nvp : params) {
        s_params.append(nvp.getName() + "=");
        s_params.append(nvp.getValue() + "&");
      }
      url += "?" + s_params.toString().substring(0, s_params.length() - 1);
    }
    HttpGet httpRequest = new HttpGet(url);
    HttpClient httpclient = new DefaultHttpClient();
    httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
        10000);
    httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
        20000);
    HttpResponse httpResponse = httpclient.execute(httpRequest);
    String result = null;
    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
      result = EntityUtils.toString(httpResponse.getEntity());
    }
    return result;
  }
  
  /**
	 * 通过Get方式请求URL返回字节流.
	 * 
	 * @param url
	 *            发送请求的URL
	 * @param params
	 *            请求的参数集，会以name=value的形式拼接在url后
	 * @return InputStream 返回网络请求字节流
	 * @throws ClientProtocolException
	 *             客户端协议异常
	 * @throws IOException
	 *             传输失败抛出的IO异常
	 */
  public InputStream getStreamFromURLGet(String url, List<NameValuePair> params) throws ClientProtocolException,
      IOException {
    StringBuffer s_params = new StringBuffer();
    if (params != null && !params.isEmpty()) {
      for (NameValuePair nvp : params) {
        s_params.append(nvp.getName() + "=");
        s_params.append(nvp.getValue() + "&");
      }
      url += "?" + s_params.toString().substring(0, s_params.length() - 1);
    }
    HttpGet httpRequest = new HttpGet(url);
    HttpClient httpclient = new DefaultHttpClient();
    httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
        10000);
    httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
        20000);
    HttpResponse httpResponse = httpclient.execute(httpRequest);
    InputStream is = null;
    // The returned stream reads straight from the open response, so the caller must read and close
    // it; for a non-200 reply the body is left unread and null is returned.
    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    	is = httpResponse.getEntity().getContent(); 
    }
    return is;
  }
  
  /**
   * Fetches a URL, such as an image, without checking the status code. Any failure, such as an
   * unreachable host, is printed and yields null, and the caller must close the returned stream.
   */
  public static InputStream getStreamFromURL(String imageURL) {
		
		InputStream content = null;
		HttpGet httpGet = new HttpGet(imageURL);
		org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				10000);
    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
     		20000);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			content = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;

	}
}
