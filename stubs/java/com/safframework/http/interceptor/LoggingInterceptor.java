// Small replacement for the saf logging interceptor: written from the app's callers.
// Logs the request line and the response code/url with android.util.Log.d under the builder's tags.
package com.safframework.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (builder.loggable && builder.request) {
            Log.d(builder.requestTag, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (builder.loggable && builder.response) {
            Log.d(builder.responseTag, response.code() + " " + response.request().url());
        }
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private boolean request;
        private boolean response;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder request() {
            this.request = true;
            return this;
        }

        public Builder requestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response() {
            this.response = true;
            return this;
        }

        public Builder responseTag(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
