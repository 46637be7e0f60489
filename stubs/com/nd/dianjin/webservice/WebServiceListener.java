// Stand-in for the points wall's answer callback: the real points-wall service can't be had here.
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int responseCode, T t);
}
