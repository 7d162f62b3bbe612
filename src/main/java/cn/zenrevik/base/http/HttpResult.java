/*
 * Holds the outcome of one HTTP request: the body bytes, any error, the status code, selected
 * response headers and timing values, all in public fields that the caller fills. Text is read
 * through decode, which returns null unless success is set and data is present. isOk adds the
 * requirement of a 2xx status code.
 */
package cn.zenrevik.base.http;

import cn.zenrevik.base.util.StringCodec;

import java.io.UnsupportedEncodingException;

public class HttpResult {
    //http请求的数据
    public byte[] data;
    //http请求的错误信息
    public Throwable error;
    // 服务器返回的状态说明，失败时为错误信息
    public String message = "";

    //http请求是否成功
    public boolean success;

    // http响应的状态码
    public int statusCode = 0;
    // http下载数据创建时间
    public long createTime = System.currentTimeMillis();
    // http下载数据最近更新时间
    public long lastUpdateTime = createTime;
    // 服务器的资源数据大小:单位byte
    public long contentLength = 0L;
    // 服务器返回的content-type信息
    public String contentType = "";
    //服务器端返回的Content-Encoding HTTP头
    public String contentEncoding = "";
    // 服务器返回的重定向地址
    public String redirectUrl = "";
    // 服务器端返回的 Server: 对应的值
    public String serverName = "";
    // 服务器端返回的 ETag: 对应的值
    public String etag = "";
    // 服务器端返回的 Last-Modified: 对应的值
    public String lastModified = "";
    
    //请求开始时间
    public long requestTime;
    //请求耗时
    public long responseTime;


    /**
     * createTime is set when the object is built, and lastUpdateTime copies it because field
     * initializers run in textual order.
     */
    public HttpResult() {
    }
    

    /**
     * 用指定字符集解码结果
     *
     * @param charSetName
     * @return
     */
    public String decode(String charSetName) {
        // Stays null when the request failed, when data is null, when the charset is unsupported,
        // or when decoding throws, because every exception is caught.
        String result = null;
        if (isSuccess() && data != null) {
            StringCodec codec = new StringCodec();
            try {
                result = codec.decode(data, charSetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {

            }
        }
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    // 请求成功且服务器返回 2xx
    public boolean isOk() {
        // For example, success true with statusCode 304 gives false, and a statusCode that was
        // never set stays 0, which also gives false.
        return success && statusCode >= 200 && statusCode < 300;
    }

    /**
     * Returns null in the same cases as decode.
     */
    public String getUtf8String() {
        return decode("UTF-8");
    }

}
