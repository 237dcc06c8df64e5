package com.g.gysdk;

import android.content.Context;

/** Stand-in for the GY one-key login SDK's init options: the context and the init callback. */
public class GyConfig {
    final Context context;
    final GyCallBack callBack;

    GyConfig(Builder builder) {
        this.context = builder.context;
        this.callBack = builder.callBack;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        GyCallBack callBack;

        Builder(Context context) {
            this.context = context;
        }

        public Builder callBack(GyCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
