/*
 * Receives the filled RequestResult from SdkManager.request; a failure shows as status -1 rather
 * than through a separate method.
 */
package cn.solratra.sdk;

/**
 * 请求回调，在主线程执行
 */
public interface RequestCallback {
	void onResult(RequestResult result);
}
