/*
 * Completion callback: onSuccess receives the request and its result, while onFailure receives the
 * request with a client and a service exception.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface ResultCallback3<T1 extends StateHolder, T2 extends Result2> {
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);

    void onSuccess(T1 request, T2 result);
}
